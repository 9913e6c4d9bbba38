/*
 * Runs a student's view of a live class. It asks the school API for an entry signature, joins the
 * SDK live room with it, and only after a successful launch subscribes chat, quizzes, speaker
 * video, lotteries and the announcement to that room's streams. The slide view, video-control
 * overlay and homework list are set up before the join, so they exist before any room event
 * arrives. Incoming chat feeds two shared lists, one with every message and one with teacher or
 * assistant messages, and a checkbox swaps which list backs the chat adapter. setPortraitScreen
 * and setLandscapeScreen rebuild the layout parameters of the slide, chat and speaker-video
 * regions when full screen is toggled, and onDestroy quits the room and releases the views and
 * pending messages.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPLotteryResultModel;
import com.baijiayun.livecore.models.LPShortResult;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IAnnouncementModel;
import com.baijiayun.livecore.models.imodels.IExpressionModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.ppt.PPTView;
import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.DensityUtil;
import com.belriro.entity.LessonPaperInfo;
import com.belriro.entity.News;
import com.belriro.gwy.InterviewResultActivity;
import com.belriro.gwy.InterviewSimulationActivity;
import com.belriro.gwy.NewBaseActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.EmojiAdapter;
import com.belriro.gwy.adapter.LessonPaperAdapter;
import com.belriro.gwy.bjy.adapter.ChatAdapter;
import com.belriro.gwy.bjy.widget.LotteryAnimView;
import com.belriro.gwy.bjy.widget.LotteryResultView;
import com.belriro.gwy.bjy.widget.QuestionResultView;
import com.belriro.gwy.bjy.widget.QuestionView;
import com.belriro.gwy.bjy.widget.SpeakVideoView;
import com.belriro.gwy.bjy.widget.VideoControlView;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.CourseHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.GoodsListDialog;
import com.belriro.util.KeyboardUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BjyLiveActivity
 * @Description: 百家云直播页面
 */

public class BjyLiveActivity extends NewBaseActivity {
    /**
     * 是否首次加载历史聊天记录
     */
    private boolean loadHistoryChatFirst = true;
    /**
     * 直播间ID
     */
    private String roomId;
    /**
     * 公屏聊天Recyclerview
     */
    private RecyclerView mChatRecyclerView;

    /**
     * Chat panel container. In portrait it sits full width under the middle bar. In landscape it
     * becomes a right-hand strip one third of mHeight wide and stays hidden until the control view
     * asks to show it.
     */
    private RelativeLayout mChatLayout;
    /**
     * Holds the slide view. Its height is mWidth*3/4 in portrait, and in landscape it fills the
     * space left of the chat panel.
     */
    private RelativeLayout mPPTLayout;
    /**
     * Speaker video view. It stays GONE until videoPlay receives a media model whose video is on.
     */
    private SpeakVideoView mSpeakVideoView;
    /**
     * Replaced with a new instance whenever the teacher-only checkbox flips. Code that notifies or
     * counts items must read this field at that moment rather than keep an older reference.
     */
    private ChatAdapter chatAdapter;
    /**
     * Null until onLaunchSuccess stores it. sendMessage and onDestroy test for null, while the
     * init* methods that use it are only called after it is set.
     */
    private LiveRoom liveRoom;
    private EditText mMessageContentEt;
    /**
     * 发送按钮
     */
    private TextView mSendTv;
    /**
     * Overlay with back, full-screen and chat toggles. mHandler shows and hides it.
     */
    private VideoControlView mVideoControlView;
    private View coverView;
    /**
     * Message codes handled by mHandler.
     */
    private static final int HIDE_VIDEO_CONTROL = 1;
    private static final int SHOW_VIDEO_CONTROL = 2;
    /**
     * Mirrors the overlay's visibility as set by mHandler, so a tap on the cover view knows
     * whether to hide or show it.
     */
    private boolean videoControlShow;
    /**
     * 表情布局
     */
    private RecyclerView mEmojiRecyclerView;
    private EmojiAdapter emojiAdapter;
    /**
     * 表情按钮
     */
    private ImageView mEmojiIv;
    /**
     * Set by the emoji button and cleared when the text field is tapped, which keeps the button's
     * toggle in step with the emoji panel.
     */
    private boolean emojiShow;
    /**
     * "New messages" hint. It is shown when a message arrives while the chat list is scrolled away
     * from the bottom, and hidden once the list reaches the bottom.
     */
    private TextView mNewMessageTv;
    private PPTView mPPTView;
    /**
     * 只看老师
     */
    private CheckBox mTeacherMsgCb;
    /**
     * Every chat message in arrival order: the first history batch, then each received message.
     */
    private List<IMessageModel> iMessageModelList = new ArrayList<>();
    /**
     * Only messages whose sender type is Teacher or Assistant. It is filled alongside
     * iMessageModelList so the teacher-only view needs no filtering.
     */
    private List<IMessageModel> teacherMsgList = new ArrayList<>();
    /**
     * 表情资源集合
     */
    private List<IExpressionModel> expressionModelList = new ArrayList<>();
    /**
     * 主界面
     */
    private RelativeLayout mMainLayout;
    /**
     * Screen size captured once in initView and reused after rotation. Landscape sizes derive from
     * mHeight, e.g. a 1920-pixel height gives a 640-pixel-wide chat strip.
     */
    private int mHeight;
    private int mWidth;
    /**
     * 状态栏占位
     */
    private View statusBar;
    /**
     * 是否是竖屏模式
     */
    private boolean isPortraitScreen = true;
    /**
     * 中间布局
     */
    private RelativeLayout mMiddleLayout;
    /**
     * 作业or聊天
     */
    private TextView tvChatOrPaper;
    /**
     * 作业列表切换试卷Rv
     */
    private RecyclerView mPaperRecyclerView;
    /**
     * 是否是聊天tab
     */
    private boolean isChatTab = true;
    /**
     * 历史作业适配器
     */
    private LessonPaperAdapter mLessonPaperAdapter;
    /**
     * 历史作业列表数据
     */
    private List<LessonPaperInfo> lessonPaperInfoList = new ArrayList<>(10);
    /**
     * (直播页)查看课件
     */
    private ImageView mCourseIv;
    private ArrayList<News> newsList;
    /**
     * 抽奖揭晓动画
     */
    private LotteryAnimView mLotteryAnimView;
    /**
     * 抽奖结果
     */
    private LotteryResultView mLotteryResultView;
    private TextView mNoticeTv;
    /**
     * Latest announcement text from the room. It is read only when the notice button is tapped.
     */
    private String mNoticeContent;
    /**
     * Paper id from the intent extra "facePaper", sent as a parameter of the homework-list
     * request.
     */
    private String facePaper;
    /**
     * 答题视图
     */
    private QuestionView mQuestionView;
    private QuestionResultView mQuestionResultView;
    /**
     * Question model from the most recent answer-start event. The answer-end callback reads it to
     * show results, and it is not cleared afterwards.
     */
    private LPAnswerModel lpAnswerModel;
    /**
     * Chat label shown only in landscape, placed between the speaker video and the chat list.
     */
    private TextView mMiddleChatTv;

    /**
     * Created during activity construction on the main thread, so this no-argument Handler runs
     * its messages on the main looper and may touch views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_VIDEO_CONTROL://隐藏视频控制器
                    mVideoControlView.setVisibility(View.GONE);
                    videoControlShow = false;
                    break;
                case SHOW_VIDEO_CONTROL://显示
                    mVideoControlView.setVisibility(View.VISIBLE);
                    videoControlShow = true;
                    // Each show schedules its own hide 3000 ms later, so the controls disappear
                    // without a second tap.
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are applied before super.onCreate and setContentView, so they are in
        // place when the content view is attached.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //开启硬件加速
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Keeps the display awake for the whole time this activity's window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the first entry of SUPPORTED_ABIS is the preferred ABI, and
            // older releases expose it as CPU_ABI. Either way only the primary ABI is checked.
            if (Build.SUPPORTED_ABIS[0].contains("x86")) {
                ToastUtils.show(this, "暂不支持x86系统");
                // finish() does not return from onCreate, so setContentView and initView below
                // still run once before the activity closes.
                super.finish();
            }
        } else {
            if (Build.CPU_ABI.contains("x86")) {
                ToastUtils.show(this, "暂不支持x86系统");
                super.finish();
            }
        }


        setContentView(R.layout.activity_bjy_live);
        // initView binds every view and starts the async requests, so it must follow
        // setContentView.
        initView();
    }

    private void initView() {
        mNewMessageTv = findViewById(R.id.tv_new_message);
        mMainLayout = findViewById(R.id.rl_main);

        // Measured at startup while the activity is still in its initial portrait mode, and not
        // refreshed on rotation.
        mHeight = DensityUtil.screenHeight(BjyLiveActivity.this);
        mWidth = DensityUtil.screenWidth(BjyLiveActivity.this);
        statusBar = findViewById(R.id.statusBar);

        mMiddleLayout = findViewById(R.id.rl_middle);
        mChatLayout = findViewById(R.id.rl_chat);
        mPPTLayout = findViewById(R.id.rl_ppt);
        mSpeakVideoView = findViewById(R.id.speak_video);
        mSpeakVideoView.setVisibility(View.GONE);
        mSpeakVideoView.setPlayType(SpeakVideoView.PLAY_TYPE_LIVE);
        mTeacherMsgCb = findViewById(R.id.cb_teacherMsg);
        mChatRecyclerView = findViewById(R.id.rv_chat);
        mEmojiRecyclerView = findViewById(R.id.rv_emoji);
        mSendTv = findViewById(R.id.tv_send);
        mEmojiIv = findViewById(R.id.iv_emoji);
        mMessageContentEt = findViewById(R.id.et_send_content);
        // Gives the placeholder the real status bar height so the slide layout, anchored BELOW it,
        // starts under the system bar.
        statusBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));

        mNoticeTv = findViewById(R.id.btn_notice);//公告textview
        mMiddleChatTv = findViewById(R.id.tv_middle_chat);//文字聊天textview

        // Null when the extra is absent. initPaper and setPortraitScreen then keep the course
        // button hidden.
        newsList = getIntent().getParcelableArrayListExtra("news_list");
        //试卷ID
        facePaper = getIntent().getStringExtra("facePaper");
        roomId = getIntent().getStringExtra("room_id");

        int paddingParent = DensityUtil.dip2px(this, 10);
        // Columns come from usable width divided by a 40 dp cell. At density 3 on a 1080-pixel
        // screen: padding 30 px, cell 120 px, (1080 - 60) / 120 = 8.5, truncated to 8 columns.
        int emojiColumns = (DensityUtil.screenWidth(this) - paddingParent * 2) / DensityUtil.dip2px(this, 40);
        //添加表情布局
        mEmojiRecyclerView.setLayoutManager(new GridLayoutManager(this, emojiColumns));
        mEmojiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiShow) {
                    emojiShow = false;
                    mEmojiRecyclerView.setVisibility(View.GONE);
                } else {
                    emojiShow = true;
                    // Hides the keyboard before showing the panel so the two don't stack over the
                    // chat.
                    KeyboardUtils.hideSoftInput(BjyLiveActivity.this, mMessageContentEt);
                    mEmojiRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        mChatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The loading state is dismissed on a failed sign reply, on launch error, or on launch
        // success.
        showLoading(this);

        // initSign runs last because its reply leads to joining the room, and the launch callback
        // needs the slide view, chat list and controls already bound.
        initVideoControl();
        initPPT();
        initPaper();
        initSign();
    }

    /**
     * 获取进入直播间的签名
     */
    private void initSign() {
        // Posts the room id, the user's id, name and avatar from ConfigManager, and role 0 to the
        // sign endpoint. A code of 0 proceeds to initLiveRoom with the returned sign; any other
        // code only clears the loading state.
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("user_number", ConfigManager.instance().getUserID());
        map.put("user_name", ConfigManager.instance().getNickName());
        map.put("user_role", 0);
        map.put("user_avatar", ConfigManager.instance().getUserAvatar());
        client.sendNormalRequest(Urls.getEnterSignUrl(), map, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") == 0) {
                    // roomId must hold a decimal number, because Long.parseLong throws
                    // NumberFormatException otherwise. The student user type is fixed here.
                    initLiveRoom(Long.parseLong(roomId), ConfigManager.instance().getUserID(), ConfigManager.instance().getNickName(), LPConstants.LPUserType.Student, ConfigManager.instance().getUserAvatar(), data.optString("sign"));
                } else {
                    hideLoading();
                }
            }
        });
    }

    private void initPaper() {
        tvChatOrPaper = findViewById(R.id.tv_chat_or_paper);
        mPaperRecyclerView = findViewById(R.id.rv_paper);
        //查看课件
        mCourseIv = findViewById(R.id.iv_course);
        // Without news entries there is nothing for the course dialog to list, so the button is
        // hidden from the start.
        if (newsList == null || newsList.isEmpty()) {
            mCourseIv.setVisibility(View.GONE);
        }
        mCourseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GoodsListDialog(BjyLiveActivity.this, new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String s) {
                    }
                }, newsList).showGoodsListDialog();
            }
        });

        mPaperRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLessonPaperAdapter = new LessonPaperAdapter(lessonPaperInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The status string picks the action. "0" opens the simulation with the paper id,
                // and "2" opens the result screen with the exercise id; both pass the list
                // position as INDEX. "1" only shows a toast, and any other value does nothing.
                LessonPaperInfo lessonPaperInfo = lessonPaperInfoList.get(position);
                if ("0".equals(lessonPaperInfo.getStatus())) {//等待答题
                    startActivity(new Intent(BjyLiveActivity.this, InterviewSimulationActivity.class)
                            .putExtra("ID", lessonPaperInfo.getId())
                            .putExtra("INDEX", position));
                } else if ("1".equals(lessonPaperInfo.getStatus())) {//等待批改
                    ToastUtils.show(BjyLiveActivity.this, "批改中...");
                } else if ("2".equals(lessonPaperInfo.getStatus())) {//批改完成
                    startActivity(new Intent(BjyLiveActivity.this, InterviewResultActivity.class)
                            .putExtra("ID", lessonPaperInfo.getExerciseId())
                            .putExtra("INDEX", position));
                }
            }
        });
        mPaperRecyclerView.setAdapter(mLessonPaperAdapter);

        // Toggles between the homework list and the chat list. The chat branch goes through
        // showChatRecyclerView so the label and isChatTab stay consistent with the rotation
        // handlers that also call it.
        tvChatOrPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChatTab) {
                    isChatTab = false;
                    tvChatOrPaper.setText("查看聊天");
                    mPaperRecyclerView.setVisibility(View.VISIBLE);
                    mChatRecyclerView.setVisibility(View.GONE);
                } else {
                    showChatRecyclerView();
                }
            }
        });

        // The homework list is requested at startup and independently of the live-room join.
        getLessonPaperRequest();
    }

    /**
     * 显示聊天消息列表
     */
    private void showChatRecyclerView() {
        // Also called on every orientation switch, which forces the chat tab back into view.
        isChatTab = true;
        tvChatOrPaper.setText("查看作业");
        mPaperRecyclerView.setVisibility(View.GONE);
        mChatRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化视频相关控件
     */
    private void initVideoControl() {
        mVideoControlView = findViewById(R.id.video_control);
        // Starts hidden; the cover view's tap handler drives it through mHandler.
        mVideoControlView.setVisibility(View.GONE);
        mVideoControlView.setControlListener(new VideoControlView.VideoControlListener() {
            @Override
            public void onBack() {
                // Back from the overlay mirrors the hardware back key: in portrait it closes the
                // screen, in landscape it returns to portrait.
                if (isPortraitScreen) {
                    finish();
                } else {//横屏状态下,返回变成竖屏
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
                mChatLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideChatView() {
                mChatLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化ppt相关控件
     */
    private void initPPT() {
        coverView = findViewById(R.id.cover);
        mPPTView = findViewById(R.id.pptView);

        //设置PPTView显示方式为铺满屏幕显示
        mPPTView.hidePageView();
        // Page numbers are hidden and slides are scaled to fill the view.
        mPPTView.setPPTShowWay(LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN);

        //设置PPTLayout的高度为屏幕宽度的3/4
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APPUtils.getScreenWidth(this) * 3 / 4);
        // The slide area is 3/4 of the screen width high, e.g. 1080 px wide gives 810 px.
        // Anchoring BELOW the status bar keeps it under the placeholder.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.statusBar);
        mPPTLayout.setLayoutParams(layoutParams);

        // A transparent cover over the slides takes taps, so a tap toggles the video controls.
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoControlShow) {
                    mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                } else {
                    // Dropping a pending hide before showing again gives the controls a full three
                    // seconds, and only one hide timer is ever queued.
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                }
            }
        });
    }

    /**
     * 初始化并加入直播课堂
     *
     * @param userType LPUserType {@link LPConstants.LPUserType}
     * @param avatar   用户头像
     * @param sign     登录签名
     */
    private void initLiveRoom(long roomId, String userNumber, String userName, LPConstants.LPUserType userType, String avatar, String sign) {
        /**
         * 是否在进入直播间的时候自动播放老师分享的音视频
         */
        LiveSDK.AUTO_PLAY_SHARING_SCREEN_AND_MEDIA = false;
        // Both static SDK settings are assigned before enterRoom so they apply to this launch.
        LiveSDK.customEnvironmentPrefix = "YOUR_ENVIRONMENT_PREFIX";
        // enterRoom reports progress, then ends in either onLaunchError or onLaunchSuccess, which
        // are the only places that continue the join flow.
        LiveSDK.enterRoom(this, roomId, userNumber, userName, userType, avatar, sign, new LPLaunchListener() {
            @Override
            public void onLaunchSteps(int percent, int totalPercent) {
                LogUtil.e("initLiveRoom", "onLaunchSteps " + percent + "-----" + totalPercent);
            }

            @Override
            public void onLaunchError(LPError lpError) {
                // On failure the activity stays open without a room. liveRoom remains null, so
                // sending chat does nothing and onDestroy skips quitRoom.
                hideLoading();
                ToastUtils.show(BjyLiveActivity.this, "加载失败");
            }

            @SuppressLint("CheckResult")
            @Override
            public void onLaunchSuccess(LiveRoom liveRoom) { //成功后回调
                hideLoading();
                // Stored before the init* calls below, which all dereference liveRoom.
                BjyLiveActivity.this.liveRoom = liveRoom;
                //将liveroom传入使用ppt渲染的view
                BjyLiveActivity.this.mPPTView.attachLiveRoom(liveRoom);

                // Each of these subscribes to this room's streams, so they run once, right after
                // the room is known.
                initChat();
                initAnswer();
                initSpeak();
                initLottery();
                initNotice();
            }
        });
    }

    /**
     * 播放老师开启的音视频
     *
     * @param mediaModel {@link IMediaModel}
     */
    private void videoPlay(IMediaModel mediaModel) {
        // The view is only made visible when video is on, but playback is started for every model
        // passed in.
        if (mediaModel.isVideoOn()) {
            mSpeakVideoView.setVisibility(View.VISIBLE);
        }
        liveRoom.getPlayer().playVideo(mediaModel.getMediaId(), mSpeakVideoView.getLPVideoView());
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        final String content = mMessageContentEt.getText().toString();
        // Blank input gets a toast and nothing is cleared or sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "请输入您的聊天内容");
            return;
        }
        // Before the room has launched the typed text is left in the box and nothing else happens.
        if (liveRoom != null) {
            mMessageContentEt.setText("");
            KeyboardUtils.hideSoftInput(this, mMessageContentEt);
            mEmojiRecyclerView.setVisibility(View.GONE);
            // The send waits 500 ms. content was captured as a final local before the field was
            // cleared, so the delayed runnable still sends the typed text.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Jumps to the current adapter's last item, which is -1 when the list is
                    // empty.
                    mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                    mNewMessageTv.setVisibility(View.GONE);
                    //发送文本消息
                    liveRoom.getChatVM().sendMessage(content);
                }
            }, 500);
        }
    }

    /**
     * 初始化聊天
     * 加载聊天区域数据,
     * 监听聊天消息,
     * 初始化表情
     */
    @SuppressLint("CheckResult")
    private void initChat() {
        // Tapping the hint jumps to the newest message and dismisses the hint.
        mNewMessageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                mNewMessageTv.setVisibility(View.GONE);
            }
        });
        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    // canScrollVertically(1) is false only at the bottom, which means the user has
                    // caught up with new messages.
                    if (!mChatRecyclerView.canScrollVertically(1)) {//已经滚动到底部,新消息数消失
                        mNewMessageTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        //添加聊天适配器
        chatAdapter = new ChatAdapter(iMessageModelList);

        mChatRecyclerView.setAdapter(chatAdapter);
        //只看老师的消息
        mTeacherMsgCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching filters swaps in a new adapter over the other list, then scrolls to
                // its last item.
                if (isChecked) {
                    chatAdapter = new ChatAdapter(teacherMsgList);
                    mChatRecyclerView.setAdapter(chatAdapter);
                    mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                } else {
                    chatAdapter = new ChatAdapter(iMessageModelList);
                    mChatRecyclerView.setAdapter(chatAdapter);
                    mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
        });
        mMessageContentEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiShow = false;
                mEmojiRecyclerView.setVisibility(View.GONE);
            }
        });
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // The IME send action behaves like the send button. Returning false lets the editor's
        // default handling continue.
        mMessageContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                }
                return false;
            }
        });


        // Each received message goes into the full list, and also into the teacher list when the
        // sender is a Teacher or Assistant. Only the adapter that is currently shown is notified,
        // at its last position.
        liveRoom.getChatVM().getObservableOfReceiveMessage().subscribe(new Consumer<IMessageModel>() {
            @Override
            public void accept(IMessageModel messageModel) {
                String channel = messageModel.getChannel();
                String content = messageModel.getFrom().getName() + ":" + messageModel.getContent();
                LogUtil.e("liveRoom.initChat==>", channel + ":" + content + ":" + messageModel.getUrl() + ":" + messageModel.getTimestamp());
                iMessageModelList.add(messageModel);
                LPConstants.LPUserType userType = messageModel.getFrom().getType();
                boolean fromTeacher = (userType == LPConstants.LPUserType.Assistant) || (userType == LPConstants.LPUserType.Teacher);
                if (fromTeacher) {
                    teacherMsgList.add(messageModel);
                }
                //局部刷新
                if (!mTeacherMsgCb.isChecked() || fromTeacher) {
                    chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
                }
                // If the user has scrolled up, the hint is shown instead of pulling the list down;
                // otherwise the list follows the new message.
                if (mChatRecyclerView.canScrollVertically(1)) {//如果聊天记录在上滑
                    mNewMessageTv.setVisibility(View.VISIBLE);
                } else {
                    mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                    mNewMessageTv.setVisibility(View.GONE);
                }
            }
        });
        //历史聊天记录
        liveRoom.getChatVM().getObservableOfNotifyDataChange().subscribe(new Consumer<List<IMessageModel>>() {
            @Override
            public void accept(List<IMessageModel> iMessageModels) throws Exception {
                // Only the first data-change batch is taken as history. Later notifications are
                // ignored, so history is appended to the lists once.
                if (loadHistoryChatFirst) {
                    iMessageModelList.addAll(iMessageModels);
                    for (IMessageModel iMessageModel : iMessageModels) {
                        LPConstants.LPUserType userType = iMessageModel.getFrom().getType();
                        if ((userType == LPConstants.LPUserType.Assistant) || (userType == LPConstants.LPUserType.Teacher)) {
                            teacherMsgList.add(iMessageModel);
                        }
                    }
                    loadHistoryChatFirst = false;
                    // A whole-list refresh is used because a batch of unknown size was appended at
                    // once.
                    chatAdapter.notifyDataSetChanged();
                }
            }
        });

        // Clearing first means the expressions list holds exactly the room's current set.
        expressionModelList.clear();
        expressionModelList.addAll(liveRoom.getChatVM().getExpressions());

        // Tapping an expression appends its box name to the end of the current input text.
        emojiAdapter = new EmojiAdapter(expressionModelList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(mMessageContentEt.getText().toString()).append(expressionModelList.get(position).getBoxName());
                mMessageContentEt.setText(buffer.toString());
            }
        });
        mEmojiRecyclerView.setAdapter(emojiAdapter);
    }

    /**
     * 发言:初始化视频
     */
    @SuppressLint("CheckResult")
    private void initSpeak() {
        // The subscription is made before requestActiveUsers below, so the reply to that request
        // reaches this consumer.
        liveRoom.getSpeakQueueVM().getObservableOfActiveUsers().subscribe(new Consumer<List<IMediaModel>>() {
            @Override
            public void accept(List<IMediaModel> iMediaModelList) throws Exception {
                if (iMediaModelList != null && !iMediaModelList.isEmpty()) {
                    for (IMediaModel iMediaModel : iMediaModelList) {
                        // Only the first active user with video on is played, and the loop stops
                        // there. Users with audio only are skipped.
                        if (iMediaModel.isVideoOn()) {//只播放视频,不需要音频
                            videoPlay(iMediaModel);
                            break;
                        }
                    }
                }
            }
        });
        liveRoom.getSpeakQueueVM().requestActiveUsers();
        // Later publishes from the room are played as they arrive, observed on the main thread
        // because videoPlay changes view visibility.
        liveRoom.getSpeakQueueVM().getObservableOfMediaPublish().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<IMediaModel>() {
            @Override
            public void accept(IMediaModel mediaModel) {
                videoPlay(mediaModel);
            }
        });
    }

    /**
     * 初始化抽奖
     */
    @SuppressLint("CheckResult")
    private void initLottery() {
        //抽奖结束回调
        liveRoom.getToolBoxVM().getObservableOfLottery().subscribe(new Consumer<LPLotteryResultModel>() {
            @Override
            public void accept(LPLotteryResultModel lpLotteryResultModel) throws Exception {
                // hitList holds the winners. A null or empty list ends the callback without
                // showing any lottery view.
                List<LPUserModel> lpUserModelList = lpLotteryResultModel.hitList;
                String currentUid = liveRoom.getCurrentUser().getNumber();
                if (lpUserModelList == null || lpUserModelList.isEmpty()) {
                    return;
                }
                // The current user's number is compared with each winner's number. Example: if the
                // current number is in the list, the winning view is shown and the loop returns
                // early; otherwise the losing view is shown once after the loop.
                for (LPUserModel lpUserModel : lpUserModelList) {
                    if (currentUid.equals(lpUserModel.number)) {
                        //当前用户中奖
                        showLotteryView(true, lpLotteryResultModel.beginTime);
                        return;
                    }
                }
                showLotteryView(false, lpLotteryResultModel.beginTime);
            }
        });
    }

    private void showLotteryView(final boolean isWin, final long beginTime) {
        // The lottery stream is subscribed without observeOn, so the view work is posted with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {//抽奖动画
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.alignWithParent = true;
                mLotteryAnimView = new LotteryAnimView(BjyLiveActivity.this);
                mLotteryAnimView.setLayoutParams(params);

                mLotteryAnimView.setAnimListener(new LotteryAnimView.AnimListener() {
                    @Override
                    public void onAnimDismiss() {//动画结束
                        mMainLayout.removeView(mLotteryAnimView);
                        mLotteryAnimView = null;
                        showLotteryResult(isWin, beginTime);
                    }
                });
                mMainLayout.addView(mLotteryAnimView);
                mLotteryAnimView.startAnim();
            }
        });
    }

    /**
     * 显示抽奖结果
     *
     * @param isWin     是否中奖
     * @param beginTime 开始时间
     */
    private void showLotteryResult(boolean isWin, final long beginTime) {
        // Builds a full-screen result view, with beginTime kept for the submit call.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.alignWithParent = true;
        //移除已显示的抽奖结果
        if (mLotteryResultView != null) {
            mMainLayout.removeView(mLotteryResultView);
            mLotteryResultView = null;
        }
        mLotteryResultView = new LotteryResultView(this);
        // init decides whether the view shows the winning form or the losing message.
        mLotteryResultView.init(isWin);
        mLotteryResultView.setLayoutParams(params);
        mLotteryResultView.setLotteryInfoSubmitListener(new LotteryResultView.LotteryInfoSubmitListener() {
            @Override
            public void cancel() {
                mMainLayout.removeView(mLotteryResultView);
                mLotteryResultView = null;
            }

            @Override
            public void submit(String name, String tel) {
                LogUtil.e("TAG", "name == " + name + " |phone == " + tel);
                mMainLayout.removeView(mLotteryResultView);
                mLotteryResultView = null;
                // The winner's name and phone number are sent together with the draw's beginTime.
                // The reply is consumed without any action.
                liveRoom.getToolBoxVM().sendLotteryResult(beginTime, name, tel).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LPShortResult>() {
                    @Override
                    public void accept(LPShortResult lpShortResult) throws Exception {
                    }
                });
            }
        });
        mMainLayout.addView(mLotteryResultView);
    }

    /**
     * 初始化公告
     */
    @SuppressLint("CheckResult")
    private void initNotice() {
        // The announcement is requested, and each change updates mNoticeContent on the main
        // thread. The dialog shows whatever is cached when the button is tapped.
        liveRoom.requestAnnouncement();
        liveRoom.getObservableOfAnnouncementChange().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<IAnnouncementModel>() {
            @Override
            public void accept(IAnnouncementModel iAnnouncementModel) {
                mNoticeContent = iAnnouncementModel.getContent();
                iAnnouncementModel.getLink();
            }
        });
        mNoticeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mNoticeContent)) {
                    // With no announcement the placeholder text is stored in mNoticeContent and
                    // shown in the dialog.
                    mNoticeContent = "暂无公告";
                }
                DialogUtils.showTipsDialog(BjyLiveActivity.this, mNoticeContent);
            }
        });
    }

    /**
     * 初始化答题
     */
    @SuppressLint("CheckResult")
    private void initAnswer() {
        //答题开始控制
        liveRoom.getToolBoxVM().getObservableOfAnswerStart().subscribe(new Consumer<LPAnswerModel>() {
            @Override
            public void accept(final LPAnswerModel lpAnswerModel) throws Exception {
                // The model is kept on the activity so the answer-end callback can show results
                // for the same question. Any earlier result view is taken off the screen before
                // the new quiz appears.
                BjyLiveActivity.this.lpAnswerModel = lpAnswerModel;
                if (mQuestionResultView != null) {
                    mMainLayout.removeView(mQuestionResultView);
                }
                // The answer-start stream is subscribed without observeOn, so the quiz view is
                // built inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.alignWithParent = true;
                        mQuestionView = new QuestionView(BjyLiveActivity.this);
                        mQuestionView.setQuestionListener(new QuestionView.QuestionListener() {
                            @Override
                            public void onDismiss() {
                                // Dismissing and submitting both detach the view, call its
                                // onDestroy, and clear the field, so a later answer-end event
                                // finds nothing to remove.
                                mMainLayout.removeView(mQuestionView);
                                mQuestionView.onDestroy();
                                mQuestionView = null;
                            }

                            @Override
                            public void onSubmit(int result) {
                                //提交答案
                                liveRoom.getToolBoxVM().submitAnswers(lpAnswerModel);
                                mMainLayout.removeView(mQuestionView);
                                mQuestionView.onDestroy();
                                mQuestionView = null;
                                ToastUtils.show(BjyLiveActivity.this, "答案已提交");
                            }
                        });
                        mQuestionView.setLayoutParams(params);
                        mQuestionView.setLPAnswerModel(lpAnswerModel);
                        mMainLayout.addView(mQuestionView);
                    }
                });

            }
        });
        //答题结束回调
        liveRoom.getToolBoxVM().getObservableOfAnswerEnd().subscribe(new Consumer<LPAnswerEndModel>() {
            @Override
            public void accept(LPAnswerEndModel lpAnswerEndModel) throws Exception {
                //移除答题区
                if (mQuestionView != null) {
                    mMainLayout.removeView(mQuestionView);
                    mQuestionView.onDestroy();
                    mQuestionView = null;
                }
                //显示答题结果
                if (lpAnswerModel != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.alignWithParent = true;
                    mQuestionResultView = new QuestionResultView(BjyLiveActivity.this);
                    mQuestionResultView.setLPAnswerModel(lpAnswerModel);
                    mQuestionResultView.setResultListener(new QuestionResultView.ResultListener() {
                        @Override
                        public void onDismiss() {
                            mMainLayout.removeView(mQuestionResultView);
                            mQuestionResultView = null;
                        }
                    });
                    mQuestionResultView.setLayoutParams(params);
                    mMainLayout.addView(mQuestionResultView);
                }
            }
        });

    }

    /**
     * 切换为竖屏
     */
    private void setPortraitScreen() {
        // Restores the non-fullscreen system bars with light status-bar text and keyboard
        // handling.
        ImmersionBar.with(this).keyboardEnable(true).navigationBarColor(R.color.line).statusBarDarkFont(false).init();//状态栏文字浅色

        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // The fullscreen bit is cleared by masking, so every other window flag keeps its value.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // The widgets get portrait here and landscape in setLandscapeScreen.
        mVideoControlView.setScreenStatus(Configuration.ORIENTATION_PORTRAIT);
        mSpeakVideoView.setScreenStatus(Configuration.ORIENTATION_PORTRAIT);
        // The back key and the overlay's back button read this flag to choose between leaving and
        // rotating.
        isPortraitScreen = true;
        statusBar.setVisibility(View.VISIBLE);
        KeyboardUtils.hideSoftInput(this, mMessageContentEt);
        mEmojiRecyclerView.setVisibility(View.GONE);

        //显示出中间底部布局
        mMiddleLayout.setVisibility(View.VISIBLE);

        //强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //ppt
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mWidth * 3 / 4);
        // Same slide height rule as initPPT: mWidth*3/4 under the status bar.
        params.addRule(RelativeLayout.BELOW, R.id.statusBar);
        mPPTLayout.setLayoutParams(params);

        //视频
        int videoHeight = DensityUtil.dip2px(this, 40);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
        videoParams.addRule(RelativeLayout.BELOW, R.id.rl_ppt);

        //聊天区
        RelativeLayout.LayoutParams chatParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The chat panel fills everything below the middle bar and is made visible again, undoing
        // its landscape hidden state.
        chatParams.addRule(RelativeLayout.BELOW, R.id.rl_middle);
        mChatLayout.setLayoutParams(chatParams);
        mChatLayout.setVisibility(View.VISIBLE);

        //讲话视频
        RelativeLayout.LayoutParams videoParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 120), DensityUtil.dip2px(this, 68));
        // The speaker video becomes a small 120 x 68 dp tile in the top-right corner.
        videoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mSpeakVideoView.setLayoutParams(videoParam);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // The chat list takes the full width and ends above the bottom input bar.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_bottom);
        mChatRecyclerView.setLayoutParams(layoutParams);
        //显示聊天内容,隐藏作业
        showChatRecyclerView();
        // The course button returns only when there are news entries, matching its initial
        // visibility rule in initPaper.
        if (newsList != null && !newsList.isEmpty()) {
            mCourseIv.setVisibility(View.VISIBLE);
        } else {
            mCourseIv.setVisibility(View.GONE);
        }
        mMiddleChatTv.setVisibility(View.GONE);
    }

    /**
     * 切换为横屏
     */
    private void setLandscapeScreen() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // The fullscreen bit is set by OR, so other window flags are preserved.
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        mVideoControlView.setScreenStatus(Configuration.ORIENTATION_LANDSCAPE);
        mSpeakVideoView.setScreenStatus(Configuration.ORIENTATION_LANDSCAPE);
        isPortraitScreen = false;
        KeyboardUtils.hideSoftInput(this, mMessageContentEt);
        mEmojiRecyclerView.setVisibility(View.GONE);
        // The landscape orientation is requested after the views are told they are in landscape,
        // and the status bar placeholder and middle bar are hidden.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mMiddleLayout.setVisibility(View.GONE);
        statusBar.setVisibility(View.GONE);

        //聊天
        RelativeLayout.LayoutParams chatParams = new RelativeLayout.LayoutParams(mHeight / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        // The chat strip is mHeight/3 wide on the right edge. With mHeight 1920 that is 640 px.
        chatParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mChatLayout.setLayoutParams(chatParams);
        // The chat panel starts hidden in landscape; onShowChatView from the control view reveals
        // it.
        mChatLayout.setVisibility(View.GONE);

        //讲话视频
        RelativeLayout.LayoutParams videoParamLand = new RelativeLayout.LayoutParams(mHeight / 3, mHeight / 3 * 9 / 16);
        // The speaker video is as wide as the chat strip with a 16:9 height, evaluated left to
        // right: 1920/3 = 640, then 640*9/16 = 360.
        videoParamLand.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mSpeakVideoView.setLayoutParams(videoParamLand);

        //中间聊天文字提示
        RelativeLayout.LayoutParams chatTvParams = new RelativeLayout.LayoutParams(mHeight / 3, DensityUtil.dip2px(this, 30));
        // The landscape chat label sits under the speaker video, 30 dp high and as wide as the
        // chat strip.
        chatTvParams.addRule(RelativeLayout.BELOW, R.id.speak_video);
        mMiddleChatTv.setLayoutParams(chatTvParams);


        //聊天记录RecyclerView
        RelativeLayout.LayoutParams chatRecyclerViewParams = new RelativeLayout.LayoutParams(mHeight / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        // The chat list is stacked between the label and the bottom input bar.
        chatRecyclerViewParams.addRule(RelativeLayout.BELOW, R.id.tv_middle_chat);
        chatRecyclerViewParams.addRule(RelativeLayout.ABOVE, R.id.ll_bottom);
        mChatRecyclerView.setLayoutParams(chatRecyclerViewParams);

        //PPT
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The slides take the width that the chat panel does not use.
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rl_chat);
        mPPTLayout.setLayoutParams(layoutParams);

        //显示聊天内容,隐藏作业
        showChatRecyclerView();
        // The course button and homework toggle target are not offered in landscape; only the chat
        // tab is shown.
        mCourseIv.setVisibility(View.GONE);
        mMiddleChatTv.setVisibility(View.VISIBLE);
    }

    /**
     * 退出直播间并释放资源
     */
    @Override
    public void onDestroy() {
        // Leaves the room, destroys the slide view and drops the handler's pending work, then
        // releases an open lottery animation or quiz view. Each step is null-checked because the
        // room or overlay may never have been created.
        super.onDestroy();
        if (liveRoom != null) {
            liveRoom.quitRoom();
        }
        if (mPPTView != null) {
            mPPTView.destroy();
        }
        if (mHandler != null) {
            // A null token removes every message and runnable, including a pending hide and a
            // delayed chat send from sendMessage.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mLotteryAnimView != null) {
            mLotteryAnimView.destroyView();
        }
        if (mQuestionView != null) {
            mQuestionView.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not auto-repeats. In landscape it returns to
        // portrait instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isPortraitScreen) {
                finish();
            } else {
                setPortraitScreen();
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When this callback fires, it reapplies the system bars with dark status-bar text and
        // resize mode for the soft keyboard.
        ImmersionBar.with(this).keyboardEnable(true).navigationBarColor(R.color.line).statusBarDarkFont(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();//状态栏文字深色
    }

    private void getLessonPaperRequest() {
        // Requests page 1 with up to 20 papers for facePaper. On code 0 the list contents are
        // replaced, so a repeated call never duplicates entries.
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> map = new HashMap<>();
        map.put("size", 20);
        map.put("page", 1);
        map.put("facePaper", facePaper);
        client.sendNormalRequest(Request.Method.POST, Urls.getLessonPaperUrl(), map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) {
                // A non-zero code leaves both the list and the toggle's visibility as they were.
                if (response.optInt("code") == 0) {
                    lessonPaperInfoList.clear();
                    lessonPaperInfoList.addAll(CourseHandler.getLessonPaperList(data));
                    mLessonPaperAdapter.notifyDataSetChanged();
                    // With no papers the homework toggle is hidden, so chat remains the only
                    // visible tab.
                    if (lessonPaperInfoList.isEmpty()) {
                        tvChatOrPaper.setVisibility(View.GONE);
                    } else {
                        tvChatOrPaper.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


}
