/*
 * Shows a graded interview answer and plays its recordings. initViewData fetches the detail by id,
 * fills the times, names, score, teacher comment, banner and the list of the learner's answers.
 * One AliPlayer plays both the teacher's feedback and each answer: playVid stores the vid and asks
 * for STS credentials, initSts prepares the player only if that vid is still the latest, and
 * onPrepared starts playback. playPosition tells the once-a-second handler which UI to refresh: an
 * answer row index, -99 for the teacher voice, or -1 before anything is played. The teacher
 * button's playStatus and each row's play status use the same cycle (0 stopped, 1 playing, 2
 * paused), and pauseTeacherVoice and updateVoiceView keep the two in step.
 */
package com.belriro.gwy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.VidSts;
import com.android.volley.Request;
import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.News;
import com.belriro.entity.StsAuthInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.adapter.VoiceAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.InterviewHandler;
import com.belriro.parse.VideoHandler;
import com.belriro.util.DialogUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.TimeZoneUtil;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.FullyLinearLayoutManager;
import com.belriro.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewResultActivity extends NewBaseActivity {

    /**
     * Message code for the progress tick. While one is queued, the handler re-posts it every 1000
     * ms, so at most one should be queued at a time.
     */
    private static final int UPDATE_CURRENT_PLAY_TIME = 1;//更新当前进度息

    @BindView(R.id.surface_view)
    SurfaceView surfaceView;

    @BindView(R.id.tv_correct_content)//批改内容
            TextView tvCorrectContent;

    @BindView(R.id.iv_play)//老师语音播放按钮
            ImageView ivPlay;

    @BindView(R.id.tv_current_time)//当前播放时间
            TextView tvCurrentTime;

    @BindView(R.id.tv_video_time)//老师总时间
            TextView tvVideoTime;

    @BindView(R.id.pb_voice)//老师语音进度
            ProgressBar pbVoice;

    @BindView(R.id.rv_my_answer)
    RecyclerView rvMyAnswer;

    @BindView(R.id.tv_answer_time)
    TextView tvAnswerTime;

    @BindView(R.id.tv_answer_user)
    TextView tvAnswerUser;

    @BindView(R.id.tv_correction_time)
    TextView tvCorrectionTime;

    @BindView(R.id.tv_correction_teacher)
    TextView tvCorrectionTeacher;

    @BindView(R.id.tv_score)
    TextView tvScore;

    @BindView(R.id.ll_teacher_vid)
    LinearLayout llTeacherVidLayout;

    @BindView(R.id.statusBar)
    View statusBar;

    @BindView(R.id.iv_banner)
    RoundAngleImageView bannerIv;

    @BindView(R.id.line)
    View line;

    /**
     * A single player shared by the teacher feedback and all answer rows. It is created in
     * initData, which must run before initViews and initEvent use it.
     */
    private AliPlayer mAliyunVodPlayer;
    /**
     * Teacher feedback button state: 0 means the next tap plays from the start, 1 means playing
     * (the next tap pauses), 2 means paused (the next tap resumes).
     */
    private int playStatus;
    private Unbinder unbinder;
    private String exerciseId;
    private String type;
    private String paperId;
    /**
     * The vid asked for last. It is used to fetch fresh credentials after an expiry error, and to
     * drop STS answers that arrive for an older request.
     */
    private String mCurrentPlayVid;
    private VoiceAdapter mVoiceAdapter;
    /**
     * -1 before any playback, an index into interviewAnswerInfoList while an answer row owns the
     * progress display, or -99 while the teacher voice does.
     */
    private int playPosition = -1;
    /**
     * Vid of the teacher's recorded feedback. When it is empty, the teacher voice layout is
     * hidden.
     */
    private String markVid;
    /**
     * Rows shown by mVoiceAdapter. The list is cleared and refilled in place, never reassigned.
     */
    private List<InterviewAnswerInfo> interviewAnswerInfoList = new ArrayList<>();
    /**
     * News item from the detail response. It decides whether the banner is shown and where a
     * banner tap leads.
     */
    private News news;

    @BindView(R.id.btn_again)
    Button btnAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_result);
        ImmersionBar.with(this).navigationBarColor(R.color.black).statusBarDarkFont(true).init();
        unbinder = ButterKnife.bind(this);
        // The order matters: initData creates the player that initViews and initEvent configure,
        // and initViewData builds the adapter and starts the detail request.
        initData();
        initViews();
        initEvent();
        initViewData();
    }

    private void initData() {
        // ID selects the exercise detail to load. TYPE "mock" hides the retry button.
        exerciseId = this.getIntent().getStringExtra("ID");
        type = this.getIntent().getStringExtra("TYPE");
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
    }

    /**
     * 初始化一些视图
     */
    private void initViews() {
        if("mock".equals(type)){
            btnAgain.setVisibility(View.GONE);
        }
        //关闭视频循环播放
        mAliyunVodPlayer.setLoop(false);
        //缩放模式
        mAliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        //获得SurfaceView 将其传递给播放器
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtils.LOGE("TAG", "aliyunVodPlayer surfaceCreated 成功");
                //设置显示View
                mAliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //重绘
                mAliyunVodPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                //置空显示View
                mAliyunVodPlayer.setDisplay(null);
            }
        });
    }

    /**
     * 设置一些播放器的事件
     */
    private void initEvent() {
        mAliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.LOGE("TAG", "aliyunVodPlayer 播放完成事件");
                // Stops the progress ticks because nothing is playing any more.
                mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
                // If an answer row was playing, it goes back to status 0 so the next tap on it
                // replays it from the start. Otherwise (teacher voice or none), pauseTeacherVoice
                // resets the teacher button, progress bar and playStatus.
                if(playPosition>=0){
                    interviewAnswerInfoList.get(playPosition).setPlayStatus(0);
                    mVoiceAdapter.notifyItemChanged(playPosition);
                }else {
                    pauseTeacherVoice();
                }
            }
        });

        mAliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils.LOGE("TAG", "errorInfo ==" + errorInfo.getMsg() + "|getExtra==" + errorInfo.getExtra());
                LogUtils.LOGE("TAG", "aliyunVodPlayer 出错事件");
                //鉴权过期或者无效
                //STS方式下，鉴权过期需要重新获取STS信息
                ErrorCode code = errorInfo.getCode();
                // Only these two credential-expiry codes trigger a new STS request for
                // mCurrentPlayVid, which prepares and plays it again. Any other error only shows a
                // toast.
                if (code.getValue() == ErrorCode.ERROR_SERVER_POP_TOKEN_EXPIRED.getValue()
                        || code.getValue() == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME.getValue()) {
                    initSts(mCurrentPlayVid);
                } else {
                    ToastUtils.show(InterviewResultActivity.this, "因系统升级，回答不能播放，请再答一次");
                }
            }
        });

        mAliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                //准备完成后开始播放
                LogUtils.LOGE("TAG", "aliyunVodPlayer 准备成功事件");
                // prepare in initSts only starts loading. Playback begins here, once the player
                // reports it is ready.
                mAliyunVodPlayer.start();
            }
        });

        mAliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // The latest position is cached in currentPosition for the handler tick, which
                // divides it by 1000 to show seconds, treating it as milliseconds.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    currentPosition = infoBean.getExtraValue();
                    LogUtil.e("TAG", "currentPosition == " + currentPosition);
                }
            }
        });
    }

    //老师点评语音进度
    private long currentPosition;
    /**
     * Runs each tick on the main thread. It copies currentPosition and the duration into the
     * active answer row, or into the teacher progress bar when playPosition is -99, then queues
     * the next tick. For example, a position of 45000 with a duration of 120000 sets the progress
     * to 37 and shows the times for 45 and 120 seconds.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_CURRENT_PLAY_TIME) {
                if (mAliyunVodPlayer != null) {
                    // The bounds check keeps -1, -99 and any stale index from reaching the list.
                    if(playPosition>=0&&playPosition<interviewAnswerInfoList.size()){
                        interviewAnswerInfoList.get(playPosition).setCurrentTime((int) currentPosition);
                        interviewAnswerInfoList.get(playPosition).setTotalTime((int) mAliyunVodPlayer.getDuration());
                        mVoiceAdapter.notifyItemChanged(playPosition);
                    }else if(playPosition==-99){
                        // The duration is not positive until the source is prepared. The check
                        // avoids a division by zero in the progress calculation.
                        if(mAliyunVodPlayer.getDuration()>0){
                            pbVoice.setProgress((int) (currentPosition * 100 / mAliyunVodPlayer.getDuration()));
                            tvCurrentTime.setText(TimeZoneUtil.secondToTime((int)currentPosition/1000));
                            tvVideoTime.setText(TimeZoneUtil.secondToTime((int)mAliyunVodPlayer.getDuration()/1000));
                        }
                    }
                }
                // The tick is re-posted even when no branch matched, so the loop runs until
                // something removes UPDATE_CURRENT_PLAY_TIME.
                mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME, 1000);
            }
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player when the screen leaves the foreground. playStatus and the row statuses
        // are left as they were.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.pause();
        }
    }

    /**
     * 初始化数据
     */
    private void initViewData() {
        // The detail request runs asynchronously. The views are filled only when the response code
        // is 0 and data is non-null.
        HttpApiClient httpApiClient = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        httpApiClient.sendNormalRequest(Request.Method.GET, Urls.getInterviewDetailByIdUrl(exerciseId), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.optInt("code") == 0) {
                    if (data != null) {
                        InterviewInfo interviewInfo = InterviewHandler.getInterviewInfo(data);
                        if (interviewInfo != null) {
                            // paperId is kept for the retry button, which restarts the simulation
                            // for this paper.
                            paperId = interviewInfo.getPaperId();
                            tvAnswerTime.setText(interviewInfo.getCreateTimeFmt());
                            tvCorrectionTime.setText(interviewInfo.getMarkTimeFmt());
                            tvScore.setText(interviewInfo.getScore());
                            UserInfo answerUser = interviewInfo.getUserInfo();
                            UserInfo teacher = interviewInfo.getMarker();
                            if(answerUser!=null){
                                tvAnswerUser.setText(answerUser.getNickname());
                            }
                            if(teacher!=null){
                                tvCorrectionTeacher.setText(teacher.getNickname());
                            }
                            markVid = interviewInfo.getAlivid();
                            String correctContent = interviewInfo.getCorrect_content();
                            // The teacher voice block is visible only when there is a feedback
                            // vid.
                            if (!TextUtils.isEmpty(markVid)) {
                                llTeacherVidLayout.setVisibility(View.VISIBLE);
                            }else {
                                llTeacherVidLayout.setVisibility(View.GONE);
                            }
                            tvCorrectContent.setText(correctContent);
                            // The separator appears only when both the feedback voice and the
                            // comment text are present.
                            if(!TextUtils.isEmpty(markVid)&&!TextUtils.isEmpty(correctContent)){
                                line.setVisibility(View.VISIBLE);
                            }else {
                                line.setVisibility(View.GONE);
                            }
                            // Replaces the rows in place and tells the adapter to redraw
                            // everything.
                            interviewAnswerInfoList.clear();
                            interviewAnswerInfoList.addAll(interviewInfo.getInterviewAnswerInfoList());
                            mVoiceAdapter.notifyDataSetChanged();
                            news = interviewInfo.getNews();
                            // The banner appears only when the news item has a picture URL.
                            // Otherwise it is hidden and taps on it do nothing useful.
                            if(news!=null&&!TextUtils.isEmpty(news.getPic_url())){
                                bannerIv.setVisibility(View.VISIBLE);
                                GlideLoadUtils.getInstance().glideLoad(InterviewResultActivity.this,news.getPic_url(),bannerIv,R.drawable.placeholder_default);
                            }else {
                                bannerIv.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            }
        });
        // Row taps either cycle the already selected row through its play status or switch
        // playback to a new row.
        mVoiceAdapter = new VoiceAdapter(interviewAnswerInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions at or past the end of the current list.
                if (position >= interviewAnswerInfoList.size()) {
                    return;
                }
                InterviewAnswerInfo answerInfo = interviewAnswerInfoList.get(position);
                // This resets the teacher button, progress bar and playStatus and stops the ticks,
                // but it does not pause the player. A new source replaces the old one through
                // playVid.
                pauseTeacherVoice();
                if (playPosition == position) {
                    // For the same row: status 0 replays its vid, 1 pauses and stops the ticks,
                    // and 2 resumes and restarts the ticks if none are queued.
                    switch (answerInfo.getPlayStatus()) {
                        case 0:
                            playVid(answerInfo.getAlivid());
                            interviewAnswerInfoList.get(position).setPlayStatus(1);
                            break;
                        case 1:
                            if (mAliyunVodPlayer != null) {
                                mAliyunVodPlayer.pause();
                            }
                            interviewAnswerInfoList.get(position).setPlayStatus(2);
                            if (mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
                                mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
                            }
                            break;
                        case 2:
                            if (mAliyunVodPlayer != null) {
                                mAliyunVodPlayer.start();
                            }
                            interviewAnswerInfoList.get(position).setPlayStatus(1);
                            if (!mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
                                mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME, 1000);
                            }
                            break;
                    }
                    mVoiceAdapter.notifyItemChanged(position);
                }else {
                    // For a new row: it becomes the owner of the progress display, updateVoiceView
                    // marks it playing and every other row stopped, and then its vid is fetched.
                    playPosition = position;
                    updateVoiceView();
                    playVid(answerInfo.getAlivid());
                }
            }
        });
        rvMyAnswer.setLayoutManager(new FullyLinearLayoutManager(this));
        rvMyAnswer.setAdapter(mVoiceAdapter);
    }

    /**
     * An empty vid only shows a toast and leaves the player alone. Otherwise the vid becomes
     * current, credentials are requested, and a tick is queued only if none is pending, so two
     * loops never update the display twice per second.
     */
    private void playVid(String vid) {
        if (TextUtils.isEmpty(vid)) {
            ToastUtils.show(this, "播放链接错误,请联系管理员!");
            return;
        }
        this.mCurrentPlayVid = vid;
        initSts(vid);

        if (!mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
            mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME, 1000);
        }
    }

    /**
     * Each call sends a new credentials request. On code 0 with parsed auth data, it builds a
     * VidSts from the region in GlobalPlayerConfig, the returned key, secret and token, and the
     * given vid.
     */
    private void initSts(String vid) {
        SchoolApiClient schoolApiClient = new SchoolApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        schoolApiClient.sendNormalRequest(Urls.getShortVideoAuthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") == 0) {
                    StsAuthInfo stsAuthInfo = VideoHandler.getAuthInfo(data);
                    if (stsAuthInfo != null) {
                        VidSts vidSts = new VidSts();
                        vidSts.setRegion(GlobalPlayerConfig.mRegion);
                        vidSts.setAccessKeyId(stsAuthInfo.getAccessKeyId());
                        vidSts.setSecurityToken(stsAuthInfo.getSecurityToken());
                        vidSts.setAccessKeySecret(stsAuthInfo.getAccessKeySecret());
                        vidSts.setVid(vid);
                        // Only the vid asked for last is prepared, whatever order the answers come in.
                        if (mAliyunVodPlayer != null && vid.equals(mCurrentPlayVid)) {
                            mAliyunVodPlayer.setDataSource(vidSts);
                            mAliyunVodPlayer.prepare();
                        }
                    }
                }
            }
        });
    }

    /**
     * Resets the played time of every row to 0 and marks only the row at playPosition as playing.
     * For example, with 4 rows and playPosition 2, the statuses become 0, 0, 1, 0.
     */
    private void updateVoiceView() {
        for (int i = 0; i < interviewAnswerInfoList.size(); i++) {
            if (playPosition == i) {
                interviewAnswerInfoList.get(i).setPlayStatus(1);
                interviewAnswerInfoList.get(i).setCurrentTime(0);
            } else {
                interviewAnswerInfoList.get(i).setPlayStatus(0);
                interviewAnswerInfoList.get(i).setCurrentTime(0);
            }
        }
        mVoiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) clears everything queued, so no tick runs after the
        // player below is released.
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAliyunVodPlayer != null) {
            // The player is released after the ticks are cleared, since each tick reads its
            // duration.
            mAliyunVodPlayer.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_again,R.id.iv_play , R.id.ll_qq,R.id.iv_banner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_again:
                // In the confirm dialog, only the callback message "2" opens the simulation screen
                // with paperId and the INDEX this screen received (default 0) and then closes this
                // screen. Any other message leaves everything as it is.
                DialogUtils.showSubmitDialog(this, "确认重新练习？", "重新练习将失去原来练习的数据,包括得分,老师点评,自己的答题内容.", "容朕三思", "确认重练",
                        new MyOnCallBackListener() {
                            @Override
                            public void onSubmit(String msg) {
                                if("2".equals(msg)){
                                    startActivity(new Intent(InterviewResultActivity.this, InterviewSimulationActivity.class)
                                            .putExtra("ID",paperId).putExtra("INDEX",getIntent().getIntExtra("INDEX",0)));
                                    finish();
                                }
                            }
                        });
                break;
            case R.id.iv_banner:
                if(news!=null){
                    SysUtils.newsClick(this,news);
                }
                break;
            case R.id.iv_play://老师批改语音
                // The teacher voice button cycles through playStatus: 0 plays markVid from the
                // start, 1 pauses, and 2 resumes.
                switch (playStatus) {
                    case 0:
                        // Before the teacher voice starts, any answer row that owned the display
                        // is reset to stopped with its time at 0, so two rows never both show as
                        // playing.
                        if(playPosition>=0&&playPosition<interviewAnswerInfoList.size()){
                            interviewAnswerInfoList.get(playPosition).setCurrentTime(0);
                            interviewAnswerInfoList.get(playPosition).setPlayStatus(0);
                            mVoiceAdapter.notifyItemChanged(playPosition);
                        }
                        tvCurrentTime.setText("00:00");
                        pbVoice.setProgress(0);
                        playVid(markVid);
                        playStatus = 1;
                        ivPlay.setImageResource(R.drawable.ic_voice_pasue);
                        break;
                    case 1:
                        if (mAliyunVodPlayer != null) {
                            mAliyunVodPlayer.pause();
                            playStatus = 2;
                            ivPlay.setImageResource(R.drawable.ic_voice_play);
                        }
                        break;
                    case 2:
                        if (mAliyunVodPlayer != null) {
                            mAliyunVodPlayer.start();
                            playStatus = 1;
                            ivPlay.setImageResource(R.drawable.ic_voice_pasue);
                        }
                        break;
                }
                // Set after every branch so the ticks drive the teacher progress bar. Because -99
                // matches no row, the next tap on any answer row is handled as a new row.
                playPosition = -99;
                break;
            case R.id.ll_qq:
                DialogUtils.showCopyQQDialog(this);
                break;
        }
    }
    /**
     * Resets only the teacher voice UI and its state: it stops the ticks, shows the play icon,
     * zeroes the time and progress, and sets playStatus to 0. It is called before an answer row
     * plays and when playback completes without a selected row.
     */
    private void pauseTeacherVoice(){
        if (mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
            mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
        }
        ivPlay.setImageResource(R.drawable.ic_voice_play);
        tvCurrentTime.setText("00:00");
        pbVoice.setProgress(0);
        playStatus = 0;
    }
}
