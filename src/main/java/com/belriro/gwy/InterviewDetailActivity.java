/*
 * Shows one interview answer and plays its audio: the user's recorded answer clips in a list, plus
 * one teacher correction clip. Every clip goes through one shared AliPlayer. Each play first
 * fetches STS credentials, then builds a VidSts source and prepares it, and the prepared listener
 * starts playback. A self-reposting Handler tick copies the position reported by the info listener
 * into either the current list row or the teacher progress bar, chosen by playPosition. The detail
 * is reloaded on every resume, and the buttons open the voice or text correction screens or post
 * an invalid-answer mark.
 */
package com.belriro.gwy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.StsAuthInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.adapter.SoundRecordAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.gwy.linstener.OnProgressChangedListener;
import com.belriro.parse.InterviewHandler;
import com.belriro.parse.VideoHandler;
import com.belriro.util.CustomRequest;
import com.belriro.util.DialogUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.TimeZoneUtil;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户回答语音播放器
 * 老师批改语音播放器
 */
public class InterviewDetailActivity extends NewBaseActivity {
    /**
     * Video output surface; the holder callback added in initViews attaches it to the player and
     * detaches it again.
     */
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.tv_interview_title)
    TextView tvInterviewTitle;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_answer_time)
    TextView tvAnswerTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_teacher)
    LinearLayout mTeacherLayout;//老师批改布局
    @BindView(R.id.ll_teacher_vid)
    LinearLayout mTeacherVidLayout;//老师批改布局
    @BindView(R.id.rv_voice)
    RecyclerView rvUserAnswer;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.btn_correction)
    Button btnCorrection;
    @BindView(R.id.tv_correct_content)
    TextView tvCorrectContent;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.pb_voice)
    ProgressBar pbVoice;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_video_time)
    TextView tvVideoTime;
    /**
     * id comes from the "ID" intent extra and is used in the detail and mark URLs and passed to
     * both correction screens; answerText and markVid are filled from the detail response.
     */
    private String id, answerText, markVid;
    /**
     * Index of the list row that owns the player, -1 before any row is chosen, or -99 while the
     * teacher clip owns it. The tick handler and the completion listener both branch on this
     * value.
     */
    private int playPosition = -1;
    /**
     * The single player shared by every clip; created in initData, used by every later step, and
     * released in onDestroy.
     */
    private AliPlayer mAliyunVodPlayer;
    /**
     * Read by initSts to ignore credential answers for an older vid, and by the error listener to
     * retry the same clip.
     */
    private String mCurrentPlayVid;//当前播放的vid
    // 更新播放进度
    private static final int UPDATE_CURRENT_PLAY_TIME = 1;
    //播放暂停状态
    private int playStatus;
    /**
     * Score from the detail response, passed unchanged to the text correction screen.
     */
    private String score;
    @BindView(R.id.tv_answer_count)
    TextView tvAnswerCount;
    private SoundRecordAdapter mSoundRecordAdapter;
    /**
     * Filled in place by getDetailRequest with clear and addAll. Its indexes are the adapter
     * positions that playPosition and the click callbacks use.
     */
    private List<InterviewAnswerInfo> interviewAnswerInfoList = new ArrayList<>();
    /**
     * The value "0" selects the first-correction button label and hides the teacher layout; any
     * other value selects the edit label and shows it.
     */
    private String interviewStatus;
    private Unbinder unbinder;
    /**
     * Playback position in milliseconds, written by the info listener on each CurrentPosition
     * event and read by the next tick. The tick divides it by 1000 to get seconds.
     */
    private long currentPosition;

    /**
     * Once a tick is queued it reposts itself every 1000 ms until something calls removeMessages.
     * Each tick pushes currentPosition to the row or the teacher bar. Example: a position of 30000
     * ms in a 120000 ms clip gives progress 30000*100/120000 = 25 and a time text of
     * secondToTime(30).
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_CURRENT_PLAY_TIME) {
                if (mAliyunVodPlayer != null) {
                    // The range check keeps a tick from indexing past the list, for example after
                    // a reload has replaced its contents.
                    if (playPosition >= 0 && playPosition < interviewAnswerInfoList.size()) {
                        interviewAnswerInfoList.get(playPosition).setCurrentTime((int) currentPosition);
                        interviewAnswerInfoList.get(playPosition).setTotalTime((int) mAliyunVodPlayer.getDuration());
                        mSoundRecordAdapter.notifyItemChanged(playPosition);
                    } else if (playPosition == -99) {
                        // Duration is checked first because it is the divisor for the percentage.
                        if (mAliyunVodPlayer.getDuration() > 0) {
                            pbVoice.setProgress((int) (currentPosition * 100 / mAliyunVodPlayer.getDuration()));
                            tvCurrentTime.setText(TimeZoneUtil.secondToTime((int) currentPosition / 1000));
                            tvVideoTime.setText(TimeZoneUtil.secondToTime((int) mAliyunVodPlayer.getDuration() / 1000));
                        }
                    }
                }
                // The tick reposts even when the player is null or no branch matched, so only
                // removeMessages ends the loop.
                mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME, 1000);
            }
        }
    };

    /**
     * The order matters. Views are bound before initViews touches surfaceView, and initData
     * creates the player before initViews and initEvent configure it. The adapter is built before
     * onResume's request notifies it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_detail);
        ImmersionBar.with(this).navigationBarColor(R.color.black).statusBarDarkFont(true).init();
        unbinder = ButterKnife.bind(this);
        initData();
        initViews();
        initEvent();
        initViewData();
    }

    private void initData() {
        id = getIntent().getStringExtra("ID");
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
    }

    /**
     * The player follows the surface lifecycle: it is given the holder on create, redrawn on size
     * change, and given null on destroy so it stops drawing to a surface that is gone.
     */
    private void initViews() {
        //关闭循环播放
        mAliyunVodPlayer.setLoop(false);
        //按比例适应surface
        mAliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        //surfaceview监听
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mAliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
                mAliyunVodPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mAliyunVodPlayer.setDisplay(null);
            }
        });
    }

    //事件监听
    private void initEvent() {
        // On completion the tick loop stops. A list row is set back to waiting (0), so the next
        // tap on the same row replays it through case 0. Any negative playPosition, -1 or -99,
        // goes to the else branch and resets the teacher controls.
        mAliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.LOGE("TAG", "aliyunVodPlayer 播放完成事件");
                mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
                if (playPosition >= 0) {
                    interviewAnswerInfoList.get(playPosition).setPlayStatus(0);
                    mSoundRecordAdapter.notifyItemChanged(playPosition);
                } else {
                    pauseTeacherVoice();
                }
            }
        });
        // The two credential-expiry codes re-run initSts with the vid last asked for, which
        // fetches new credentials and prepares again. Every other error only shows a toast.
        mAliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils.LOGE("TAG", "errorInfo ==" + errorInfo.getMsg() + "|getExtra==" + errorInfo.getExtra());

                LogUtils.LOGE("TAG", "aliyunVodPlayer 出错事件");
                ErrorCode errorCode = errorInfo.getCode();
                if (errorCode.getValue() == ErrorCode.ERROR_SERVER_POP_TOKEN_EXPIRED.getValue() ||
                        errorCode.getValue() == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME.getValue()) {
                    //凭证过期的话，重新获取STS凭证
                    initSts(mCurrentPlayVid);
                } else {
                    ToastUtils.show(InterviewDetailActivity.this, "因系统升级，回答不能播放，请再答一次");
                }
            }
        });

        // prepare is asynchronous, so playback starts here rather than in playVid, which only
        // begins the credential fetch.
        mAliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                LogUtils.LOGE("TAG", "aliyunVodPlayer 准备成功事件");
                mAliyunVodPlayer.start();
            }
        });
        // Only CurrentPosition events are used; every other info code is ignored.
        mAliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    currentPosition = infoBean.getExtraValue();
                }
            }
        });
    }

    //列表
    private void initViewData() {
        //创建Adapter
        mSoundRecordAdapter = new SoundRecordAdapter(interviewAnswerInfoList, new MyItemClickListener() {
            // Any row tap first resets the teacher controls and stops the tick loop. A tap on the
            // row that owns the player cycles its status: waiting (0) to playing (1), playing to
            // paused (2), paused back to playing. A tap on any other row makes it current:
            // updateVoiceView marks it playing and all others waiting, then its vid is played.
            @Override
            public void onItemClick(View view, int position) {
                if (position >= interviewAnswerInfoList.size()) return;
                InterviewAnswerInfo info = interviewAnswerInfoList.get(position);
                //暂停老师批改语音
                pauseTeacherVoice();
                // Example: row 2 is playing with status 1. One tap pauses the player, sets status
                // 2 and stops the ticks. A second tap starts the player, sets status 1 and queues
                // a tick again.
                if (playPosition == position) {
                    //再次点击同一条
                    switch (info.getPlayStatus()) {
                        case 0://正在等待播放->播放
                            playVid(info.getAlivid());
                            interviewAnswerInfoList.get(position).setPlayStatus(1);
                            break;
                        case 1://正在播放->暂停
                            if (mAliyunVodPlayer != null){
                                mAliyunVodPlayer.pause();
                            }
                            interviewAnswerInfoList.get(position).setPlayStatus(2);
                            if (mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
                                mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
                            }
                            break;
                        case 2://已暂停->继续播放
                            if (mAliyunVodPlayer != null){
                                mAliyunVodPlayer.start();//继续播放
                            }
                            interviewAnswerInfoList.get(position).setPlayStatus(1);
                            if (!mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
                                mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME, 1000);
                            }
                            break;
                    }
                    mSoundRecordAdapter.notifyItemChanged(position);
                } else {
                    playPosition = position;
                    updateVoiceView();
                    playVid(info.getAlivid());
                }
            }
        }, new OnProgressChangedListener() {
            // Called when a row's progress bar is moved. For the current row it seeks to that
            // percentage of the row's total time and resumes playback. A row in the waiting state
            // (0) matches no case and is ignored.
            @Override
            public void onProgressChanged(int position, int progress) {
                if (position >= interviewAnswerInfoList.size()) return;
                InterviewAnswerInfo info = interviewAnswerInfoList.get(position);
                if (playPosition == position) {
                    // totalTime is only set by ticks from getDuration. Example: progress 40 with a
                    // totalTime of 50000 ms gives pos = 40 * 50000 / 100 = 20000 ms. Before the
                    // first tick totalTime is 0, so the seek goes to 0.
                    switch (info.getPlayStatus()) {
                        case 1://正在播放
                        case 2://暂停状态
                            //移动进度并继续播放
                            long pos = progress * info.getTotalTime() / 100;
                            LogUtils.LOGE("TAG", "pos--->" + pos);
                            if (mAliyunVodPlayer != null) {
                                mAliyunVodPlayer.seekTo(pos);
                                mAliyunVodPlayer.start();
                            }
                            info.setPlayStatus(1);
                            if (!mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
                                mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME, 1000);
                            }
                            mSoundRecordAdapter.notifyItemChanged(position);
                            break;
                    }
                } else {
                    // Dragging a row that is not current only selects it. It does not seek or
                    // play: what was playing stops, and every row, this one too, waits again.
                    pauseTeacherVoice();
                    if (mAliyunVodPlayer != null) {
                        mAliyunVodPlayer.stop();
                    }
                    playPosition = position;
                    updateVoiceView();
                    info.setPlayStatus(0);
                }
            }
        });
        //设置布局管理器
        rvUserAnswer.setLayoutManager(new FullyLinearLayoutManager(this));
        //设置Adapter
        rvUserAnswer.setAdapter(mSoundRecordAdapter);
        // The correction button is shown as soon as the list is set up; getDetailRequest later
        // sets its label and colour.
        btnCorrection.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on every onResume, so coming back from a correction screen shows the new status and
     * teacher content. The response refills the list, sets the teacher layout, text and divider,
     * and sets the button label from the status.
     */
    private void getDetailRequest() {
        HttpApiClient httpApiClient = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        httpApiClient.sendNormalRequest(Request.Method.GET, Urls.getFaceManageByIdUrl(id), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                // Fields are only filled when code is 0 and the body parses; otherwise the loading
                // dialog is just hidden.
                if (response.optInt("code") == 0) {
                    if (data == null) return;
                    InterviewInfo interviewInfo = InterviewHandler.getInterviewInfo(data);
                    if (interviewInfo == null) return;
                    tvInterviewTitle.setText("    题目:" + interviewInfo.getTitle());
                    UserInfo userInfo = interviewInfo.getUserInfo();
                    if (userInfo != null) {
                        tvUserName.setText(userInfo.getNickname());
                    }
                    answerText = interviewInfo.getAnswer_text();
                    tvAnswerTime.setText(interviewInfo.getCreateTimeFmt());
                    markVid = interviewInfo.getAlivid();//批改视频
                    score = interviewInfo.getScore();
                    tvAnswerCount.setText(interviewInfo.getExerciseTimes());
                    interviewAnswerInfoList.clear();
                    interviewAnswerInfoList.addAll(interviewInfo.getInterviewAnswerInfoList());
                    mSoundRecordAdapter.notifyDataSetChanged();
                    interviewStatus = interviewInfo.getStatus();
                    //显示老师批改内容
                    String correctContent = interviewInfo.getCorrect_content();
                    if (!TextUtils.isEmpty(markVid)) {
                        mTeacherVidLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTeacherVidLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(correctContent)) {
                        tvCorrectContent.setVisibility(View.VISIBLE);
                        tvCorrectContent.setText(correctContent);
                    } else {
                        tvCorrectContent.setVisibility(View.GONE);
                    }
                    // The divider appears only when both a teacher clip and correction text exist,
                    // as it separates the two.
                    if (TextUtils.isEmpty(markVid) || TextUtils.isEmpty(correctContent)) {
                        line.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(interviewStatus)) {
                        btnCorrection.setText("点击批改");
                        btnCorrection.setBackgroundColor(ContextCompat.getColor(InterviewDetailActivity.this, android.R.color.holo_blue_bright));
                        mTeacherLayout.setVisibility(View.GONE);
                    } else {
                        btnCorrection.setText("点击修改");
                        btnCorrection.setBackgroundColor(ContextCompat.getColor(InterviewDetailActivity.this, R.color.redA));
                        mTeacherLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The dialog is shown after the request is sent; the response listener hides it.
        showLoading(this);
    }

    /**
     * 播放
     */
    private void playVid(String vid) {
        // An empty vid, such as a detail with no teacher clip, stops here with a toast and sets
        // nothing.
        if (TextUtils.isEmpty(vid)) {
            ToastUtils.show(this, "播放链接错误,请联系管理员!");
            return;
        }
        // The vid is stored before the fetch so initSts can drop stale answers and the error
        // listener can retry it. A tick is queued only if none is already pending, so only one
        // loop runs.
        this.mCurrentPlayVid = vid;
        initSts(vid);
        if (!mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
            mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME, 1000);
        }
    }

    /**
     * 根据STS凭证初始化播放
     */
    private void initSts(String vid) {
        // Fresh credentials are fetched for each play and each retry; the region comes from
        // GlobalPlayerConfig. If the code is not 0 or no auth info parses, nothing is prepared and
        // no message is shown.
        SchoolApiClient schoolApiClient = new SchoolApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        schoolApiClient.sendNormalRequest(Urls.getShortVideoAuthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") == 0) {
                    StsAuthInfo info = VideoHandler.getAuthInfo(data);
                    if (info != null) {
                        VidSts vidSts = new VidSts();
                        vidSts.setRegion(GlobalPlayerConfig.mRegion);
                        vidSts.setAccessKeyId(info.getAccessKeyId());
                        vidSts.setSecurityToken(info.getSecurityToken());
                        vidSts.setAccessKeySecret(info.getAccessKeySecret());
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
     * 设置全部刷新
     */
    private void updateVoiceView() {
        // Every row's current time is reset to 0. Only playPosition is marked playing (1) and all
        // others waiting (0), so exactly one row shows as active.
        for (int i = 0; i < interviewAnswerInfoList.size(); i++) {
            if (playPosition == i) {
                interviewAnswerInfoList.get(i).setPlayStatus(1);
                interviewAnswerInfoList.get(i).setCurrentTime(0);
            } else {
                interviewAnswerInfoList.get(i).setPlayStatus(0);
                interviewAnswerInfoList.get(i).setCurrentTime(0);
            }
        }
        mSoundRecordAdapter.notifyDataSetChanged();
    }

    /**
     * The detail is loaded here rather than in onCreate, so it is fetched on first show and again
     * on each return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDetailRequest();
    }

    /**
     * The player is paused whenever the screen leaves the foreground; onResume reloads the detail
     * but does not restart playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.pause();
        }
    }

    /**
     * Pending ticks are cleared so none reaches views after unbind. The player is then released,
     * and unbinding comes last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAliyunVodPlayer != null) {
            // 释放播放器
            mAliyunVodPlayer.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Handles back, the correction choice, the invalid-answer confirm and the teacher clip's play
     * button.
     */
    @OnClick({R.id.iv_back, R.id.btn_correction, R.id.btn_invalid, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_correction:
                // The dialog reports "1" for voice correction and anything else for text. The text
                // screen also gets the score, the answer text and the correction text currently
                // shown.
                DialogUtils.showSubmitDialog(InterviewDetailActivity.this,
                        "温馨提示", "请选择批改方式", "语音批改", "文字批改", new MyOnCallBackListener() {
                            @Override
                            public void onSubmit(String content) {
                                if ("1".equals(content)) {
                                    startActivity(new Intent(InterviewDetailActivity.this, TeacherCorrectionActivity.class)
                                            .putExtra("ID", id)
                                            .putExtra("userName", tvUserName.getText().toString()));
                                } else {
                                    startActivity(new Intent(InterviewDetailActivity.this, TextCorrectionActivity.class)
                                            .putExtra("ID", id)
                                            .putExtra("userName", tvUserName.getText().toString())
                                            .putExtra("score", score)
                                            .putExtra("answerText", answerText)
                                            .putExtra("correctContent", tvCorrectContent.getText().toString()));
                                }
                            }
                        });
                break;
            case R.id.btn_invalid:
                // Only "2", the confirm choice, submits. It calls onMarkSubmit with the fixed
                // alivid shown and a score of "0".
                DialogUtils.showSubmitDialog(InterviewDetailActivity.this,
                        "温馨提示", "是否确认该回答为无效回答", "取消", "确定", new MyOnCallBackListener() {
                            @Override
                            public void onSubmit(String content) {
                                if ("2".equals(content)) {
                                    onMarkSubmit("e6139059a7fa40a7b32aea2e81dafbef", "0");
                                }
                            }
                        });
                break;
            case R.id.iv_play:
                // playStatus is the teacher clip's state: 0 stopped, 1 playing, 2 paused. In case
                // 0, the current list row is reset to waiting in the UI before playVid swaps the
                // player's source to the teacher clip. Cases 1 and 2 only change the state when
                // the player exists.
                switch (playStatus) {
                    //播放老师批改语音
                    case 0:
                        if (playPosition >= 0 && playPosition < interviewAnswerInfoList.size()) {
                            interviewAnswerInfoList.get(playPosition).setCurrentTime(0);
                            interviewAnswerInfoList.get(playPosition).setPlayStatus(0);
                            mSoundRecordAdapter.notifyItemChanged(playPosition);
                        }
                        tvCurrentTime.setText("00:00");
                        pbVoice.setProgress(0);
                        playVid(markVid);
                        playStatus = 1;
                        ivPlay.setImageResource(R.drawable.ic_voice_pasue);
                        break;
                    //正在播放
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
                // -99 表示正在播放老师批改语音
                playPosition = -99;
                break;
        }
    }

    /**
     * 批改提交数据
     */
    private void onMarkSubmit(String alivid, String score) {
        // Posts a mark with id, alivid, score and a fixed status of "2". Code 0 shows a toast and
        // closes the screen; any other code shows the server's message, and a Volley failure shows
        // the generic network error.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("alivid", alivid);
        params.put("score", score);
        params.put("status", "2");
        CustomRequest request = new CustomRequest(Request.Method.POST, Urls.getInterviewMarkUrl(id), params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.LOGE("CustomRequest", response.toString());
                        hideLoading();
                        // A body without a code or message only prints the exception; the dialog
                        // has already been hidden.
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                ToastUtils.show(InterviewDetailActivity.this, "提交成功");
                                finish();
                            } else {
                                SysUtils.showError(response.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                SysUtils.showNetworkError();
            }
        });
        // 开始上传
        this.executeRequest(request);
        // The loading dialog is shown after the request is queued; both listeners hide it.
        showLoading(this, "数据上传中...");
    }

    /**
     * 暂停老师播放语音
     */
    private void pauseTeacherVoice() {
        // Does not call the player. It stops the shared tick loop, which also stops row updates,
        // and resets the teacher controls to the stopped state 0. Callers that go on to play call
        // playVid, which queues a tick again.
        if (mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
            mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
        }
        ivPlay.setImageResource(R.drawable.ic_voice_play);
        tvCurrentTime.setText("00:00");
        pbVoice.setProgress(0);
        playStatus = 0;
    }
}
