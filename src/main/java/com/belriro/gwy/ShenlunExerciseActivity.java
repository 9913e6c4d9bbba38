/*
 * Shows a shenlun practice list for the "scid" value passed in the Intent, with a 16:9 video
 * header above a RecyclerView of papers. onCreate binds the views, fills the list with placeholder
 * rows and sets up the layout and adapter. Each onResume posts the paper-list request. Its
 * callback swaps in the real rows and fills the header title, intro, cover and play icon. Tapping
 * a row with a positive id opens ExpoundDetailActivity, and the play icon hands the stored vid to
 * ExamplesActivity. A main-looper Handler shows and hides the video control overlay in response to
 * taps.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseInfo;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.ShenlunExerciseInfo;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.adapter.ShenlunExerciseAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.parse.RecommentHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe  申论练习列表
 */
public class ShenlunExerciseActivity extends NewBaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_statusBar)
    View viewStatusBar;
    @BindView(R.id.rl_video)
    RelativeLayout mVideoLayout;
    @BindView(R.id.iv_cover)
    ImageView mCoverIv;
    @BindView(R.id.iv_play)
    ImageView mPlayIv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.rl_video_control)
    RelativeLayout rlVideoControl;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    private Unbinder unbinder;
    /**
     * The response callback clears and refills this same instance, rather than replacing it, and
     * then calls notifyDataSetChanged on the adapter that was built over it.
     */
    private List<ShenlunExerciseInfo> exerciseInfoList = new ArrayList<>(15);
    private ShenlunExerciseAdapter mAdapter;
    /**
     * Gates the overlay taps in onViewClicked: while it is false, taps on emptyView and
     * rl_video_control do nothing.
     */
    private boolean isPrepared;
    private String scid;
    /**
     * Set from the latest response's video info and read by playVideo. The play icon is made
     * visible only when this value is non-empty.
     */
    private String vid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenlun_exercise);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // Order matters here. Views must be bound before initViewData touches them, and initData
        // must read scid and fill the placeholders before the adapter and the first request in
        // onResume use them.
        unbinder = ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        scid = getIntent().getStringExtra("scid");
        // Twenty blank rows fill the list until the first usable response replaces them. If the
        // response code is non-zero or no exercise info parses, they stay on screen.
        for (int i = 0; i < 20; i++) {
            ShenlunExerciseInfo info = new ShenlunExerciseInfo();
            exerciseInfoList.add(info);
        }
    }

    private void initViewData() {
        //设置状态栏占位
        viewStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));

        // The video area is full width, with a 16:9 height computed in integer math. For example,
        // a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, APPUtils.getScreenWidth(this) * 9 / 16);
        // Anchored below the status bar placeholder, so the header starts under the sized spacer
        // view rather than behind the system bar.
        params.addRule(RelativeLayout.BELOW, R.id.view_statusBar);
        mVideoLayout.setLayoutParams(params);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShenlunExerciseAdapter(exerciseInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's paper opens in the detail screen; placeholder rows have no id.
                int paperId = exerciseInfoList.get(position).getId();
                if (paperId > 0) {
                    startActivity(new Intent(ShenlunExerciseActivity.this, ExpoundDetailActivity.class).putExtra("paperId", paperId));
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded whenever the screen shows, so progress saved in a paper is current on return.
        loadData();
    }

    private void loadData() {
        getPaperListRequest();
    }

    private void getPaperListRequest() {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("scid", scid);
        params.put("cate", "shenlun");
        // Posts scid together with cate "shenlun". Only a response with code 0 and parsable
        // exercise info changes anything on screen.
        apiClient.sendNormalRequest(Request.Method.POST, Urls.getZxlxPaperListUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") == 0) {
                    // Header data and rows are parsed separately from the same data object:
                    // ExerciseHandler supplies the title, intro and video, and RecommentHandler
                    // supplies the rows.
                    ExerciseInfo exerciseInfo = ExerciseHandler.getExerciseInfo(data);
                    if (exerciseInfo != null) {
                        // Cleared before adding, so the repeated loads from onResume replace the
                        // rows instead of appending to them.
                        exerciseInfoList.clear();
                        exerciseInfoList.addAll(RecommentHandler.getShenlunExerciseList(data));
                        mAdapter.notifyDataSetChanged();
                        tvDesc.setText(exerciseInfo.getIntro());
                        tvTitle.setText(exerciseInfo.getTitle());
                        VideoInfo videoInfo = exerciseInfo.getVideoInfo();
                        // With video info, the cover is loaded from the video's image through
                        // Glide. The play icon then depends only on whether the vid is empty.
                        if (videoInfo != null) {
                            vid = videoInfo.getVid();
                            mCoverIv.setVisibility(View.VISIBLE);
                            GlideLoadUtils.getInstance().glideLoad(ShenlunExerciseActivity.this, videoInfo.getImage(), mCoverIv, R.drawable.background_exercise_detail);
                            if (TextUtils.isEmpty(vid)) {
                                mPlayIv.setVisibility(View.GONE);
                            } else {
                                mPlayIv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Without video info, play is hidden and the cover shows the
                            // background_exercise_detail drawable directly.
                            mPlayIv.setVisibility(View.GONE);
                            mCoverIv.setVisibility(View.VISIBLE);
                            mCoverIv.setImageResource(R.drawable.background_exercise_detail);
                        }
                    }
                }
            }
        });
    }

    private void getPaperDetail(int paperId) {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("paperId", paperId);
        apiClient.sendNormalRequest(Request.Method.GET, Urls.getZhentiListUrl(paperId), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                if (response.getInt("code") == 0) {
                    Exercise ex = Exercise.fromJsonObject(data.getJSONObject("exercise"));
                    ExerciseUtils.goToExercise(ShenlunExerciseActivity.this, ex, new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> exerciseTimuList) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putInt("type", 3);
                            bundle.putParcelable("exercise", exercise);
                            bundle.putParcelableArrayList("timus", exerciseTimuList);
                            bundle.putBoolean("nextdo", true);
                            bundle.putInt("nextpos", exercise.getPosition());
                            SysUtils.startAct(ShenlunExerciseActivity.this, new ExerciseDoActivity(), bundle);
                        }
                    });
                }
            }
        });
        showLoading(this);
    }

    private void initEvent() {
    }

    private void playVideo() {
        // Passes the current vid under the key "VID". The play icon that leads here is shown by
        // the response handling only when vid is non-empty.
        startActivity(new Intent(this, ExamplesActivity.class).putExtra("VID", vid));
    }

    @OnClick({R.id.iv_back, R.id.iv_play, R.id.emptyView, R.id.rl_video_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                playVideo();
                break;
            case R.id.emptyView:
                // Showing the overlay restarts its auto-hide. Any pending hide is removed before a
                // new one is queued 3000 ms out, so repeated taps keep the overlay up until three
                // seconds after the last tap.
                if (isPrepared) {
                    mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3000);
                }
                break;
            case R.id.rl_video_control:
                if (isPrepared) {
                    // Tapping the overlay itself hides it at once. The queued hide is cancelled
                    // first, so no second hide message arrives later.
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the play icon's selected state whenever the screen leaves the foreground.
        mPlayIv.setSelected(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields and detaches their click listeners. A second unbind would
        // throw IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Message what-codes for mHandler; handleMessage switches on these two values.
     */
    private static final int HIDE_VIDEO_CONTROL = 1;

    private static final int SHOW_VIDEO_CONTROL = 2;

    /**
     * Bound to the main looper, so the visibility changes run on the UI thread. The delayed HIDE
     * message is what gives the overlay its timeout.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_VIDEO_CONTROL:
                    /**显示隐藏视频控件*/
                    rlVideoControl.setVisibility(View.VISIBLE);

                    break;
                case HIDE_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
