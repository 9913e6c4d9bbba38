/*
 * Runs one interview practice screen: it loads a practice paper from the server, shows its stats
 * and opens an intro video, and lets the user test the microphone before moving on to the real
 * interview screen. onCreate reads the intent extras and builds the Aliyun player, and each
 * onResume fetches the paper again. The response fills the views, unlocks the start button when
 * access is "1", and plays the first question's video after STS credentials are fetched. Start
 * asks for audio permission, checks the remaining attempts and may save the user's name before it
 * shows the voice test panel. The fetch sets mFaceInfo, lastTimes and courseId, which the click
 * handlers then read.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.VidSts;
import com.android.volley.Request;
import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.FaceInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.MateInfo;
import com.belriro.entity.StsAuthInfo;
import com.belriro.parse.InterviewHandler;
import com.belriro.parse.VideoHandler;
import com.belriro.util.ButtonUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.FileUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircularProgressView;
import com.belriro.view.ClearEditText;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the intro panel (rl_interview_one) and the voice test panel (rl_interview_two);
 * startInterview swaps the first for the second.
 */
public class InterviewSimulationActivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.btn_buy)
    Button btnBuy;

    @BindView(R.id.tv_exercise_time)
    TextView tvExerciseTime;
    @BindView(R.id.tv_complete_count)
    TextView tvCompleteCount;
    @BindView(R.id.rl_interview_one)
    RelativeLayout rlInterviewOne;
    @BindView(R.id.rl_interview_two)
    RelativeLayout rlInterviewTwo;
    @BindView(R.id.tv_title_number)
    TextView tvTitleNumber;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.circularProgressView)
    CircularProgressView mCircularProgressView;
    @BindView(R.id.ll_voice_test)
    LinearLayout llVoiceTest;
    @BindView(R.id.ll_voice_end)
    LinearLayout llVoiceEnd;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;

    /**
     * Name entry field; despite the tv prefix it is a ClearEditText, and its text is sent as the
     * nickname when ConfigManager's setName flag is "0".
     */
    @BindView(R.id.tv_exam_name)
    ClearEditText tvExamName;

    /**
     * Shown only when the paper is unlocked and the name has not been set yet, so the name field
     * appears only then.
     */
    @BindView(R.id.ll_exam_name)
    LinearLayout llExamName;
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;

    private Unbinder unbinder;
    private String interviewId;
    private int interviewIndex;
    /**
     * Voice button toggle: 0 means idle, so the next tap starts a test recording; 1 means
     * recording, so the next tap stops it.
     */
    private int mRecordStatus = 0;
    private RecordManager mRecordManager;
    /**
     * Plays back the latest test recording; it is replaced on each new result and stopped and
     * released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Remaining attempts from the server's InterviewInfo; it stays 0 until the fetch succeeds, so
     * start is refused before that.
     */
    private int lastTimes;
    /**
     * The TYPE extra; when it is "1", buySuccess keeps the exercise-time text hidden.
     */
    private String type;
    /**
     * Course id from MateInfo, handed to CourseDetailActivity under "course_id" by the buy button.
     */
    private int courseId;
    /**
     * Paper fetched in getFacePaperById, and passed as the FACE_INFO extra to InterviewActivity.
     */
    private FaceInfo mFaceInfo;
    /**
     * Intro video player, created in initViews; initEvent, initSts and the surface callback all
     * act on it, and onDestroy releases it.
     */
    private AliPlayer aliyunVodPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_simulation);
        ImmersionBar.with(this).navigationBarColor(R.color.translucent).statusBarDarkFont(true).init();
        unbinder = ButterKnife.bind(this);
        // The order matters: initEvent registers listeners on the player that initViews creates,
        // so initViews must run first.
        initData();
        initViews();
        initEvent();
        initViewData();
    }

    private void initData() {
        mRecordManager = RecordManager.getInstance();

        interviewId = getIntent().getStringExtra("ID");
        // INDEX is zero-based and defaults to 0 when absent; initViewData adds 1 for display.
        interviewIndex = getIntent().getIntExtra("INDEX",0);
        type = getIntent().getStringExtra("TYPE");
    }
    private void initViews() {
        //创建播放器对象
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        // Looping keeps the intro video replaying after it ends, so the completion listener only
        // logs.
        aliyunVodPlayer.setLoop(true);
        aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // The player draws only while the surface exists: it is bound to the holder on creation
        // and unbound on destruction, so video never renders into a dead surface.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtils.LOGE("TAG","aliyunVodPlayer surfaceCreated 成功");
                aliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Redraws on size or format changes so the aspect-fit scaling is applied again.
                aliyunVodPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                aliyunVodPlayer.setDisplay(null);
            }
        });
    }
    private void initEvent() {
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.LOGE("TAG","aliyunVodPlayer 播放完成事件");
            }
        });
        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils.LOGE("TAG","errorInfo =="+errorInfo.getMsg()+"|getExtra=="+errorInfo.getExtra());
                LogUtils.LOGE("TAG","aliyunVodPlayer 出错事件");
            }
        });
        aliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                LogUtils.LOGE("TAG","aliyunVodPlayer 准备成功事件");
                // Prepare is asynchronous (initSts calls prepare()), so playback is started here
                // once the player reports it is ready.
                aliyunVodPlayer.start();
            }
        });

    }
    private void initViewData() {
        // Stays hidden until buySuccess, and for TYPE "1" it stays hidden after that too.
        tvExerciseTime.setVisibility(View.GONE);
        // Fills the interview_no format with StringUtils.int2chineseNum of the one-based index;
        // for example, INDEX 0 is passed as 1.
        tvTitleNumber.setText(String.format(Locale.getDefault(),getResources().getString(R.string.interview_no),
                StringUtils.int2chineseNum(interviewIndex + 1)));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetched on every resume, not once in onCreate, so returning from the course detail
        // screen opened by btn_buy loads the access flag again, and buySuccess runs if the flag is
        // now "1".
        getFacePaperById();
    }

    //播放视频
    private void videoPlay(String vid) {
        // An empty or null vid shows a toast and no credentials are requested.
        if (TextUtils.isEmpty(vid)) {
            ToastUtil.showToast(this,"播放链接错误,请联系管理员!");
            return;
        }

        initSts(vid);
    }
    private void getFacePaperById() {
        HttpApiClient httpApiClient = new HttpApiClient(this);
        HashMap<String, Object> param = new HashMap<>();
        // The paper id comes from the ID extra; the parameter map is empty because the id is in
        // the URL.
        httpApiClient.sendNormalRequest(Request.Method.GET, Urls.getFacePaperById(interviewId), param, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject rootObject, JSONObject data) throws JSONException {
                // Only code 0 with a data object is handled; any other response leaves the views
                // unchanged.
                if (rootObject.optInt("code") == 0 && data != null) {
                    mFaceInfo = InterviewHandler.getFaceInfo(data);
                    if (mFaceInfo != null) {

                        InterviewInfo interviewInfo = mFaceInfo.getInterviewInfo();
                        MateInfo mateInfo = mFaceInfo.getMateInfo();
                        if (mateInfo != null) {
                            courseId = mateInfo.getCourseId();
                            tvCompleteCount.setText(String.format(Locale.getDefault(), getResources().getString(R.string.interview_count),
                                    mateInfo.getStudentNum(), mateInfo.getAverageScore()));
                            // Access "1" unlocks the paper: the buy button and lock are hidden and
                            // start is shown.
                            if ("1".equals(mateInfo.getAccess())) {
                                buySuccess();
                                //修改姓名
                                if ("0".equals(ConfigManager.instance().getSetName())) {
                                    llExamName.setVisibility(View.VISIBLE);
                                } else {
                                    llExamName.setVisibility(View.GONE);
                                }
                            }
                        }
                        if (interviewInfo != null) {
                            lastTimes = interviewInfo.getLastTimes();
                            tvExerciseTime.setText("剩余答题次数:" + lastTimes + "次");
                            tvTitle.setText(interviewInfo.getName());
                            tvDesc.setText("本题采用听题模式");

                            // The title is set twice, so the title value, not the name, is what is
                            // shown.
                            tvTitle.setText(interviewInfo.getTitle());
                        }

                        // Only the first question's preview vid is played.
                        if (!mFaceInfo.getInterviewTimuInfoList().isEmpty()) {
                            videoPlay(mFaceInfo.getInterviewTimuInfoList().get(0).getAlipreVid());
                        }

                    }
                }
            }
        });
    }

    private void startInterview() {

        // Shows the voice test panel in its starting state: the test button is visible and the
        // end/retry controls are hidden.
        rlInterviewOne.setVisibility(View.GONE);
        rlInterviewTwo.setVisibility(View.VISIBLE);
        llVoiceTest.setVisibility(View.VISIBLE);
        llVoiceEnd.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each resource is null-checked because the screen can close before the recorder or the
        // playback player is ever created.
        if (aliyunVodPlayer!=null){
            aliyunVodPlayer.release();
        }
        if (mRecordManager != null) {
            mRecordManager.stop();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_start, R.id.tv_qq, R.id.btn_buy, R.id.btn_end, R.id.btn_again, R.id.iv_voice, R.id.tv_skip})
    public void onViewClicked(View view) {
        // Clicks that ButtonUtils.isFastDoubleClick flags for the same view id are dropped before
        // the switch.
        if (ButtonUtils.isFastDoubleClick(view.getId()))
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_qq:
                DialogUtils.showCopyQQDialog(this);
                break;
            case R.id.btn_buy:
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", courseId);
                startActivity(new Intent(this, CourseDetailActivity.class).putExtras(bundle));
                break;
            case R.id.btn_start:
                // Request code 999 links this request to the listener callbacks, which ignore any
                // other code.
                AndPermission.with(this).requestCode(999).permission(PermissionsSetUtils.AUDIO_PERMISSIONS).
                        rationale(rationaleListener).callback(listener).start();

                break;
            case R.id.tv_skip:
            case R.id.btn_end:
                // Skip and end both open the interview screen with the fetched paper and close
                // this screen.
                startActivity(new Intent(this, InterviewActivity.class).putExtra("FACE_INFO", mFaceInfo));
                finish();
                break;
            case R.id.btn_again:
                // Goes back to the test panel and stops playback; the player is not released here,
                // because the next recording result releases it.
                llVoiceTest.setVisibility(View.VISIBLE);
                llVoiceEnd.setVisibility(View.GONE);
                ivVoice.setImageResource(R.drawable.ic_voice);
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
                break;
            case R.id.iv_voice:
                // On the first tap, testVoice sets the status to 1 and starts recording; on the
                // second tap, the recorder stops, which produces the result file that onResult
                // plays back, and the end panel is shown.
                if (mRecordStatus == 0) {
                    testVoice();
                } else {
                    mRecordStatus = 0;
                    mRecordManager.stop();
                    llVoiceTest.setVisibility(View.GONE);
                    llVoiceEnd.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // Lets AndPermission show its own explanation dialog when the system asks for a
            // rationale.
            AndPermission.rationaleDialog(InterviewSimulationActivity.this, rationale).show();
        }
    };

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 999) {
                // The attempts check comes after permission is granted, so a user with no attempts
                // left still sees the permission prompt first.
                if (lastTimes <= 0) {
                    ToastUtils.show(InterviewSimulationActivity.this,"您的答题次数已用完");
                    return;
                }
                //修改姓名
                if ("0".equals(ConfigManager.instance().getSetName())) {

                    String nickname = tvExamName.getText().toString();
                    // A name shorter than two characters is refused; for example, a one-character
                    // name shows the toast and nothing is sent.
                    if (TextUtils.isEmpty(nickname) || nickname.length() < 2){
                        ToastUtils.show(InterviewSimulationActivity.this,"请输入正确的姓名");
                        return;
                    }
                    MobileApiClient apiClient = new MobileApiClient(InterviewSimulationActivity.this);
                    Map<String, Object> param = new HashMap<>();
                    param.put("nickname", nickname);
                    param.put("type", "1");
                    apiClient.sendNormalRequest("nickname/modify", param, new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject rootObject, JSONObject data) throws JSONException {
                            hideLoading();
                            // The panel switches only after the server accepts the name; the flag
                            // is then set to "1", so later starts skip the name step.
                            if (rootObject.getInt("code") == 0) {
                                SysUtils.showSuccess("姓名已修改");
                                ConfigManager.instance().setSetName("1");
                                ExamApplication.putString("nickname", data.getJSONObject("user").getString("nickname"));

                                startInterview();

                            }
                        }
                    });
                    // The loading dialog is shown after the request is sent, and handleResponse
                    // hides it whatever the code.
                    showLoading(InterviewSimulationActivity.this, "请稍等");
                } else {
                    startInterview();
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 999) {
                ToastUtil.showToast(InterviewSimulationActivity.this, "没有录音权限某些功能受限");
            }
        }
    };

    private void testVoice() {
        // The status is set before recording begins, so a second tap on the voice button takes the
        // stop branch.
        mRecordStatus = 1;
        ivVoice.setImageResource(R.drawable.ic_voice_end);
        initRecord();
    }

    private void initRecord() {
        // The recorder is configured on each test: MP3 format and an 8000 Hz sample rate, written
        // to the directory below.
        mRecordManager.init(getApplication(), false);
        mRecordManager.changeFormat(RecordConfig.RecordFormat.MP3);

        mRecordManager.changeRecordConfig(mRecordManager.getRecordConfig().setSampleRate(8000));

        // Gives "<external storage root>/Record/com.belriro.gwy/".
        String recordDir = String.format(Locale.getDefault(), "%s/Record/com.belriro.gwy/",
                Environment.getExternalStorageDirectory().getAbsolutePath());
        mRecordManager.changeRecordDir(recordDir);

        mRecordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                // Every state except recording resets the level ring to 0.
                switch (state) {
                    case PAUSE:
                        mCircularProgressView.setProgress(0);
                        break;
                    case IDLE:
                        mCircularProgressView.setProgress(0);
                        break;
                    case STOP:
                        mCircularProgressView.setProgress(0);
                        break;
                    case FINISH:
                        mCircularProgressView.setProgress(0);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String error) {
                mCircularProgressView.setProgress(0);
            }
        });
        mRecordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                String filePath = result.getAbsolutePath();
                // The recorded file is played back at once so the user can hear the test, unless
                // the recording was stopped by leaving the screen.
                if (!TextUtils.isEmpty(filePath) && FileUtils.fileIsExists(filePath) && !isFinishing()) {
                    try {
                        // A new player is made for each result and the one before is released;
                        // btn_again stops the latest one, and onDestroy stops and releases it.
                        if (mMediaPlayer != null) {
                            mMediaPlayer.release();
                        }
                        mMediaPlayer = new MediaPlayer();

                        mMediaPlayer.setDataSource(filePath);
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(InterviewSimulationActivity.this, "录音播放失败");
                    }
                }
            }
        });
        mRecordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int soundSize) {

                LogUtil.e("TAG", "soundSize = " + soundSize);

                // Levels above 30 are shifted down by 30 before display; for example, 45 shows as
                // 15, while 25 is shown unchanged as 25.
                if (soundSize > 30) {
                    soundSize -= 30;
                }
                mCircularProgressView.setProgress(soundSize);
            }
        });
        // A Handler made on the main thread posts start to the next pass of the main looper, so it
        // runs after the configuration and listener calls above.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRecordManager.start();
            }
        });

    }

    /**
     * Switches the intro panel from the locked state to the start state; it is called from the
     * fetch callback when access is "1".
     */
    private void buySuccess() {
        btnBuy.setVisibility(View.GONE);
        ivLock.setVisibility(View.GONE);
        btnStart.setVisibility(View.VISIBLE);

        if(!"1".equals(type)) {
            tvExerciseTime.setVisibility(View.VISIBLE);
        }
    }

    private void initSts(String vId) {
        SchoolApiClient schoolApiClient = new SchoolApiClient(this);
        HashMap<String, Object> param = new HashMap<>();
        // Credentials are fetched fresh for each video play; the parameter map is empty.
        schoolApiClient.sendNormalRequest(Urls.getShortVideoAuthUrl(), param, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject rootObject, JSONObject data) throws JSONException {
                // getInt throws JSONException if code is missing, unlike the optInt used in
                // getFacePaperById.
                if (rootObject.getInt("code") == 0) {
                    StsAuthInfo authInfo = VideoHandler.getAuthInfo(data);

                    if (authInfo != null) {
                        //用STS方式进行播放
                        VidSts vidSts = new VidSts();
                        // The STS source is built from the server's temporary key id, secret and
                        // token, with the region taken from GlobalPlayerConfig.
                        vidSts.setRegion(GlobalPlayerConfig.mRegion);
                        vidSts.setAccessKeyId(authInfo.getAccessKeyId());
                        vidSts.setSecurityToken(authInfo.getSecurityToken());
                        vidSts.setAccessKeySecret(authInfo.getAccessKeySecret());
                        vidSts.setVid(vId);
                        //关联播放器
                        if (aliyunVodPlayer != null) {
                            // prepare() is asynchronous, and the onPrepared listener from
                            // initEvent starts playback once it is ready.
                            aliyunVodPlayer.setDataSource(vidSts);
                            aliyunVodPlayer.prepare();
                        }
                    }
                }
            }
        });
    }
}
