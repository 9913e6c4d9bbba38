/*
 * Records a teacher's spoken correction as an MP3, uploads it through the Alibaba VOD upload
 * client, and then posts the resulting video id and a score to the interview mark endpoint.
 * Tapping the voice icon asks for audio permission, and each grant toggles mRecordStatus between
 * recording and stopped. Stopping hands the finished file to the result listener. That listener
 * offers to redo the recording or to submit it; submitting calls onUploader, which first fetches
 * an upload address, auth and video id from the school API and stores them in fields that the
 * upload callbacks read. A successful upload posts SET_SCORE to mHandler, and the score dialog it
 * opens leads to onMarkSubmit, which closes the screen on success; mHandler also drives the
 * once-a-second recording timer.
 */
package com.belriro.gwy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.ConfigManager;
import com.belriro.util.CustomRequest;
import com.belriro.util.DialogUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.TimeZoneUtil;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircularProgressView;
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
 * 老师做批改录音
 */
public class TeacherCorrectionActivity extends NewBaseActivity {
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.circularProgressView)
    CircularProgressView circularProgressView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private Unbinder unbinder;
    private RecordManager mRecordManager;
    /**
     * Interview record id from the "ID" extra; it is sent as the "id" parameter and also builds
     * the mark URL.
     */
    private String id;
    /**
     * Shown as the name in the score dialog.
     */
    private String userName;
    /**
     * Elapsed recording seconds, formatted by TimeZoneUtil.Second2Time; it is reset only when a
     * recording is redone from the submit dialog.
     */
    private int mRecordTime = 0;
    private static final int UPDATE_TIME = 0X001;
    private static final int SET_SCORE = 0X012;
    /**
     * 0 when not recording and 1 while recording; both the timer tick and the permission grant
     * callback read it.
     */
    private int mRecordStatus;
    private VODUploadClient uploader;
    /**
     * The upload address, auth and video id come from the auth response in onUploader, and are
     * read later by onUploadStarted and by the score dialog.
     */
    private String mUploadAddress;
    private String mUploadAuth;
    private VODUploadCallback callback;
    private String mCurrentUploadVideoId;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_SCORE:
                    //upload finished, set score
                    DialogUtils.showMarkScore(TeacherCorrectionActivity.this, userName, new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String score) {
                            onMarkSubmit(mCurrentUploadVideoId, score);
                        }
                    });
                    break;
                // The tick reschedules itself every 1000 ms while recording. Once mRecordStatus is 0,
                // the next tick clears every pending message, including a queued SET_SCORE.
                case UPDATE_TIME:
                    if (mRecordStatus == 0) {
                        mHandler.removeMessages(UPDATE_TIME);
                        mHandler.removeCallbacksAndMessages(null);
                    } else {
                        mRecordTime++;
                        tvTime.setText(TimeZoneUtil.Second2Time(mRecordTime));
                        mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_correction);
        ImmersionBar.with(this).navigationBarColor(R.color.black).statusBarDarkFont(true).init();
        unbinder = ButterKnife.bind(this);
        initData();
        initViews();
        initEvent();
        initViewData();
        initUpload();
    }

    private void initData() {
        id = getIntent().getStringExtra("ID");
        userName = getIntent().getStringExtra("userName");
        mRecordManager = RecordManager.getInstance();
        initRecord();
    }

    private void initViewData() {
    }

    private void initViews() {
    }

    private void initEvent() {
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap requests the audio permissions again under request code 999; the grant
                // callback, not this click, decides whether recording starts or stops.
                AndPermission.with(TeacherCorrectionActivity.this)
                        .requestCode(999)
                        .permission(PermissionsSetUtils.AUDIO_PERMISSIONS)
                        .rationale(rationaleListener)
                        .callback(listener)
                        .start();
            }
        });
    }

    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
            // Shows the library's explanation dialog when the system asks for a rationale before
            // prompting again.
            AndPermission.rationaleDialog(TeacherCorrectionActivity.this, rationale).show();
        }
    };

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 999) {
                // A grant while idle starts a recording and its timer. A grant while recording
                // stops it and sets mRecordStatus to 0, so the next timer tick ends the count.
                if (mRecordStatus == 0) {
                    mRecordStatus = 1;
                    ivVoice.setImageResource(R.drawable.ic_voice_end);
                    // start is posted to run on a later pass of this thread's looper, after this
                    // callback returns, while the first timer tick is queued straight away below.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mRecordManager.start();
                        }
                    });
                    mHandler.sendEmptyMessage(UPDATE_TIME);
                } else {
                    mRecordStatus = 0;
                    mRecordManager.stop();
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 999) {
                // A denial leaves mRecordStatus unchanged, so the recorder stays in whatever state
                // it was in.
                ToastUtil.showToast(TeacherCorrectionActivity.this, "没有录音权限某些功能受限");
            }
        }
    };

    private void initRecord() {
        // Records MP3 at 8000 Hz into Record/com.belriro.gwy/ under external storage.
        mRecordManager.init(getApplication(), false);
        mRecordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        mRecordManager.changeRecordConfig(mRecordManager.getRecordConfig().setSampleRate(8000));
        String recordDir = String.format(Locale.getDefault(), "%s/Record/com.belriro.gwy/",
                Environment.getExternalStorageDirectory().getAbsolutePath());
        mRecordManager.changeRecordDir(recordDir);
        // Pause, idle, stop and finish all reset the level ring to 0 so it does not keep showing
        // the last level; any other state leaves the ring alone.
        mRecordManager.setRecordStateListener(new RecordStateListener() {
            @Override public void onStateChange(RecordHelper.RecordState state) {
                switch (state) {
                    case PAUSE:
                        setSoundSize(0);
                        break;
                    case IDLE:
                        setSoundSize(0);
                        break;
                    case STOP:
                        setSoundSize(0);
                        break;
                    case FINISH:
                        setSoundSize(0);
                        break;
                    default:
                        break;
                }
            }
            @Override public void onError(String error) { }
        });
        mRecordManager.setRecordResultListener(new RecordResultListener() {
            @Override public void onResult(final File result) {
                // A recording stopped by leaving the screen asks nothing.
                if (isFinishing()) {
                    return;
                }
                final String recordPath = result.getAbsolutePath();
                // An answer of "1" redoes the recording; any other answer submits this file.
                DialogUtils.showSubmitDialog(TeacherCorrectionActivity.this, "批改已结束！", "确认提交批改吗？", "", "", new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String answer) {
                        if ("1".equals(answer)) {
                            //退出重来
                            mRecordTime = 0;
                            mRecordStatus = 1;
                            ivVoice.setImageResource(R.drawable.ic_voice_end);
                            mRecordManager.start();
                            mHandler.sendEmptyMessage(UPDATE_TIME);
                        } else {
                            //确认提交
                            showLoading(TeacherCorrectionActivity.this, "数据处理中");
                            onUploader(recordPath);
                        }
                    }
                });
            }
        });
        mRecordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override public void onSoundSize(int soundSize) {
                LogUtil.e("TAG", "soundSize = " + soundSize);
                // Levels above 30 lose 30 before they reach the ring, so 45 becomes 15; 30 or less
                // passes unchanged, so 25 stays 25.
                if (soundSize > 30) {
                    soundSize -= 30;
                }
                setSoundSize(soundSize);
            }
        });
    }

    private void setSoundSize(int soundSize) {
        // The null check covers level and state callbacks that arrive after the views have been
        // unbound.
        if (circularProgressView != null) {
            circularProgressView.setProgress(soundSize);
        }
    }

    /**
     * 上传接口
     */
    private void initUpload() {
        // One client and one callback serve the whole screen; onUploader attaches the callback
        // just before each upload starts.
        uploader = new VODUploadClientImpl(getApplicationContext());
        callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                LogUtil.e("TAG", "上传成功");
                // An upload that ends after the screen was left asks for no score.
                if (isFinishing()) {
                    return;
                }
                // The dialog is posted to mHandler rather than shown here, so it runs on the main
                // looper whatever thread this callback uses.
                mHandler.sendEmptyMessage(SET_SCORE);
            }
            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                LogUtil.e("TAG", "onfailed ------------- " + info.getFilePath() + " " + code + " " + message);
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                ToastUtils.show(TeacherCorrectionActivity.this, "上传失败请重新上传");
            }
            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                LogUtil.e("TAG", "onProgress ------------- " + info.getFilePath() + " " + uploadedSize + " " + totalSize);
            }
            @Override
            public void onUploadTokenExpired() {
                LogUtil.e("TAG", "onExpired ------------- ");
                hideLoading();
                ToastUtils.show(TeacherCorrectionActivity.this, "上传失败请重新上传");
            }
            @Override
            public void onUploadRetry(String code, String message) {
                LogUtil.e("TAG", "onUploadRetry ------------- ");
            }
            @Override
            public void onUploadRetryResume() {
                LogUtil.e("TAG", "onUploadRetryResume ------------- ");
            }
            @Override
            public void onUploadStarted(UploadFileInfo info) {
                LogUtil.e("TAG", "onUploadStarted ------------- ");
                // Supplies the auth and address that onUploader stored for this upload; both are
                // set before start is called there.
                uploader.setUploadAuthAndAddress(info, mUploadAuth, mUploadAddress);
            }
        };
    }

    /**
     * 文件上传
     * @param filePath 录音文件路径
     */
    private void onUploader(final String filePath) {
        // Only the file name, not the full path, is sent as sourcefilename.
        File file = new File(filePath);
        final String fileName = file.getName();
        LogUtil.e("TAG","filePath ==" + filePath);
        System.out.println("fileName = " + fileName);
        SchoolApiClient apiClient = new SchoolApiClient(this);
        final Map<String, Object> map = new HashMap<>();
        map.put("sourcefilename", fileName);
        // The upload itself waits for this auth response. A non-zero code hides the loading dialog
        // and ends the attempt.
        apiClient.sendNormalRequest(Urls.getAudioAuthUrl(), map, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject dataObj) throws JSONException {
                int code = response.getInt("code");
                if (code == 0) {
                    mUploadAddress = dataObj.optString("UploadAddress");
                    mUploadAuth = dataObj.optString("UploadAuth");
                    mCurrentUploadVideoId = dataObj.optString("VideoId");
                    VodInfo vodInfo = new VodInfo();
                    // The title is the file name prefixed with "android:", and the description is
                    // "uid:" followed by the user id from ConfigManager.
                    vodInfo.setTitle("android:" + fileName);
                    String desc = "uid:" + ConfigManager.instance().getUserID();
                    vodInfo.setDesc(desc);
                    vodInfo.setCateId(1000235733);
                    vodInfo.setIsProcess(true);
                    vodInfo.setIsShowWaterMark(false);
                    vodInfo.setPriority(7);
                    // The file is queued and the callback attached before start is called. The
                    // auth and address stored just above must already be set, because
                    // onUploadStarted reads them.
                    uploader.addFile(filePath, vodInfo);
                    uploader.init(callback);
                    uploader.start();
                } else {
                    hideLoading();
                    ToastUtils.show(TeacherCorrectionActivity.this, "获取上传地址失败");
                }
            }
        });
        showLoading(TeacherCorrectionActivity.this, "文件上传中");
    }

    /**
     * 提交
     * @param videoId
     * @param score
     */
    private void onMarkSubmit(String videoId, String score) {
        // alivid carries the VOD video id of the uploaded recording, and status is always "1".
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("alivid", videoId);
        params.put("score", score);
        params.put("status", "1");
        CustomRequest request = new CustomRequest(Request.Method.POST, Urls.getInterviewMarkUrl(id), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.LOGE("CustomRequest", response.toString());
                // The loading dialog is hidden before the reply is parsed, so a malformed reply
                // only prints its stack trace and leaves the screen open.
                hideLoading();
                try {
                    // Code 0 means the mark was accepted and closes the screen; any other code
                    // shows the server's message field.
                    if (response.getInt("code") == 0) {
                        ToastUtils.show(TeacherCorrectionActivity.this, "提交成功");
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
        // The request goes through the base activity's executeRequest, and the loading dialog
        // shown right after stays up until one of the two listeners hides it.
        executeRequest(request);
        showLoading(TeacherCorrectionActivity.this, "数据上传中...");
    }

    @Override
    public void onDestroy() {
        // The recorder and the upload are stopped and all pending ticks and score prompts are
        // dropped before the views are unbound.
        if (mRecordManager != null) {
            mRecordManager.stop();
        }
        if (uploader != null) {
            uploader.stop();
        }
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_TIME);
            mHandler.removeMessages(SET_SCORE);
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
