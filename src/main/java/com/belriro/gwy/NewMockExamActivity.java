/*
 * Shows the mock exams for the course id passed in the "scid" extra, with a title, an intro and a
 * 16:9 video cover, and lets the user sign up for, open or review each exam. onCreate binds views,
 * reads the extra, wires pull-to-refresh and builds the list. onResume and pull-to-refresh both
 * fetch the list from the server and refill the shared mockInfoList that the adapter displays.
 * Tapping an item branches on its status to a sign-up request, a paper download that leads into
 * the exam screen, a result screen or a tip dialog. After a successful sign-up the user can add a
 * calendar reminder, which first requests calendar permission.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.MockDetailInfo;
import com.belriro.entity.MockInfo;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.adapter.MockExamAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.CalendarReminderUtils;
import com.belriro.util.DialogUtils;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMockExamActivity extends NewBaseActivity {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.view_statusBar)
    View viewStatusBar;
    @BindView(R.id.rl_video)
    RelativeLayout mVideoLayout;
    @BindView(R.id.iv_cover)
    ImageView mCoverIv;
    @BindView(R.id.iv_play)
    ImageView mPlayIv;
    @BindView(R.id.rl_video_control)
    RelativeLayout rlVideoControl;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private MockExamAdapter mAdapter;
    /**
     * Shared with the adapter by reference; responses refill it in place rather than replacing it,
     * so the adapter keeps seeing the current items.
     */
    private List<MockInfo> mockInfoList = new ArrayList<>(15);
    /**
     * The item last tapped, kept in a field because the permission callback reads its exam time
     * only after the sign-up request and the dialogs have finished.
     */
    private MockInfo mMockInfo;
    private Unbinder unbinder;
    /**
     * Message codes for mHandler; the hide code also serves as the key when a pending delayed hide
     * is cancelled.
     */
    private static final int HIDE_VIDEO_CONTROL = 1;
    private static final int SHOW_VIDEO_CONTROL = 2;
    /**
     * Video id from the last list response; an empty or null id keeps the play icon hidden.
     */
    private String vid;
    private boolean isPrepared;
    /**
     * Course id from the launching intent, sent with every list request; it stays null if the
     * extra is absent.
     */
    private String scid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the @BindView lookups can find their
        // views.
        setContentView(R.layout.activity_shenlun_exercise);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        unbinder = ButterKnife.bind(this);
        // initData runs before anything can trigger loadData, so scid is already set when onResume
        // sends the first request.
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        scid = getIntent().getStringExtra("scid");
    }

    private void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });


    }

    private void initViewData() {
        // Sizes the placeholder view to the status bar height so the content starts below the
        // immersive status bar.
        viewStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));
        int screenWidth = APPUtils.getScreenWidth(this);
        // The height follows a 16:9 ratio with integer division; for example, a 1080 px wide
        // screen gives 1080 * 9 / 16 = 607 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
        // The BELOW rule is added explicitly because the new LayoutParams replace any layout rules
        // set in XML.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.view_statusBar);
        mVideoLayout.setLayoutParams(layoutParams);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The item listener copies the tapped entry into mMockInfo and then branches on its
        // status.
        mAdapter = new MockExamAdapter(this, mockInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mMockInfo = mockInfoList.get(position);
                switch (mMockInfo.getStatus()) {
                    // Status 0: the user is not signed up yet, so a tap sends the sign-up request.
                    case 0:
                        joinExam(mMockInfo.getId());
                        break;
                    case 1:
                        // Status 1: the paper opens only once countDown has dropped to
                        // allowExamTime or below. With countDown 900 and allowExamTime 600, the
                        // tip formatted with the display exam time is shown instead.
                        if (mMockInfo.getCountDown() > mMockInfo.getAllowExamTime()) {
                            DialogUtils.showTipsDialog(NewMockExamActivity.this, String.format(Locale.getDefault(), getResources().getString(R.string.mock_tips), mMockInfo.getShowExamTime()));
                        } else {
                            getPaperDetail(mMockInfo.getId());
                        }
                        break;
                    case 2:
                        // Status 2: the paper opens while countDown is still positive; at zero or
                        // below, a tip says the exam has already started.
                        if (mMockInfo.getCountDown() > 0) {
                            getPaperDetail(mMockInfo.getId());
                        } else {
                            DialogUtils.showTipsDialog(NewMockExamActivity.this, "考试已开始，下次按时参加哦");
                        }
                        break;
                    case 3:
                        DialogUtils.showTipsDialog(NewMockExamActivity.this, "考试已结束，下次按时参加哦");
                        break;
                    case 4:
                        // Status 4 opens the result screen with the exercise id, the paper id and
                        // type 3, the same type that is passed to the exam screen.
                        Bundle bundle = new Bundle();
                        bundle.putInt("exerciseId", mMockInfo.getEid());
                        bundle.putInt("type", 3);
                        bundle.putInt("paperId", mMockInfo.getId());
                        SysUtils.startAct(NewMockExamActivity.this, new ExerciseResultActivity(), bundle);
                        break;
                    case 5:
                        // Status 5 only shows a tip that answers come after the exam ends; any
                        // status not listed here does nothing.
                        DialogUtils.showTipsDialog(NewMockExamActivity.this, "已交卷，等待考试结束后公布答案");
                        break;
                }

            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changed statuses after returning from the exam,
        // result or video screens.
        loadData();
    }

    @OnClick({R.id.iv_back, R.id.rl_video_control, R.id.emptyView, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_video_control://视频控制操作
                // Acts only when isPrepared is true: it cancels any pending delayed hide and hides
                // the control bar at once.
                if (isPrepared) {
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                }
                break;
            case R.id.iv_play://视频播放按钮操作
                playVideo();
                break;
            case R.id.emptyView:
                if (isPrepared) {
                    //3秒后播放条控件自动隐藏
                    mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                    // Cancelling the pending hide before posting a new one restarts the
                    // three-second timer on each tap, so an older tap cannot hide the bar early.
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3000);
                }
                break;

        }
    }

    private void playVideo() {
        // Hands the video id to ExamplesActivity under the VID key; vid is still null if no list
        // response has set it.
        startActivity(new Intent(this, ExamplesActivity.class).putExtra("VID", vid));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the selected state of the play icon whenever the screen leaves the foreground.
        mPlayIv.setSelected(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages before unbinding stops a delayed hide from touching
        // rlVideoControl after its field is cleared.
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * Bound to the main looper, so the visibility changes it makes run on the UI thread.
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

    public void loadData() {
        getMockListRequest();
    }

    private void getMockListRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("scid", scid);
        client.sendNormalRequest(Request.Method.POST, Urls.getSimlistsUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject headInfo, JSONObject data) throws JSONException {
                // The refresh spinner is stopped before the code check, so it also stops on
                // failure; the null check covers a response that arrives after unbinding cleared
                // the field.
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
                // Only code 0 updates the screen; any other code leaves the current list and
                // header as they were.
                if (headInfo.getInt("code") == 0) {
                    MockDetailInfo mockDetailInfo = ExerciseHandler.getMockDetailInfo(data);
                    if (mockDetailInfo != null) {
                        // Clearing and refilling the same list and then calling
                        // notifyDataSetChanged keeps the adapter's reference valid.
                        mockInfoList.clear();
                        mockInfoList.addAll(mockDetailInfo.getMockInfoList());
                        mAdapter.notifyDataSetChanged();
                        tvDesc.setText(mockDetailInfo.getIntro());//考试简介
                        tvTitle.setText(mockDetailInfo.getTitle());
                        VideoInfo videoInfo = mockDetailInfo.getVideoInfo();
                        // With video info, the cover image loads and the play icon appears only
                        // for a non-empty vid; without it, the default background shows and play
                        // stays hidden.
                        if (videoInfo != null) {
                            vid = videoInfo.getVid();
                            mCoverIv.setVisibility(View.VISIBLE);
                            GlideLoadUtils.getInstance().glideLoad(NewMockExamActivity.this, videoInfo.getImage(), mCoverIv, R.drawable.background_exercise_detail);
                            if (TextUtils.isEmpty(vid)) {
                                mPlayIv.setVisibility(View.GONE);
                            } else {
                                mPlayIv.setVisibility(View.VISIBLE);
                            }
                        } else {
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
     * 参加考试
     */
    private void joinExam(int pid) {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        client.sendNormalRequest(Request.Method.POST, Urls.getJoinexamUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject headInfo, JSONObject data) throws JSONException {
                // The progress dialog shown after sending is dismissed first, whatever the
                // response code.
                hideProgressDialog();
                if (headInfo.getInt("code") == 0) {
                    ToastUtils.show(NewMockExamActivity.this, "报名成功");

                    // Reloading picks up the item's new status after the sign-up.
                    loadData();

                    DialogUtils.showSubmitDialog(NewMockExamActivity.this, "添加到日历提醒", "开考前10分钟提醒入场,不要错过实战机会", "取消", "确定", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String type) {
                            // Only a "2" result from the dialog continues to the calendar
                            // permission request.
                            if ("2".equals(type)) {
                                changePermission();
                            }
                        }
                    });
                }
            }
        });
        // Shown after the request is queued; the response handler hides it.
        showProgressDialog("报名中....");
    }

    /**
     * 获取试卷
     */
    private void getPaperDetail(int pid) {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("paperId", pid);
        // The paper id goes both into the URL and into the request params.
        client.sendNormalRequest(Request.Method.GET, Urls.getZhentiListUrl(pid), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject headInfo, JSONObject data) throws JSONException {
                hideProgressDialog();
                if (headInfo.getInt("code") == 0) {
                    JSONObject exerciseObject = data.getJSONObject("exercise");
                    Exercise exercise = Exercise.fromJsonObject(exerciseObject);
                    // countDown is captured from this response's exercise before goToExercise, and
                    // that value is what the exam screen receives.
                    final int countDown = exercise.getCountDown();
                    ExerciseUtils.goToExercise(NewMockExamActivity.this, exercise, new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                            // Besides the exercise and its questions, the bundle passes type 3,
                            // the captured countDown, and the exercise's position under nextpos
                            // with nextdo set to true.
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putInt("type", 3);
                            bundle.putInt("countDown", countDown);
                            bundle.putParcelable("exercise", exercise);
                            bundle.putParcelableArrayList("timus", timus);
                            bundle.putBoolean("nextdo", true);
                            bundle.putInt("nextpos", exercise.getPosition());
                            SysUtils.startAct(NewMockExamActivity.this, new ExerciseDoActivity(), bundle);
                        }
                    });
                }
            }
        });
        showProgressDialog();

    }

    private void changePermission() {
        // Request code 126 ties this request to the checks in listener, and rationaleListener
        // handles the rationale step.
        AndPermission.with(NewMockExamActivity.this)
                .requestCode(126)
                .permission(PermissionsSetUtils.CALENDAR_PERMISSION)
                .rationale(rationaleListener)
                .callback(listener)
                .start();
    }

    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // The paused request continues only if the user picks the "2" option in this dialog.
            DialogUtils.showSubmitDialog(NewMockExamActivity.this, "温馨提示", "请您同意授权，否则功能无法正常使用！", "取消", "同意", new MyOnCallBackListener() {
                @Override
                public void onSubmit(String type) {
                    if ("2".equals(type)) {
                        rationale.resume();
                    }
                }
            });
        }
    };

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == 126) {
                // The exam time is multiplied by 1000 in long arithmetic, so a value such as
                // 3,000,000 becomes 3,000,000,000 without int overflow; it reads mMockInfo, the
                // item tapped for sign-up.
                CalendarReminderUtils.addCalendarEvent(NewMockExamActivity.this, "考客模考开始啦", "考客模考开始啦", 1000L * mMockInfo.getExamTime(), 10);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 126) {
                // A denied calendar permission only shows a toast; the sign-up has already
                // succeeded by this point.
                ToastUtil.showToast(NewMockExamActivity.this, "没有读写日历权限某些功能受限");
            }
        }
    };

}
