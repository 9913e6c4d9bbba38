/*
 * Runs a timed mock interview. For each question it plays a question video, then loops a closing
 * video while a wait countdown runs, then records an MP3 answer under a per-question countdown.
 * After the last question a dialog either starts again from the first question or uploads the
 * recordings one at a time to the video-on-demand service, fetching upload credentials from the
 * server before each one. It then posts the resulting question-to-video-id pairs with the paper
 * id. Player, timer, recorder and upload callbacks hand control to each other, and mTimuIndex,
 * isPlayMidVideo, isShortTime, mUploadCount and the two lists are the shared state that tells each
 * callback which step comes next.
 */
package com.belriro.gwy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.VidSts;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.FaceInfo;
import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.InterviewTimuInfo;
import com.belriro.entity.StsAuthInfo;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.VideoHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.CustomRequest;
import com.belriro.util.DialogUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.TimeZoneUtil;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircularProgressView;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟面试页面
 */
public class InterviewActivity extends NewBaseActivity {
    /**
     * Bound in onCreate by ButterKnife.bind; the surface is handed to the player as its display in
     * the holder callbacks set up in initViews.
     */
    @BindView(R.id.surface_view)
    SurfaceView mSurfaceView;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.tv_wait_time)
    TextView tvWaitTime;
    @BindView(R.id.tv_short_time)
    TextView tvShortTime;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.ll_load)
    LinearLayout mLoadLayout;
    @BindView(R.id.circularProgressView)
    CircularProgressView circularProgressView;
    @BindView(R.id.cp_wait)
    CircularProgressView cpWait;
    @BindView(R.id.rl_wait)
    RelativeLayout rlWait;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_show_question)
    TextView tvShowQuestion;

    /**
     * Read from the intent extra "FACE_INFO"; when it is absent, interviewInfo and the question
     * list stay null and playMidVid returns without playing anything.
     */
    private FaceInfo mFaceInfo;
    private InterviewInfo interviewInfo;
    private List<InterviewTimuInfo> interviewTimuInfoList;
    private CountDownTimer mAnswerCountDownTimer;//答题的倒计时
    private CountDownTimer mWaitCountDownTimer;//设置等待答题的倒计时
    private CountDownTimer mShortTimeDownTimer;//设置答题时间太短的倒计时
    /**
     * Whole seconds elapsed in the current answer, rewritten on every answer-timer tick; the
     * answer button compares it with 20 to decide whether the answer is too short.
     */
    private int mAnswerUseTime = 0;//答题消耗总的时间(秒)
    private int mShortTime = 2000;//太短时间提示的时间
    /**
     * In milliseconds, with one tick per second, so the wait countdown gives about 90 ticks and
     * drives the cpWait progress from 100 down.
     */
    private int mWaitTime = 90000;//等待答题时间
    /**
     * Only a default: startAnswer overwrites it with the current question's time in seconds times
     * 1000 before building the answer timer.
     */
    private int mAnswerTime = 240000;//答题的时间
    private Unbinder unbinder;
    /**
     * One path per accepted recording, in answer order; position i is uploaded as upload number i
     * + 1 and paired with question i.
     */
    private List<String> mRecordDirPathList = new ArrayList();//录音文件路劲list
    private boolean isPlayMidVideo = true;//是否播放的是中间的题目视频   true 播放是 false 播放的是结束

    ///比如 3 题音频需要上传--多次上传
    private VODUploadClient uploader;
    /**
     * One callback shared by every upload; onUploader registers it with uploader.init each time a
     * file is queued.
     */
    private VODUploadCallback callback;
    private String mCurrentPlayVid;//当前播放的视频id
    /**
     * Set from the auth response just before each upload starts and read in onUploadSucceed, so it
     * holds the id of the upload now running.
     */
    private String mCurrentUploadVideoId;//当前上传的音频回复视频的id 阿里id
    /**
     * Index into interviewTimuInfoList; after the last answer it equals the list size, which the
     * bounds checks below rely on.
     */
    private int mTimuIndex = 0;//当前题目下标
    private List<InterviewAnswerInfo> interviewAnswerInfoList = new ArrayList<>();//答题传递的集合
    private RecordManager mRecordManager;
    private boolean isShortTime;//是否是时间太短了
    /**
     * STS credentials cached after the first fetch and reused for every later video; the player
     * error listener clears them on expiry so initSts fetches new ones.
     */
    private VidSts vidSts;
    private AliPlayer mAliyunVodPlayer;//视频播放器
    private KProgressHUD mKProgressHUD;
    private String mUploadAddress, mUploadAuth;//上传所需的地址和授权信息
    /**
     * 1-based number of the upload in progress; success increments it, failure leaves it, so a
     * retry resends the same file.
     */
    private int mUploadCount = 1;//上传次数计数  从第一次 开始上传
    /**
     * Message codes for mHandler; a success message carries the next upload number in obj.
     */
    private static final int UPDATE_UPLOAD_SUCCESS = 1;
    private static final int UPDATE_UPLOAD_FAIL = 3;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the screen is left, the upload chain ends here.
            if (isFinishing()) {
                return;
            }
            if (msg.what == UPDATE_UPLOAD_SUCCESS) {
                // The count was already incremented in onUploadSucceed, so this is the number of
                // the next upload, not the one that finished.
                int uploadNumber = (int) msg.obj;
                LogUtil.e("TAG", "视频上传成功2222222222");
                if (mKProgressHUD == null) {
                    return;
                } else {
                    LogUtil.e("TAG", "mHandler 视频上传成功3333333333333");
                    // With three recordings: upload 1 succeeds and sends 2, which uploads index 1;
                    // then 3 uploads index 2; then 4 is greater than 3, so the HUD closes and the
                    // answers are submitted.
                    if (uploadNumber <= mRecordDirPathList.size()) {
                        mKProgressHUD.setLabel("正在上传第" + uploadNumber + "段回复");
                        onUploader(mRecordDirPathList.get(uploadNumber - 1));
                    } else {
                        LogUtil.e("TAG", "mHandler 视频上传成功 end");
                        mKProgressHUD.dismiss();
                        submitAnswer();//提交答案
                    }
                }

            } else if (msg.what == UPDATE_UPLOAD_FAIL) {
                // An upload or its auth failed: the spinner goes, and the same recording can be
                // sent again or the page left.
                mKProgressHUD.dismiss();
                DialogUtils.showSubmitDialog(InterviewActivity.this, "温馨提示", "上传失败是否重新上传", "退出重做", "重新上传", new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String result) {
                        if ("1".equals(result)) {
                            finish();
                        } else {
                            mKProgressHUD.show();
                            // mUploadCount was not incremented on failure, so this resends the
                            // recording that failed.
                            onUploader(mRecordDirPathList.get(mUploadCount - 1));
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview);
        ImmersionBar.with(this).navigationBarColor(R.color.black).statusBarDarkFont(true).init();
        unbinder = ButterKnife.bind(this);
        initData();
        initViews();
        initEvent();
        initViewData();
        initUpload();
    }

    /**
     * Must run before initViewData, since playMidVid reads the question list filled here.
     */
    private void initData() {
        mFaceInfo = (FaceInfo) getIntent().getSerializableExtra("FACE_INFO");
        if (mFaceInfo != null) {
            interviewInfo = mFaceInfo.getInterviewInfo();
            interviewTimuInfoList = mFaceInfo.getInterviewTimuInfoList();
        }
        // The recorder is configured once here; each question only starts and stops it.
        mRecordManager = RecordManager.getInstance();
        initRecord();
    }

    private void initViews() {
        //创建player对象
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        mAliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        //设置surface的回调
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtils.LOGE("TAG", "aliyunVodPlayer surfaceCreated 成功");
                //当surface创建的时候，需要给播放器赋值
                mAliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //和播放器相关的surface尺寸发生变化，通知播放器重绘
                mAliyunVodPlayer.redraw();

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                //holder需要清楚对应的surface
                mAliyunVodPlayer.setDisplay(null);
            }
        });
    }

    private void initEvent() {
        // A finished question video leads to the wait view; a finished closing video is started
        // again, so it loops until another video is set.
        mAliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.LOGE("TAG", "aliyunVodPlayer 播放完成事件");
                if (isPlayMidVideo) {
                    showWaitView();
                } else {
                    mAliyunVodPlayer.start();
                }
            }
        });
        mAliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils.LOGE("TAG", "errorInfo ==" + errorInfo.getMsg() + "|getExtra==" + errorInfo.getExtra());
                LogUtils.LOGE("TAG", "aliyunVodPlayer 出错事件");
                // Only an expired token or expired auth info triggers a refetch and replay of the
                // current vid; every other error is only logged.
                ErrorCode errorCode = errorInfo.getCode();
                if ((errorCode.getValue() == ErrorCode.ERROR_SERVER_POP_TOKEN_EXPIRED.getValue()) || (errorCode.getValue() == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME.getValue())) {
                    //凭证过期，重新获取后播放
                    vidSts = null;
                    initSts(mCurrentPlayVid);
                }
            }
        });
        mAliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                LogUtils.LOGE("TAG", "aliyunVodPlayer 准备成功事件");
                // Hides the loading layout that playMidVid shows and starts playback as soon as
                // the source is ready.
                mLoadLayout.setVisibility(View.GONE);
                mAliyunVodPlayer.start();
            }
        });
    }


    private void initViewData() {
        // Built once and restarted for each question by showWaitView; when it runs out, answering
        // begins as if skip were pressed.
        mWaitCountDownTimer = new CountDownTimer(mWaitTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    // Progress is 100 minus elapsed seconds: with 60000 ms left of 90000, 30 s
                    // have passed and progress is 70.
                    cpWait.setProgress(100 - (int) ((mWaitTime - millisUntilFinished) / 1000));
                    // The cast applies before the division, so the remaining milliseconds become
                    // an int and then whole seconds; only the second and third colon-separated
                    // parts of the formatted time are shown.
                    String[] times = TimeZoneUtil.Second2Time((int) millisUntilFinished / 1000).split(":");
                    tvWaitTime.setText(times[1] + ":" + times[2]);
                }
            }

            @Override
            public void onFinish() {
                startAnswer();//开始答题
            }
        };
        // Runs for mShortTime, about two seconds, while the too-short notice is visible; its ticks
        // do nothing.
        mShortTimeDownTimer = new CountDownTimer(mShortTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                tvShortTime.setVisibility(View.GONE);
                // Restarts answering on the same question, because mTimuIndex was not advanced on
                // the too-short path.
                startAnswer();//开始答题
            }
        };
        // Playback starts here, before initUpload creates the uploader; the uploader is only used
        // after the last question.
        playMidVid();
    }

    private void initUpload() {
        // Built once with the application context and stopped in onDestroy; every upload of this
        // page goes through it.
        uploader = new VODUploadClientImpl(getApplicationContext());
        callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                LogUtil.e("TAG", "视频上传成功");
                //收集答案进行第一次上传;注意题目id和阿里id一定要刚好对应
                if (mUploadCount - 1 < interviewTimuInfoList.size()) {
                    InterviewAnswerInfo infoAnswer = new InterviewAnswerInfo();
                    infoAnswer.setTimuId(interviewTimuInfoList.get(mUploadCount - 1).getId());
                    infoAnswer.setAlivid(mCurrentUploadVideoId);
                    interviewAnswerInfoList.add(infoAnswer);
                }
                mUploadCount++;
                Message msg = new Message();
                // obj carries the incremented count, which the handler uses to choose the next
                // file.
                msg.obj = mUploadCount;
                msg.what = UPDATE_UPLOAD_SUCCESS;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                OSSLog.logError("onfailed ------------------ " + info.getFilePath() + " " + code+ " " + message);
                // Any failed upload goes through the same retry-or-leave dialog as a failed auth
                // request.
                mHandler.sendEmptyMessage(UPDATE_UPLOAD_FAIL);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                OSSLog.logDebug("onProgress ------------------ " + info.getFilePath() + " " + uploadedSize +" " + totalSize);
            }

            @Override
            public void onUploadTokenExpired() {
                OSSLog.logError("onExpired ------------- ");
                mHandler.sendEmptyMessage(UPDATE_UPLOAD_FAIL);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                OSSLog.logError("onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                OSSLog.logError("onUploadRetryResume ------------- ");
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                OSSLog.logError("onUploadStarted ------------- ");
                // Applies the address and auth that onUploader stored from the server response to
                // the file that is starting.
                uploader.setUploadAuthAndAddress(uploadFileInfo, mUploadAuth, mUploadAddress);
            }
        };
    }

    /**
     * Returns quietly when there are no questions or all are done, and shows a toast without
     * playing when the question has no video id.
     */
    private void playMidVid() {
        if (interviewTimuInfoList == null || mTimuIndex >= interviewTimuInfoList.size()) {
            return;
        }
        String alimidVid = interviewTimuInfoList.get(mTimuIndex).getAlimidVid();
        if (TextUtils.isEmpty(alimidVid)) {
            ToastUtils.show(this, "播放链接错误,请联系管理员!");
            return;
        }
        // Set before the source is loaded, so the completion listener sends the end of this video
        // to the wait view.
        isPlayMidVideo = true;
        tvStatus.setText("视频听题");
        mLoadLayout.setVisibility(View.VISIBLE);
        initSts(alimidVid);//播放题目视频
    }

    private void playEndVid() {
        // Reached only from showWaitView, after playMidVid checked the list, so no null check is
        // needed here.
        if (mTimuIndex >= interviewTimuInfoList.size()) {
            return;
        }
        String aliendVid = interviewTimuInfoList.get(mTimuIndex).getAliendVid();
        if (TextUtils.isEmpty(aliendVid)) {
            ToastUtils.show(this, "播放链接错误,请联系管理员!");
            return;
        }
        // From now on completion restarts this video instead of showing the wait view again.
        isPlayMidVideo = false;
        initSts(aliendVid);//播放结束的画面
    }

    /**
     * 中间视频播放结束  等待点击跳过  开始答题
     */
    private void showWaitView() {
        // The wait countdown and the closing video start together; either the countdown ending or
        // the skip button leads to startAnswer.
        tvStatus.setText("学生作答");
        rlWait.setVisibility(View.VISIBLE);
        btnSkip.setVisibility(View.VISIBLE);
        if (mWaitCountDownTimer != null) {
            mWaitCountDownTimer.start();
        }
        playEndVid();//播放结束的画面

    }

    /**
     * 可能是点击跳过 也可能是现在答题 时间到的   开始答题
     */
    private void startAnswer() {
        // Cleared so that the recording started below is collected by the result listener.
        isShortTime = false;
        rlWait.setVisibility(View.GONE);
        btnSkip.setVisibility(View.GONE);
        if (mWaitCountDownTimer != null) {
            mWaitCountDownTimer.cancel();
        }
        tvCountdown.setVisibility(View.VISIBLE);
        tvEnd.setVisibility(View.VISIBLE);
        rlEnd.setVisibility(View.VISIBLE);
        ivVoice.setVisibility(View.VISIBLE);

        // Starts the recorder on a later pass of the message loop, after the view changes above
        // have been queued.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRecordManager.start();
            }
        });
        // The question's time is in seconds: a time of 180 gives a 180000 ms countdown.
        mAnswerTime = interviewTimuInfoList.get(mTimuIndex).getTime() * 1000;
        LogUtils.LOGE("TAG", "mAnswerTime = " + mAnswerTime);
        mAnswerCountDownTimer = new CountDownTimer(mAnswerTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    // The cast binds before the division: with 180000 ms total and 150000 left,
                    // 30000 becomes 30 seconds used.
                    mAnswerUseTime = (int) (mAnswerTime - millisUntilFinished) / 1000;
                    tvCountdown.setText("  答题倒计时:" + millisUntilFinished / 1000 + "s");
                }

            }

            @Override
            public void onFinish() {
                answerEnd();
            }
        };
        mAnswerCountDownTimer.start();
    }

    /**
     * 单题答题结束
     */
    private void answerEnd() {
        // Reached from the answer timer's onFinish or from a long-enough answer-button press;
        // resets the used time so the next question starts at zero.
        mAnswerUseTime = 0;
        tvCountdown.setVisibility(View.GONE);
        tvEnd.setVisibility(View.GONE);
        rlEnd.setVisibility(View.GONE);
        ivVoice.setVisibility(View.GONE);

        // Stopping the recorder lets the result listener add this answer's file to
        // mRecordDirPathList.
        mRecordManager.stop();
        mAnswerCountDownTimer.cancel();

        // Advancing past the last index ends the round; otherwise the next question's video is
        // loaded into the same player.
        mTimuIndex++;
        if (mTimuIndex >= interviewTimuInfoList.size()) {
            timuPlayEnd();
        } else {
            playMidVid();
        }
    }

    /**
     * 题目全部播放结束
     */
    private void timuPlayEnd() {
        // A result of "1" starts the whole interview again; any other result starts the upload
        // chain.
        DialogUtils.showSubmitDialog(this, "答题已结束！", "确认提交答题吗？", "", "", new MyOnCallBackListener() {
            @Override
            public void onSubmit(String result) {
                if ("1".equals(result)) {
                    //重来
                    interviewAnswerInfoList.clear();
                    mRecordDirPathList.clear();
                    mTimuIndex = 0;
                    playMidVid();
                } else {
                    if (mKProgressHUD == null) {
                        // Created once and reused by the retry and upload-success paths in
                        // mHandler, which return early while it is still null.
                        mKProgressHUD = KProgressHUD.create(InterviewActivity.this)
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setCancellable(true);
                    }
                    //多次上传mUploadCount  注意题目id和交卷id一定要刚好对应
                    mUploadCount = 1;
                    mKProgressHUD.setLabel("正在上传第" + mUploadCount + "段回复");
                    mKProgressHUD.show();
                    // Only the first file is sent here; each later file is started by mHandler
                    // after the previous upload succeeds.
                    onUploader(mRecordDirPathList.get(0));
                }
            }
        });


    }

    /**
     * Sets the recorder to MP3 at an 8000 Hz sample rate with files under a fixed folder on
     * external storage, and installs the state, result and sound-level listeners.
     */
    private void initRecord() {
        //一定要先初始化后才能获取到RecordConfig
        mRecordManager.init(this.getApplication(), false);
        //注意：对录音进行配置一定要在 init 方法之后。
        mRecordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        RecordConfig recordConfig = mRecordManager.getRecordConfig();
        recordConfig.setSampleRate(8000);
        mRecordManager.changeRecordConfig(recordConfig);
        //注意：对录音文件存储的根目录进行配置一定要在 init 方法之后。
        String rootPath = String.format(Locale.getDefault(), "%s/Record/com.belriro.gwy/", Environment.getExternalStorageDirectory().getAbsolutePath());
        mRecordManager.changeRecordDir(rootPath);
        mRecordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                // Every state except RECORDING resets the level ring to 0, so it never shows a
                // stale level while nothing is being recorded.
                switch (state) {
                    case PAUSE:
                        setSoundSize(0);
                        break;
                    case IDLE:
                        setSoundSize(0);
                        break;
                    case RECORDING:
                        break;
                    case STOP:
                    case FINISH:
                        //停止，可以播放
                        setSoundSize(0);
                        setSoundSize(0);
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onError(String error) {
                circularProgressView.setProgress(0);
            }
        });
        mRecordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // The flag is checked when the file is delivered; an answer cut short by the
                // too-short path is dropped, and only the re-recorded answer is kept.
                if (!isShortTime) {
                    //如果时长太短不收集
                    String path = result.getAbsolutePath();
                    mRecordDirPathList.add(path);
                }
            }
        });
        mRecordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int soundSize) {
                // Levels above 30 are lowered by 30 before display: 45 shows as 15, while 25 is
                // shown as 25.
                if (soundSize > 30) {
                    soundSize -= 30;
                }
                setSoundSize(soundSize);
            }
        });
    }

    /**
     * The null check guards against level callbacks that arrive after the views are unbound.
     */
    private void setSoundSize(int soundSize) {
        if (circularProgressView != null) {
            circularProgressView.setProgress(soundSize);
        }

    }

    /**
     * Asks the server for upload credentials for one recording, then queues that file with the
     * uploader; the result of the upload comes back through callback and mHandler.
     */
    private void onUploader(String filePath) {
        final String fileName = new File(filePath).getName();
        LogUtil.e("TAG", "filePath ==" + filePath);
        System.out.println("fileName = " + fileName);
        //获取视频上传的凭证
        SchoolApiClient schoolApiClient = new SchoolApiClient(InterviewActivity.this);
        Map map = new HashMap<>();
        //{"VideoId":"c89e6d5875c64370888c9ded1dee5752","AuthTimeout":"0","CateId":"0","UploadAuth":uploadAuth,"UploadAddress":uploadAddress}
        map.put("sourcefilename", fileName);
        if (mFaceInfo != null) {
            InterviewInfo interviewInfo = mFaceInfo.getInterviewInfo();
            if (interviewInfo != null) {
                // Added only when the interview info is present; the name combines the user id and
                // the interview title.
                map.put("audioname", "uid:" + ConfigManager.instance().getUserID() + "_" + interviewInfo.getTitle());
            }
        }
        schoolApiClient.sendNormalRequest(Urls.getAudioAuthUrl(), map, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                // On a non-zero code no file is queued, and the chain gets the failure message.
                if (response.getInt("code") == 0) {
                    mUploadAddress = data.optString("UploadAddress");
                    mUploadAuth = data.optString("UploadAuth");
                    mCurrentUploadVideoId = data.optString("VideoId");
                    VodInfo vodInfo = new VodInfo();
                    vodInfo.setTitle("android:" + fileName);
                    vodInfo.setDesc("uid:" + ConfigManager.instance().getUserID());
                    vodInfo.setCateId(1000235733);
                    vodInfo.setIsProcess(true);
                    vodInfo.setIsShowWaterMark(false);
                    vodInfo.setPriority(7);
                    // The file is queued, the shared callback registered and the upload started;
                    // onUploadStarted then attaches the stored auth and address.
                    uploader.addFile(filePath, vodInfo);
                    uploader.init(callback);
                    uploader.start();
                } else {
                    mHandler.sendEmptyMessage(UPDATE_UPLOAD_FAIL);
                }
            }
        });
    }

    /**
     * 提交答案
     */
    private void submitAnswer() {
        // Sends every collected question-to-video-id pair together with the paper id in one POST.
        final Map<String, String> map = new HashMap<>();
        // Serialized as a JSON array of InterviewAnswerInfo objects in the order the uploads
        // succeeded.
        map.put("answer", new Gson().toJson(interviewAnswerInfoList));
        map.put("paperId", interviewInfo.getId());
        CustomRequest request = new CustomRequest(Request.Method.POST, Urls.getSubmitInterviewUrl(), map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.LOGE("CustomRequest", response.toString());
                        hideLoading();
                        try {
                            if (response.getInt("code") == 0) {
                                // Posts an EventBusInfo with value 1 so subscribers elsewhere can
                                // react to the submission, then opens the end screen and closes
                                // this one.
                                EventBus.getDefault().post(new EventBusInfo(1));
                                ToastUtils.show(InterviewActivity.this, "提交成功");
                                startActivity(new Intent(InterviewActivity.this, InterviewEndActivity.class));
                                finish();
                            } else {
                                //重新提交
                                SysUtils.showError(response.getString("message"));
                                DialogUtils.showSubmitDialog(InterviewActivity.this, "温馨提示", "提示失败是否重新提交", "退出重做", "重新提交", new MyOnCallBackListener() {
                                    @Override
                                    public void onSubmit(String result) {
                                        if ("1".equals(result)) {
                                            finish();
                                        } else {
                                            // Calling submitAnswer again rebuilds the same payload
                                            // from interviewAnswerInfoList; the recordings are not
                                            // uploaded again.
                                            submitAnswer();
                                        }
                                    }
                                });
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
        executeRequest(request);
        // The loading indicator is shown after the request is queued and hidden in both the
        // success and the error listener.
        showLoading(this, "数据上传中...");
    }

    @Override
    public void onDestroy() {
        // The player is released before the timers and the upload are cancelled. Unbinding happens
        // after super so the views stay bound until then.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.release();
        }
        if (mRecordManager != null) {
            mRecordManager.stop();
        }
        if (mWaitCountDownTimer != null) {
            mWaitCountDownTimer.cancel();
        }
        if (mAnswerCountDownTimer != null) {
            mAnswerCountDownTimer.cancel();
        }
        if (mShortTimeDownTimer != null) {
            mShortTimeDownTimer.cancel();
        }
        if (uploader != null) {
            uploader.stop();
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Skip starts answering at once, back closes the page, the voice button ends or rejects the
     * answer, and the question text is shown on request.
     */
    @OnClick({R.id.btn_skip, R.id.iv_back, R.id.iv_voice, R.id.tv_show_question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_skip:
                startAnswer();//开始答题
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_voice:
                // While the too-short notice and its timer run, further presses are ignored.
                if (isShortTime) {
                    //做了太短提示
                    return;
                }
                // Pressing before 20 whole seconds have elapsed cancels this attempt and retries
                // the same question after the short timer; from 20 seconds on, the answer is
                // accepted.
                if (mAnswerUseTime < 20) {
                    //答题时间太短了 那么提交后 不上传该语音文件
                    isShortTime = true;
                    tvShortTime.setVisibility(View.VISIBLE);
                    if (mAnswerCountDownTimer != null) {
                        mAnswerCountDownTimer.cancel();
                    }
                    if (mShortTimeDownTimer != null) {
                        mShortTimeDownTimer.start();
                    }
                    // isShortTime is already true, so the result listener drops the file this stop
                    // produces.
                    mRecordManager.stop();
                    //抖动
                    Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
                    shakeAnimation.setFillAfter(true);
                    rlEnd.startAnimation(shakeAnimation);

                } else {
                    answerEnd();
                }
                break;
            case R.id.tv_show_question:
                // The check keeps a press after the last answer, when mTimuIndex equals the list
                // size, from indexing past the end.
                if (mTimuIndex >= 0 && mTimuIndex < interviewTimuInfoList.size()) {
                    DialogUtils.showInterViewQuestion(InterviewActivity.this, interviewTimuInfoList.get(mTimuIndex).getText());
                }
                break;
        }
    }

    /**
     * The vid is stored first so the player error listener can replay it after fetching new
     * credentials.
     */
    private void initSts(String vid) {
        mCurrentPlayVid = vid;
        if (vidSts != null) {
            videoPlay(vid);
        } else {
            SchoolApiClient client = new SchoolApiClient(this);
            HashMap params = new HashMap<String, Object>();
            client.sendNormalRequest(Urls.getShortVideoAuthUrl(), params, new SchoolApiListener() {
                @Override
                public void handleResponse(JSONObject response, JSONObject data)
                        throws JSONException {
                    // A non-zero code or missing auth info leaves vidSts null and starts no
                    // playback.
                    if (response.getInt("code") == 0) {
                        StsAuthInfo stsAuthInfo = VideoHandler.getAuthInfo(data);
                        if (stsAuthInfo != null) {
                            vidSts = new VidSts();
                            vidSts.setRegion(GlobalPlayerConfig.mRegion);
                            vidSts.setAccessKeyId(stsAuthInfo.getAccessKeyId());
                            vidSts.setSecurityToken(stsAuthInfo.getSecurityToken());
                            vidSts.setAccessKeySecret(stsAuthInfo.getAccessKeySecret());

                            videoPlay(vid);
                        }
                    }
                }
            });
        }
    }

    /**
     * Needs vidSts to be set; both callers reach it only after it is.
     */
    private void videoPlay(String vid) {
        if (mAliyunVodPlayer != null) {
            vidSts.setVid(vid);
            mAliyunVodPlayer.setDataSource(vidSts);
            mAliyunVodPlayer.prepare();
        }
    }

}
