/*
 * Plays back a recorded class: it reads the launch extras, builds a video player bound to a
 * playback room, and shows the room's slides, the speaker video and the chat next to a list of
 * lesson papers. initView reads the intent, then initVideoControl, initPPT, initRoom and initPaper
 * set up each area in that order. The chat is wired only after the room reports a successful
 * launch, because initChat reads mRoom's chat view model. A Handler shows the control overlay and
 * hides it again after 5000 ms. Portrait and landscape layouts are rebuilt in code, and onPause
 * reports learning progress or completion when isOnLine is set.
 */
package com.belriro.gwy.bjy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.DensityUtil;
import com.belriro.entity.LessonPaperInfo;
import com.belriro.entity.News;
import com.belriro.gwy.BaseActivity;
import com.belriro.gwy.InterviewResultActivity;
import com.belriro.gwy.InterviewSimulationActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.LessonPaperAdapter;
import com.belriro.gwy.bjy.adapter.PlayBackChatAdapter;
import com.belriro.gwy.bjy.widget.SpeakVideoView;
import com.belriro.gwy.bjy.widget.VideoControlView;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.CourseHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.GoodsListDialog;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BjyPlayBackActivity extends BaseActivity {
    //视频视图
    private SpeakVideoView mSpeakVideoView;
    /**
     * Taken from mSpeakVideoView in initView and bound to bjyVideoPlayer in initRoom, so the
     * player renders inside the speaker view.
     */
    private BJYPlayerView mBJYPlayerView;
    //播放控制View
    private VideoControlView mVideoControlView;
    //ppt视图
    private PPTView mPPTView;
    /**
     * Read from the "isOnLine" extra. When true, the room is opened by classId and classToken and
     * onPause reports progress. When false, the room is opened by videoPath and signalPath and
     * nothing is reported.
     */
    private boolean isOnLine;
    //点播视频地址
    private String videoPath;
    //点播信令地址
    private String signalPath;
    //直播classToken
    private String classToken;
    /**
     * Parsed from the "roomId" string extra only when isOnLine is true. If that extra is missing
     * or not a number, the exception is printed and classId keeps its default of 0.
     */
    private long classId;
    //视频播放构建者
    private IBJYVideoPlayer bjyVideoPlayer;
    /**
     * Records which layout was applied last. Back handling and the new-message hint in initChat
     * both read it.
     */
    private boolean isPortraitScreen = true;
    /**
     * Measured once in initView and reused on every rotation. mHeight sets the landscape side
     * column width (mHeight / 3), and mWidth sets the portrait slide height (mWidth * 3 / 4).
     */
    private int mWidth,mHeight;
    private RelativeLayout mMiddleLayout, mChatLayout,mPPTLayout;
    private CheckBox mTeacherMsgCb;

    private View statusBar;

    private RecyclerView mChatRecyclerView;
    /**
     * Holds every chat message, refilled in place on each chat notification so that any adapter
     * built on it sees the new content.
     */
    private List<IMessageModel> iMessageModelList = new ArrayList<>();
    /**
     * Holds the subset of messages whose sender type is Teacher or Assistant, rebuilt alongside
     * iMessageModelList.
     */
    private List<IMessageModel> teacherMsgList = new ArrayList<>();
    /**
     * Replaced by a new adapter each time the teacher-only checkbox toggles, so code must read
     * this field rather than keep an old reference.
     */
    private PlayBackChatAdapter chatAdapter;
    private PBRoom mRoom;
    private TextView mMiddleChatTv;
    private TextView mNewMessageTv;

    /**
     * Message code for mHandler that hides the control overlay.
     */
    private final static int HIDE_VIDEO_CONTROL = 1;
    /**
     * Message code for mHandler that shows the overlay and schedules its hide.
     */
    private final static int SHOW_VIDEO_CONTROL = 2;
    /**
     * True while the overlay is visible. The cover tap in initPPT reads it to choose between
     * hiding and showing.
     */
    private boolean videoControlShow;

    private View coverView;
    /**
     * True while the chat list, rather than the paper list, fills the chat area. It also decides
     * what the toggle text reads.
     */
    private boolean isChatTab = true;
    private TextView tvChatOrPaper;
    private RecyclerView mPaperRecyclerView;
    private ImageView mCourseIv;
    private ArrayList<News> newsList;

    /**
     * Backing list shared with mLessonPaperAdapter. getLessonPaperRequest clears and refills this
     * same list, so the adapter's reference stays valid.
     */
    private List<LessonPaperInfo> lessonPaperInfoList = new ArrayList<>(10);
    private LessonPaperAdapter mLessonPaperAdapter;
    /**
     * Taken from the "facePaper" extra and sent unchanged as the "facePaper" parameter of the
     * paper-list request.
     */
    private String facePaper;
    //播放完成
    private boolean playCompleted;

    /**
     * Enables hardware acceleration on API 21 and above and drops saved fragment state. It then
     * inflates the layout, applies the immersive status bar, and hands off to initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Removing this key before super.onCreate stops the support FragmentActivity from
        // recreating fragments that a previous instance saved.
        if (savedInstanceState != null) {
            //去除默认保存的fragments
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjy_play_back);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarColor(R.color.line)
                .statusBarDarkFont(false)
                .init();
        initView();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_VIDEO_CONTROL:
                    mVideoControlView.setVisibility(View.GONE);
                    videoControlShow = false;
                    break;
                case SHOW_VIDEO_CONTROL:
                    mVideoControlView.setVisibility(View.VISIBLE);
                    videoControlShow = true;
                    // Each show schedules its own hide 5000 ms later. The cover tap removes any
                    // pending hide before sending a show, so an earlier timer cannot cut the new
                    // display short.
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 5000);
                    break;
            }
        }
    };

    //初始化播放View
    private void initView() {
        mHeight = DensityUtil.screenHeight(this);
        mWidth= DensityUtil.screenWidth(this);
        statusBar = findViewById(R.id.statusBar);
        mMiddleLayout = findViewById(R.id.rl_middle);
        mChatLayout = findViewById(R.id.rl_chat);
        mTeacherMsgCb = findViewById(R.id.cb_teacherMsg);
        mPPTLayout = findViewById(R.id.rl_ppt);
        mNewMessageTv = findViewById(R.id.tv_new_message);

        mSpeakVideoView = findViewById(R.id.speak_video);
        mSpeakVideoView.setVisibility(View.GONE);
        mSpeakVideoView.setPlayType(SpeakVideoView.PLAY_TYPE_VIDEO);

        mBJYPlayerView = mSpeakVideoView.getBJYPlayerView();

        // Makes the placeholder exactly as tall as the system status bar, so the slide area laid
        // out BELOW it starts under the bar.
        statusBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));
        mChatRecyclerView = findViewById(R.id.rv_chat);
        mChatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMiddleChatTv = findViewById(R.id.tv_middle_chat);
        //获取上一页传递的数据
        Bundle bundle = getIntent().getExtras();
        //判断是点播还是直播
        isOnLine = bundle.getBoolean("isOnLine");
        videoPath = bundle.getString("videoPath");
        signalPath = bundle.getString("signalPath");
        classToken = bundle.getString("classToken");
        // The courseId and lessonId fields are declared further down. They are read here with an
        // int default of 0 when absent and are used only by the reports sent from onPause.
        courseId = bundle.getInt("courseId");
        lessonId = bundle.getInt("lessonId");
        newsList = getIntent().getParcelableArrayListExtra("news_list");
        facePaper = getIntent().getStringExtra("facePaper");
        // A roomId is needed only to open a live-class replay by id. File playback uses the two
        // paths instead.
        if (isOnLine) {
            try {
                classId = Long.parseLong(bundle.getString("roomId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.e("TAG","signalPath == "+signalPath);
        LogUtil.e("TAG","classId =="+classId);
        // The loading indicator stays up until enterRoom calls back with either success or an
        // error.
        showLoading(this);
        // initVideoControl and initPPT must run before initRoom. The room's time and status
        // listeners write to mVideoControlView, and initRoom attaches the room to mPPTView.
        initVideoControl();
        initPPT();
        initRoom(isOnLine);
        initPaper();
    }

    /**
     * Wires the course button, the paper list and the chat/paper toggle, then requests the paper
     * list.
     */
    private void initPaper() {
        tvChatOrPaper = findViewById(R.id.tv_chat_or_paper);
        mPaperRecyclerView = findViewById(R.id.rv_paper);
        mCourseIv = findViewById(R.id.iv_course);
        // With no news items the course button stays hidden. setPortraitScreen repeats the same
        // check when it restores the button.
        if(newsList==null || newsList.isEmpty()) {
            mCourseIv.setVisibility(View.GONE);
        }
        mCourseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's submit callback is empty, so a choice made in it causes no action
                // here.
                new GoodsListDialog(BjyPlayBackActivity.this, new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String openId) {

                    }
                }, newsList).showGoodsListDialog();
            }
        });

        mPaperRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLessonPaperAdapter = new LessonPaperAdapter(lessonPaperInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The status is compared as a string. "0" (not done) opens the simulation screen
                // with the paper id. "1" (done, being graded) only shows a toast. "2" (graded)
                // opens the result screen with the exercise id rather than the paper id. Any other
                // value does nothing. The row position is passed as "INDEX" in both screens.
                LessonPaperInfo paperInfo = lessonPaperInfoList.get(position);
                if("0".equals(paperInfo.getStatus())) {//未做
                    startActivity(new Intent(BjyPlayBackActivity.this, InterviewSimulationActivity.class).putExtra("ID",paperInfo.getId()).putExtra("INDEX",position));
                } else if("1".equals(paperInfo.getStatus())) {//做过
                    ToastUtils.show(BjyPlayBackActivity.this,"批改中...");
                } else if("2".equals(paperInfo.getStatus())) {//批过
                    startActivity(new Intent(BjyPlayBackActivity.this, InterviewResultActivity.class).putExtra("ID",paperInfo.getExerciseId()).putExtra("INDEX",position));
                }
            }
        });
        mPaperRecyclerView.setAdapter(mLessonPaperAdapter);

        tvChatOrPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to papers is done inline. Switching back reuses showChatRecyclerView,
                // which also resets the toggle text.
                if(isChatTab) {
                    isChatTab = false;
                    tvChatOrPaper.setText("查看聊天");
                    mPaperRecyclerView.setVisibility(View.VISIBLE);
                    mChatRecyclerView.setVisibility(View.GONE);
                } else {
                    showChatRecyclerView();
                }
            }
        });

        // Sent once per activity creation, so the list reflects the state at launch plus whatever
        // later requests refill it.
        getLessonPaperRequest();
    }

    /**
     * Restores the chat list and sets isChatTab. Both orientation methods call it, so a rotation
     * always lands on the chat list.
     */
    private void showChatRecyclerView() {
        isChatTab = true;
        tvChatOrPaper.setText("查看作业");
        mPaperRecyclerView.setVisibility(View.GONE);
        mChatRecyclerView.setVisibility(View.VISIBLE);
    }

    //初始化自定义播放控制View
    private void initVideoControl() {
        // Connects the overlay's buttons to the player and the layout. The overlay starts hidden
        // until the cover is tapped.
        mVideoControlView = findViewById(R.id.video_control);
        mVideoControlView.setPlayType(VideoControlView.PLAY_TYPE_VIDEO);
        //默认隐藏自定义控制View
        mVideoControlView.setVisibility(View.GONE);
        //设置自定义控制View中播放、暂停等点击事件的回调
        mVideoControlView.setPlayViewControlListener(new VideoControlView.PlayViewControlListener() {
            @Override
            public void onPlay() {
                LogUtil.e("playVideo","onPlay1");
                // bjyVideoPlayer is built in initRoom, which runs after this method, so the null
                // checks cover taps made before it exists.
                if (bjyVideoPlayer != null) {
                    LogUtil.e("playVideo","onPlay2");
                    bjyVideoPlayer.play();
                }
            }

            @Override
            public void onPause() {
                LogUtil.e("playVideo","onPause1");
                if (bjyVideoPlayer != null) {
                    LogUtil.e("playVideo","onPause2");
                    bjyVideoPlayer.pause();
                }
            }

            @Override
            public void onSeek(int to) {
                LogUtil.e("TAG","progress == "+to);
                if (bjyVideoPlayer != null) {
                    bjyVideoPlayer.seek(to);
                    // A seek restarts the 5000 ms hide timer, so the overlay stays visible for the
                    // full delay after the user drags.
                    mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 5000);
                }
            }

            @Override
            public void onRate(float rate) {
                bjyVideoPlayer.setPlayRate(rate);
            }
        });
        //设置自定义控制View中PPT全屏点击等点击事件回调
        mVideoControlView.setControlListener(new VideoControlView.VideoControlListener() {
            @Override
            public void onBack() {
                // Behaves like the hardware back key: it leaves from portrait, and from landscape
                // it returns to portrait.
                if (isPortraitScreen){
                    finish();
                }else {
                    setPortraitScreen();
                }
            }

            @Override
            public void onFullScreen() {
                setLandscapeScreen();
            }

            @Override
            public void onCloseFull() {
                setPortraitScreen();
            }

            @Override
            public void onShowChatView() {
                // Only shows or hides the chat column. The size and position of that column come
                // from the last orientation method that ran.
                mChatLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideChatView() {
                mChatLayout.setVisibility(View.GONE);
            }
        });
    }

    //初始化ppt
    private void initPPT() {
        // Sizes the slide area to 4:3 under the status bar and makes the transparent cover toggle
        // the control overlay.
        coverView = findViewById(R.id.cover);
        mPPTView = findViewById(R.id.pptView);
        //设置view的大小比例
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (APPUtils.getScreenWidth(this) * 3) / 4);
        layoutParams.addRule(RelativeLayout.BELOW,R.id.statusBar);
        mPPTLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
        mPPTLayout.setLayoutParams(layoutParams);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible overlay hides at once. Otherwise any pending hide is removed first, so
                // the show handler's fresh 5000 ms timer is the only one left.
                if (videoControlShow){
                    mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                }else {
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                }
            }
        });
    }

    /**
     * Called only from onLaunchSuccess, because mRoom.getChatVM() is used here. It binds the
     * full-chat adapter, the teacher-only filter, the new-message hint and the chat data
     * subscription.
     */
    @SuppressLint("CheckResult")
    private void initChat() {

        chatAdapter = new PlayBackChatAdapter(iMessageModelList);
        mChatRecyclerView.setAdapter(chatAdapter);
        mTeacherMsgCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //选中老师发言tab
                if (isChecked){
                    // Each toggle builds a new adapter over the chosen list and jumps to its last
                    // item, so the newest message is shown.
                    chatAdapter = new PlayBackChatAdapter(teacherMsgList);
                    mChatRecyclerView.setAdapter(chatAdapter);
                    mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }else {
                    chatAdapter = new PlayBackChatAdapter(iMessageModelList);
                    mChatRecyclerView.setAdapter(chatAdapter);
                    mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
        });
        mNewMessageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hint jumps to the newest message in whichever list the current
                // adapter shows, then hides the hint.
                mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                mNewMessageTv.setVisibility(View.GONE);
            }
        });
        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only when the list is at its bottom. Once
                // scrolling settles there, the hint is no longer needed.
                if(newState == RecyclerView.SCROLL_STATE_IDLE &&!mChatRecyclerView.canScrollVertically(1)) {
                    mNewMessageTv.setVisibility(View.GONE);
                }
            }
        });
        // Each emission carries the whole message list rather than a delta. Both backing lists are
        // therefore cleared and rebuilt from it every time.
        mRoom.getChatVM().getObservableOfNotifyDataChange().subscribe(new Consumer<List<IMessageModel>>() {
            @Override
            public void accept(List<IMessageModel> iMessageModels) throws Exception {
                iMessageModelList.clear();
                iMessageModelList.addAll(iMessageModels);
                teacherMsgList.clear();
                for (IMessageModel messageModel : iMessageModels){
                    PBConstants.LPUserType userType = messageModel.getFrom().getType();
                    if (userType == PBConstants.LPUserType.Assistant||userType == PBConstants.LPUserType.Teacher){
                        teacherMsgList.add(messageModel);
                    }
                }
                // Both lists are mutated in place, so notifying the current adapter refreshes
                // either view without creating a new adapter.
                chatAdapter.notifyDataSetChanged();
                // The view auto-scrolls only when the user is already at the bottom. Otherwise the
                // portrait layout shows the hint. In landscape the hint is never turned on here.
                if(!mChatRecyclerView.canScrollVertically(1)) {
                    mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount()-1);
                    mNewMessageTv.setVisibility(View.GONE);
                } else if(isPortraitScreen) {
                    mNewMessageTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //初始化房间
    private void initRoom(boolean isOnLine) {
        // Opens the room by class id and token or by the two file paths, builds and binds the
        // player, then enters the room and attaches the slide view.
        PBRoom room;
        //isOnLine，直播时为true，点播时为false
        if (isOnLine) {
            room = BJYPlayerSDK.newPlayBackRoom(this, classId, classToken);
        } else {
            room = BJYPlayerSDK.newPlayBackRoom(this,videoPath, signalPath);
        }
        mRoom = room;
        BJLog.e("Enter", "enter room " + System.currentTimeMillis());

        // The player is tied to the activity lifecycle. It keeps audio playing in the background,
        // does not loop, and resumes from a breakpoint.
        bjyVideoPlayer = new VideoPlayerFactory.Builder()
                .setContext(this)
                .setLifecycle(getLifecycle())
                .setSupportBackgroundAudio(true)
                .setSupportLooping(false)
                .setSupportBreakPointPlay(true)
                .build();
        bjyVideoPlayer.setUserInfo("点播回放SDK", ConfigManager.instance().getUserName());
        bjyVideoPlayer.bindPlayerView(mBJYPlayerView);
        // currentTime is kept for onPause. playCompleted becomes true once current is within 5 of
        // total: with total 3600, current 3595 sets it and 3594 clears it. A later seek backward
        // clears it again.
        bjyVideoPlayer.addOnPlayingTimeChangeListener(new OnPlayingTimeChangeListener() {
            @Override
            public void onPlayingTimeChange(int current, int total) {
                currentTime= current;
                LogUtil.e("BjyPlayBackActivity", "当前时间：" + current + ", 总时间：" + total);
                mVideoControlView.setPlayTime(current, total);
                if(current>=total-5) {
                    playCompleted = true;
                } else {
                    playCompleted = false;
                }
            }
        });
        // Forwards each status change to the overlay, which is how its play and pause state stays
        // in step with the player.
        bjyVideoPlayer.addOnPlayerStatusChangeListener(new OnPlayerStatusChangeListener() {
            @Override
            public void onStatusChange(PlayerStatus status) {
                LogUtil.e("BjyPlayBackActivity", "PlayerStatus == " + status.name());
                mVideoControlView.setPlayerStatus(status);
            }
        });
        // The player is bound before enterRoom, so the room can drive playback as soon as it
        // launches.
        room.bindPlayer(bjyVideoPlayer);
        room.enterRoom(new LPLaunchListener() {
            @Override
            public void onLaunchSuccess(PBRoom lpRoom) {
                // On success the speaker video appears, the announcement is requested, the chat is
                // wired, and the slide view gets a black background with animated slides turned
                // off.
                hideLoading();
                mSpeakVideoView.setVisibility(View.VISIBLE);
                //初始化聊天
                mRoom.requestAnnouncement();
                initChat();
                //设置ppt view相关
                mPPTView.setAnimPPTEnable(false);
                mPPTView.setBackgroundColor(ContextCompat.getColor(BjyPlayBackActivity.this,R.color.black));
            }

            @Override
            public void onLaunchSteps(int step, int totalSteps) {

            }

            // On failure the loading indicator is dismissed and the error text is shown. initChat
            // is never called, so the chat stays empty.
            @Override
            public void onLaunchError(LPError lpError) {
                LogUtil.e("onLaunchError","LPError = "+ lpError.getMessage());
                hideLoading();
                ToastUtils.show(BjyPlayBackActivity.this,lpError.getMessage());
            }
        });
        //绑定ppt视图
        mPPTView.attachRoom(room);
    }

    //竖屏设置
    private void setPortraitScreen() {
        // Reapplies the immersive bar, leaves fullscreen, locks the screen to portrait and
        // rebuilds the stacked layout: slides on top, then the middle bar, then the chat.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarColor(R.color.line)
                .statusBarDarkFont(false)
                .init();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Clearing FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS brings the status bar back, which the
        // visible statusBar placeholder is sized to sit under.
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;// 取消全屏
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mVideoControlView.setScreenStatus(Configuration.ORIENTATION_PORTRAIT);
        mSpeakVideoView.setScreenStatus(Configuration.ORIENTATION_PORTRAIT);
        isPortraitScreen = true;
        statusBar.setVisibility(View.VISIBLE);
        mMiddleLayout.setVisibility(View.VISIBLE);
        //屏幕方向竖直
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Uses the mWidth captured at startup, so the slides get the same 4:3 height as at launch.
        // For example, mWidth 1080 gives 810 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ( mWidth * 3) / 4);
        layoutParams.addRule(RelativeLayout.BELOW,R.id.statusBar);
        mPPTLayout.setLayoutParams(layoutParams);
        mPPTLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
        RelativeLayout.LayoutParams middleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 40));
        middleLayoutParams.addRule(RelativeLayout.BELOW, R.id.rl_ppt);
        RelativeLayout.LayoutParams chatLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        chatLayoutParams.addRule(RelativeLayout.BELOW, R.id.rl_middle);
        mChatLayout.setLayoutParams(chatLayoutParams);
        mChatLayout.setVisibility(View.VISIBLE);

        // In portrait the speaker video shrinks to a 120 by 68 dp box aligned to the top right.
        RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(this, 120), DensityUtil.dip2px(this, 68));
        svParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mSpeakVideoView.setLayoutParams(svParams);
        // The chat list takes the full screen width and ends above the bottom bar.
        RelativeLayout.LayoutParams chatListParams = new RelativeLayout.LayoutParams(
                mWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        chatListParams.addRule(RelativeLayout.ABOVE, R.id.ll_bottom);
        mChatRecyclerView.setLayoutParams(chatListParams);

        showChatRecyclerView();

        // The course button returns only when there are news items, since setLandscapeScreen
        // always hides it.
        if(newsList==null || newsList.isEmpty()) {
            mCourseIv.setVisibility(View.GONE);
        } else {
            mCourseIv.setVisibility(View.VISIBLE);
        }
        mMiddleChatTv.setVisibility(View.GONE);
    }

    //横屏设置
    private void setLandscapeScreen() {
        // Enters fullscreen, locks the screen to landscape, hides the status placeholder and
        // middle bar, and builds a right-hand column that holds the speaker video, a label and the
        // chat.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;// 全屏
        getWindow().setAttributes(params);
        mVideoControlView.setScreenStatus(Configuration.ORIENTATION_LANDSCAPE);
        mSpeakVideoView.setScreenStatus(Configuration.ORIENTATION_LANDSCAPE);
        isPortraitScreen = false;
        //屏幕方向横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mMiddleLayout.setVisibility(View.GONE);
        statusBar.setVisibility(View.GONE);
        int width, height;

        // The column width is a third of the portrait height, and the speaker height keeps 16:9
        // within it. For example, mHeight 1920 gives a 640 px column and a 360 px tall video.
        width = mHeight/3;
        RelativeLayout.LayoutParams chatLayoutParams = new RelativeLayout.LayoutParams(
                width, RelativeLayout.LayoutParams.MATCH_PARENT);
        chatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mChatLayout.setLayoutParams(chatLayoutParams);
        // The column starts hidden. onShowChatView from the overlay makes it visible.
        mChatLayout.setVisibility(View.GONE);
        height = width * 9 / 16;
        RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                width, height);
        svParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mSpeakVideoView.setLayoutParams(svParams);
        RelativeLayout.LayoutParams chatTextParams = new RelativeLayout.LayoutParams(
                width, DensityUtil.dip2px(this, 30));
        chatTextParams.addRule(RelativeLayout.BELOW, R.id.speak_video);
        mMiddleChatTv.setLayoutParams(chatTextParams);
        RelativeLayout.LayoutParams chatListParams = new RelativeLayout.LayoutParams(
                width, RelativeLayout.LayoutParams.MATCH_PARENT);
        chatListParams.addRule(RelativeLayout.BELOW, R.id.tv_middle_chat);
        mChatRecyclerView.setLayoutParams(chatListParams);
        // The slides fill the space to the left of the chat column.
        RelativeLayout.LayoutParams pptParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        pptParams.addRule(RelativeLayout.LEFT_OF, R.id.rl_chat);
        mPPTLayout.setLayoutParams(pptParams);
        mPPTLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.black));

        showChatRecyclerView();
        // The course button and the new-message hint are portrait features, so landscape hides the
        // button and shows the column's label instead.
        mCourseIv.setVisibility(View.GONE);
        mMiddleChatTv.setVisibility(View.VISIBLE);
    }

    /**
     * Drops every pending handler message so that no delayed show or hide touches views after
     * destruction, then releases the slide view and leaves the room.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mPPTView != null) {
            mPPTView.destroy();
        }
        if (mRoom != null) {
            mRoom.quitRoom();
        }
    }

    //点击返回键，如果是竖屏，关闭页面，横屏时切换到竖屏
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back event, ignoring key repeats. Portrait closes the screen,
        // while landscape switches back to portrait.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isPortraitScreen){
                finish();
            }else {
                setPortraitScreen();
            }
        }
        return false;
    }

    /**
     * Last playing time delivered by the time listener. It is sent as the "time" parameter when
     * progress is reported.
     */
    private int currentTime;
    private int courseId;
    private int lessonId;

    /**
     * Runs on every pause, including opening a paper screen or leaving the app, but only when
     * isOnLine is true. A near-finished replay reports completion; any other position reports the
     * current time.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(isOnLine) {
            if(playCompleted) {//完成课程
                finishLesson(courseId, lessonId);
            } else {//更新学习进度
                updateLearnTime(courseId, lessonId, currentTime);
            }
        }
    }

    /**
     * 更新课程学习时间
     * @param courseId
     * @param lessonId
     * @param time
     */
    private void updateLearnTime(int courseId, int lessonId, int time) {
        // Posts the course id, lesson id and current time to the school API's update-learn-time
        // address. The response code is read but does not change anything on this screen.
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String,Object> paramMap = new HashMap<String, Object>();
        paramMap.put("courseId", courseId);
        paramMap.put("lessonId", lessonId);
        paramMap.put("time", time);
        client.sendNormalRequest(Urls.getUpdateLearnTime(), paramMap, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data)
                    throws JSONException {
                int code = response.getInt("code");
            }
        });
    }

    /**
     * 完成直播课程
     * @param courseId
     * @param lessonId
     */
    public void finishLesson(int courseId,int  lessonId){
        // Nothing is sent when lessonId is 0 or negative. Because the "lessonId" extra defaults to
        // 0, a launch without it never reports completion.
        if(lessonId>0){
            Map<String,Object> paramMap = new HashMap<String,Object>();
            paramMap.put("courseId", courseId);
            paramMap.put("lessonId", lessonId);
            // The relative path "lesson/learnFinish" is passed directly, unlike updateLearnTime,
            // which gets its address from Urls.
            new SchoolApiClient(this).sendNormalRequest("lesson/learnFinish", paramMap, new SchoolApiListener() {
                @Override
                public void handleResponse(JSONObject response, JSONObject data)
                        throws JSONException {
                    int code = response.getInt("code");
                }
            });
        }

    }

    /**
     * Asks the mobile API for the first page of up to 20 papers for facePaper and fills the paper
     * list from the response.
     */
    private void getLessonPaperRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("size", 20);
        paramMap.put("page", 1);
        paramMap.put("facePaper", facePaper);

        client.sendNormalRequest(Request.Method.POST, Urls.getLessonPaperUrl(), paramMap, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) {
                int code = response.optInt("code");
                // Only code 0 replaces the list. Any other code leaves both the list and the
                // toggle's visibility unchanged.
                if (code == 0) {
                    lessonPaperInfoList.clear();
                    lessonPaperInfoList.addAll(CourseHandler.getLessonPaperList(data));
                    mLessonPaperAdapter.notifyDataSetChanged();
                    // With no papers the chat/paper toggle is hidden, so the chat list stays the
                    // only view in that area.
                    if(lessonPaperInfoList.isEmpty()) {
                        tvChatOrPaper.setVisibility(View.GONE);
                    } else {
                        tvChatOrPaper.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
