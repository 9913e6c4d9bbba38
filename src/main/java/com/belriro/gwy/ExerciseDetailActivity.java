/*
 * Shows one practice set. The status bar spacer and a 16:9 video header are sized in code. Each
 * onResume then posts the set id (scid, from the launching Intent) and fills the title, intro,
 * cover image and paper list from the reply. Tapping a paper does one of two things, depending on
 * its is_lock value: it fetches the paper's details and hands them to ExerciseUtils, which leads
 * into ExerciseDoActivity, or it opens ExerciseResultActivity. The video id from the reply is kept
 * in vid for the play button, and a main-looper Handler shows or hides the video control bar in
 * response to taps.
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

import com.android.volley.Request;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseInfo;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.PaperInfo;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.adapter.PaperAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExerciseHandler;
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

public class ExerciseDetailActivity extends NewBaseActivity{

    @BindView(R.id.view_statusBar)
    View viewStatusBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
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
    private PaperAdapter mPaperAdapter;
    /**
     * The adapter and the click handler share this list, and the handler reads items from it by
     * position. The list request clears and refills it in place before notifying the adapter. The
     * 15 is only an initial capacity.
     */
    private List<PaperInfo> paperInfoList = new ArrayList<>(15);

    private String scid;
    /**
     * Video id from the last successful list reply. It keeps its old value when a reply carries no
     * video info.
     */
    private String vid;

    /**
     * Message codes for mHandler. Both cases only set the visibility of rlVideoControl.
     */
    private static final int HIDE_VIDEO_CONTROL = 1;
    private static final int SHOW_VIDEO_CONTROL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_detail);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    /**
     * Only the "scid" extra is read. A missing extra leaves scid null, and it is sent as is.
     */
    private void initData(){
        scid = getIntent().getStringExtra("scid");

    }
    private void initEvent(){
    }

    private void initViewData(){
        // The spacer gets exactly the status bar height, and the video layout below is placed
        // under it by the BELOW rule.
        viewStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));
        int screenWidth = APPUtils.getScreenWidth(this);
        // The height is 9/16 of the screen width with integer division. For example, a
        // 1080-pixel-wide screen gives 1080*9/16 = 607 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth*9/16);
        params.addRule(RelativeLayout.BELOW, R.id.view_statusBar);
        mVideoLayout.setLayoutParams(params);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPaperAdapter = new PaperAdapter(paperInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PaperInfo paper = paperInfoList.get(position);
                int isLock = paper.getIs_lock();
                // is_lock 1 requests the paper's details and starts the exercise flow. 2 opens the
                // result screen for that paper. Any other value does nothing.
                if(isLock == 1){
                    getPaperDetail(paperInfoList.get(position).getId());
                }else if(isLock == 2){
                    Bundle bundle = new Bundle();
                    bundle.putInt("exerciseId", paper.getEid());
                    bundle.putString("fromType", "99");
                    bundle.putInt("type", 3);
                    bundle.putInt("paperId", paper.getId());
                    SysUtils.startAct(ExerciseDetailActivity.this, new ExerciseResultActivity(), bundle);
                }
            }
        });
        mRecyclerView.setAdapter(mPaperAdapter);
    }

    /**
     * Gates both video-control taps in onViewClicked. While it is false those taps are ignored.
     */
    private boolean isPrepared;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not just on creation, so the list and header show
        // the latest reply.
        loadData();
    }

    private void loadData() {
        getPaperListRequest();
    }
    private void getPaperListRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> parms = new HashMap<>();
        parms.put("scid", scid);
        String url = Urls.getZxlxPaperListUrl();
        client.sendNormalRequest(Request.Method.POST, url, parms, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
                int code = root.getInt("code");
                if (code == 0) {
                    ExerciseInfo exerciseInfo = ExerciseHandler.getExerciseInfo(data);
                    if (exerciseInfo != null) {
                        paperInfoList.clear();
                        paperInfoList.addAll(exerciseInfo.getPaperInfoList());
                        mPaperAdapter.notifyDataSetChanged();

                        tvDesc.setText(exerciseInfo.getIntro());
                        tvTitle.setText(exerciseInfo.getTitle());
                        VideoInfo videoInfo = exerciseInfo.getVideoInfo();
                        // With video info, the cover is loaded with the default background as
                        // placeholder, and the play button appears only for a non-empty vid.
                        // Without video info, the play button is hidden and the default background
                        // is shown.
                        if(videoInfo != null){
                            vid = videoInfo.getVid();
                            mCoverIv.setVisibility(View.VISIBLE);
                            GlideLoadUtils.getInstance().glideLoad(ExerciseDetailActivity.this,videoInfo.getImage(),mCoverIv,R.drawable.background_exercise_detail);
                            if(TextUtils.isEmpty(vid)){
                                mPlayIv.setVisibility(View.GONE);
                            }else {
                                mPlayIv.setVisibility(View.VISIBLE);
                            }
                        }else {
                            mPlayIv.setVisibility(View.GONE);
                            mCoverIv.setVisibility(View.VISIBLE);
                            mCoverIv.setImageResource(R.drawable.background_exercise_detail);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取做题题目的详情，查看是哪种做题方式
     */
    private void getPaperDetail(int paperId) {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("paperId", paperId);
        String url = Urls.getZhentiListUrl(paperId);

        client.sendNormalRequest(Request.Method.GET, url, parms, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
                // Hides the dialog that showLoading below put up. It runs before the code check,
                // so the dialog also goes away on a non-zero code.
                hideLoading();
                int code = root.getInt("code");
                if (code == 0) {
                    // The paper's exercise object sits under the "exercise" key of data. A missing
                    // key makes getJSONObject throw JSONException out of this handler.
                    Exercise ex = Exercise.fromJsonObject(data.getJSONObject("exercise"));
                    //判断这个试卷的类型，进入做试卷的界面
                    ExerciseUtils.goToExercise(ExerciseDetailActivity.this, ex, new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                            // Starts the answering screen with the exercise and its questions as
                            // parcelables, with nextdo set and nextpos taken from
                            // exercise.getPosition().
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putInt("type", 3);
                            bundle.putParcelable("exercise", exercise);
                            bundle.putParcelableArrayList("timus", timus);
                            bundle.putBoolean("nextdo", true);
                            bundle.putInt("nextpos", exercise.getPosition());
                            SysUtils.startAct(ExerciseDetailActivity.this, new ExerciseDoActivity(), bundle);
                        }
                    });
                }
            }
        });
        // Called after the request is queued. The dialog stays up until the response handler above
        // runs.
        showLoading(this);
    }

    @OnClick({R.id.iv_back, R.id.iv_play,R.id.rl_video_control, R.id.emptyView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                playVideo();
                break;
            case R.id.emptyView:
                // Shows the control bar, drops any pending hide and queues a new one 3000 ms
                // later, so each tap restarts the 3-second timer.
                if(isPrepared){
                    mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3000);
                }
                break;
            case R.id.rl_video_control:
                // Tapping the bar itself cancels the timed hide and hides the bar at once.
                if(isPrepared){
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                }
                break;
        }
    }
    private void playVideo(){
        // The play button is visible only while the last reply gave a non-empty vid, so that vid
        // is what goes into the "VID" extra.
        startActivity(new Intent(this, ExamplesActivity.class).putExtra("VID", vid));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the play icon's selected state whenever the screen is left.
        mPlayIv.setSelected(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bound to the main looper, so its messages, including the delayed hide, change views on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.GONE);
                    break;
                case SHOW_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
