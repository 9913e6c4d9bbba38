/*
 * Shows the mock interview sessions of one category under an intro video header. onCreate binds
 * the views, reads the category id, wires pull-to-refresh and builds the list. Each resume or
 * refresh posts a list request, whose response replaces the shared session list in place and fills
 * the header. A tap on a session acts on its exam status: it may register, enter through a
 * countdown dialog, show a tip or open a result screen. Registering reloads the list and offers a
 * calendar reminder, which first asks for calendar permission. The tapped session is kept in a
 * field that the permission callback reads later, and a main-thread handler shows and hides the
 * video control overlay.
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
import android.view.ViewGroup;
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
import com.belriro.entity.MockDetailInfo;
import com.belriro.entity.MockInfo;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.adapter.MockInterViewAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.CalendarReminderUtils;
import com.belriro.util.DialogUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.CountDownDialog;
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

public class NewMockInterViewActivity extends NewBaseActivity {

    /**
     * ButterKnife fills these fields in onCreate and nulls them in onDestroy, so code that runs
     * after that must not use them unchecked.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.iv_cover)
    ImageView mCoverIv;

    @BindView(R.id.iv_play)
    ImageView mPlayIv;

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;

    @BindView(R.id.rl_video)
    RelativeLayout mVideoLayout;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rl_video_control)
    RelativeLayout rlVideoControl;

    @BindView(R.id.view_statusBar)
    View viewStatusBar;

    /**
     * The adapter is given mockInfoList itself, so the list is changed in place and the adapter is
     * told afterwards.
     */
    private MockInterViewAdapter mAdapter;
    private List<MockInfo> mockInfoList = new ArrayList<>(15);
    /**
     * Set on every item tap before any request starts; the calendar callback later reads its exam
     * time.
     */
    private MockInfo mMockInfo;
    private Unbinder unbinder;
    private String cateId;
    /**
     * Taken from the latest list response, and stays null until a response with video info
     * arrives.
     */
    private String vid;
    private boolean isPrepared;
    private static final int HIDE_VIDEO_CONTROL = 1;
    private static final int SHOW_VIDEO_CONTROL = 2;
    /**
     * Bound to the main looper, so the overlay changes run on the UI thread; a delayed HIDE
     * message acts as an auto-hide timer.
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

    /**
     * Only a result of "2" resumes the paused permission request; any other result leaves it
     * paused.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            DialogUtils.showSubmitDialog(NewMockInterViewActivity.this, "温馨提示", "请您同意授权，否则功能无法正常使用！", "取消", "同意", new MyOnCallBackListener() {
                @Override
                public void onSubmit(String result) {
                    if("2".equals(result)){
                        rationale.resume();
                    }
                }
            });
        }
    };

    /**
     * 回调监听
     */
    private PermissionListener listener = new PermissionListener() {

        // Request code 126 is the one sent by requestCalendarPermission.
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case 126: {
                    // The 1000L makes the multiplication run in long arithmetic, so a value such
                    // as 1700000000 gives 1700000000000 instead of overflowing an int.
                    CalendarReminderUtils.addCalendarEvent(NewMockInterViewActivity.this,"考客面试模考开始拉", "考客面试模考开始拉", 1000L * mMockInfo.getExamTime(), 10);
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 126: {
                    ToastUtil.showToast(NewMockInterViewActivity.this, "没有读写日历权限某些功能受限");
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_interview_mock);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // Binding must follow setContentView, because the views have to exist before they can be
        // found.
        unbinder = ButterKnife.bind(this);
        // initViewData creates mAdapter inside onCreate, so it already exists when onResume calls
        // loadData and the response uses it.
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        Intent intent = getIntent();
        cateId = intent.getStringExtra("cateId");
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
        viewStatusBar.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));

        int width = APPUtils.getScreenWidth(this);
        // The header gets a 16:9 shape: a width of 1080 gives 9720 / 16 = 607 after integer
        // division.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (width * 9) / 16);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.view_statusBar);
        mVideoLayout.setLayoutParams(layoutParams);

        //去除RecylerView item闪烁
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MockInterViewAdapter(this, mockInfoList,
                new MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes the same list the adapter shows, and that list is
                        // only replaced by clear and addAll on the response.
                        mMockInfo = mockInfoList.get(position);
                        // Status values outside 0 to 6 do nothing.
                        switch (mMockInfo.getExam_status()) {
                            case 0:
                                //报名
                                joinExam(mMockInfo.getId());
                                break;
                            case 1:
                                //入场
                                if(mMockInfo.getCountDown()>mMockInfo.getAllowExamTime()){
                                    DialogUtils.showTipsDialog(NewMockInterViewActivity.this, String.format(Locale.getDefault(),getResources().getString(R.string.mock_interview_tips),mMockInfo.getShowExamTime()));
                                }else{
                                    enterInterView(mMockInfo.getId(), position);
                                }
                                break;
                            case 2:
                                // Entry is allowed only while the countdown is still positive; at
                                // zero or below only a tip is shown.
                                if (mMockInfo.getCountDown() > 0) {
                                    enterInterView(mMockInfo.getId(), position);
                                } else {
                                    DialogUtils.showTipsDialog(NewMockInterViewActivity.this,"考试已开始，下次按时参加哦");
                                }
                                break;
                            case 3:
                                //考试结束
                                DialogUtils.showTipsDialog(NewMockInterViewActivity.this,"考试已结束，下次按时参加哦");
                                break;
                            case 4:
                                // Status 1 opens the end screen and status 2 the result screen;
                                // any other status does nothing.
                                if (mMockInfo.getStatus() == 1) {
                                    startActivity(new Intent(NewMockInterViewActivity.this, InterviewEndActivity.class).putExtra("CD", mMockInfo.getCd() * 1000));
                                } else if (mMockInfo.getStatus() == 2) {
                                    startActivity(new Intent(NewMockInterViewActivity.this, InterviewResultActivity.class)
                                            .putExtra("ID", mMockInfo.getExerciseId())
                                            .putExtra("INDEX", position)
                                            .putExtra("TYPE", "mock"));
                                }
                                break;
                            case 5:
                                startActivity(new Intent(NewMockInterViewActivity.this, InterviewEndActivity.class).putExtra("CD", mMockInfo.getCd() * 1000));
                                break;
                            case 6:
                                DialogUtils.showTipsDialog(NewMockInterViewActivity.this,"报名还未开始，请继续关注哦");
                                break;
                        }
                    }
                });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void enterInterView(final int id, final int position) {
        // The simulation starts only from the dialog's submit callback, with the id sent as a
        // String and TYPE set to "1".
        new CountDownDialog(this, getResources().getString(R.string.mock_enter_interview_tips), new MyOnCallBackListener() {
            @Override
            public void onSubmit(String result) {
                startActivity(new Intent(NewMockInterViewActivity.this, InterviewSimulationActivity.class)
                        .putExtra("ID", id + "")
                        .putExtra("INDEX", position)
                        .putExtra("TYPE", "1"));
            }
        }).showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the session statuses after the user comes back from
        // a simulation or result screen.
        loadData();
    }


    /**
     * 请求数据
     */
    public void loadData() {
        getMockListRequest();
    }


    private void getMockListRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        // The id is sent exactly as read from the intent, so it is null when the extra is missing.
        params.put("cateId", cateId);
        client.sendNormalRequest(Request.Method.POST, Urls.getFaceSimListUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // The null check guards against the callback arriving after unbind has nulled the
                // bound fields. The spinner stops whatever the code.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A non-zero code or an unparsable payload leaves the list and the header as they
                // were.
                if (response.getInt("code") == 0) {
                    MockDetailInfo mockDetailInfo = ExerciseHandler.getMockDetailInfo(data);
                    if (mockDetailInfo != null) {
                        // Clearing and refilling the same list object keeps the adapter's
                        // reference valid before the full refresh.
                        mockInfoList.clear();
                        mockInfoList.addAll(mockDetailInfo.getMockInfoList());
                        mAdapter.notifyDataSetChanged();
                        tvDesc.setText(mockDetailInfo.getIntro());
                        tvTitle.setText(mockDetailInfo.getTitle());
                        VideoInfo videoInfo = mockDetailInfo.getVideoInfo();
                        if (videoInfo != null) {
                            // The cover shows whenever video info exists, but the play button
                            // appears only when the video id is non-empty.
                            vid = videoInfo.getVid();
                            mCoverIv.setVisibility(View.VISIBLE);
                            GlideLoadUtils.getInstance().glideLoad(NewMockInterViewActivity.this, videoInfo.getImage(), mCoverIv, R.drawable.background_exercise_detail);
                            if (TextUtils.isEmpty(vid)) {
                                mPlayIv.setVisibility(View.GONE);
                            } else {
                                mPlayIv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With no video info, the placeholder image is shown and the play
                            // button is hidden.
                            mPlayIv.setVisibility(View.GONE);
                            mCoverIv.setVisibility(View.VISIBLE);
                            mCoverIv.setImageResource(R.drawable.background_exercise_detail);
                        }
                    }
                }
            }
        });
    }

    private void joinExam(int examId) {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("pid", examId);
        client.sendNormalRequest(Request.Method.POST, Urls.getFaceJoinexamUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Dismissed before the code check, so the progress dialog closes on any response
                // that reaches this handler.
                hideProgressDialog();
                if (response.getInt("code") == 0) {
                    ToastUtils.show(NewMockInterViewActivity.this, "报名成功");
                    // Reloading makes the tapped session show its new status after registration.
                    loadData();
                    DialogUtils.showSubmitDialog(NewMockInterViewActivity.this, "添加到日历提醒", "开考前10分钟提醒入场,不错过实战机会", "取消", "确定", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String result) {
                            if ("2".equals(result)) {
                                requestCalendarPermission();
                            }
                        }
                    });
                }
            }
        });

        // Shown after the request is sent; this relies on the response arriving later and not
        // during sendNormalRequest.
        showProgressDialog("报名中....");
    }



    /**
     * The binding class routes clicks on these four ids here.
     */
    @OnClick({R.id.iv_back, R.id.iv_play, R.id.emptyView, R.id.rl_video_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                playVideo();
                break;
            case R.id.emptyView:
                // A tap shows the overlay and restarts a 3-second hide timer; taps at 0 s and at 2
                // s hide it at 5 s.
                if (isPrepared) {
                    mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3000);
                }
                break;
            case R.id.rl_video_control:
                // A tap on the overlay hides it at once and cancels any pending delayed hide.
                if (isPrepared) {
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the play button's selected state whenever the screen leaves the foreground.
        mPlayIv.setSelected(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed before unbind nulls rlVideoControl, which handleMessage
        // would otherwise use.
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    private void playVideo() {
        startActivity(new Intent(this, ExamplesActivity.class).putExtra("VID", vid));
    }

    /**
     * 申请日历权限
     */
    private void requestCalendarPermission() {
        // Results come back to listener under code 126, and rationaleListener runs if the system
        // asks for a rationale.
        AndPermission.with(this)
                .requestCode(126)
                .permission(PermissionsSetUtils.CALENDAR_PERMISSION)
                .rationale(rationaleListener)
                .callback(listener)
                .start();
    }
}
