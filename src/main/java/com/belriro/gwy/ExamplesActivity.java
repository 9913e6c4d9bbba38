/*
 * Plays one video, identified by the VID extra, with an AliPlayer drawn on a SurfaceView and a
 * control bar that appears on tap. The order in onCreate matters: initViews creates the player and
 * ties its display to the surface's lifetime, initEvent registers the player listeners, and
 * initViewData lays out the screen and calls initSts. initSts fetches STS credentials, and only
 * then sets the data source and prepares. onPrepared starts playback and the mHandler loop, which
 * refreshes the time and seek bar each second and hides the controls after three seconds. The
 * player callbacks, seek bar listener, click handlers and mHandler share status_dragging,
 * currentPosition, isPause and isPrepared; onDestroy releases the player and clears every pending
 * message.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.VidSts;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.StsAuthInfo;
import com.belriro.gwy.player.util.PolyvTimeUtils;
import com.belriro.parse.VideoHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamplesActivity extends NewBaseActivity {
    /**
     * Message codes for mHandler; the controls are shown or hidden only through these messages, so
     * a pending hide can be cancelled with removeMessages.
     */
    private final static int HIDE_VIDEO_CONTROL = 1;
    private final static int SHOW_VIDEO_CONTROL = 2;
    private final static int UPDATE_VIDEO_PROGRESS = 3;
    @BindView(R.id.view_statusBar)
    View viewStatusBar;
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.iv_cover)
    ImageView mCoverIv;
    @BindView(R.id.iv_play)
    ImageView mPlayIv;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.rl_video)
    RelativeLayout mVideoLayout;
    @BindView(R.id.rl_video_control)
    RelativeLayout rlVideoControl;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.sb_play)
    SeekBar sbPlay;
    private String vid;
    private boolean video_control_hide;
    private AliPlayer aliyunVodPlayer;
    /**
     * True while the user drags the seek bar; it keeps the one-second refresh from overwriting the
     * thumb and time label, and it postpones auto-hide.
     */
    private boolean status_dragging;
    private boolean isPause;
    private boolean isPrepared;
    /**
     * Set only from CurrentPosition info events, in the same unit as getDuration(), and read by
     * the progress refresh.
     */
    private long currentPosition; // 当前播放位置
    /**
     * Bound to the main looper, so every view change triggered here runs on the UI thread,
     * whichever thread sent the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_VIDEO_CONTROL:
                    // While a drag is in progress, the hide is retried three seconds later rather
                    // than dropped, so the controls disappear once the drag ends.
                    if (!status_dragging) {
                        video_control_hide = true;
                        rlVideoControl.setVisibility(View.GONE);
                    } else {
                        mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3 * 1000);
                    }
                    break;
                case SHOW_VIDEO_CONTROL:
                    video_control_hide = false;
                    rlVideoControl.setVisibility(View.VISIBLE);
                    break;
                case UPDATE_VIDEO_PROGRESS:
                    if (!status_dragging) {
                        tvCurrentTime.setText(PolyvTimeUtils.generateTime(currentPosition));

                        long totalTime = aliyunVodPlayer.getDuration();

                        // The bar runs from 0 to 1000, and multiplying before dividing in long
                        // arithmetic keeps precision: position 30000 of a 120000 duration gives
                        // 30000*1000/120000 = 250.
                        sbPlay.setProgress((int) ((currentPosition * 1000) / totalTime));
                    }
                    // Reposts itself every second whether or not the views were updated, so the
                    // loop runs until onDestroy clears the queue.
                    mHandler.sendEmptyMessageDelayed(UPDATE_VIDEO_PROGRESS, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores changes made by setProgress in the refresh loop, so only a real drag sets
            // status_dragging.
            if (!fromUser) {
                return;
            }
            status_dragging = true;
            if (aliyunVodPlayer != null) {
                // During a drag only the time label follows the thumb; the seek waits until the
                // finger lifts. Progress 250 on a 120000 duration shows 30000.
                int dragProgress = (int) (aliyunVodPlayer.getDuration() * progress / 1000);
                tvCurrentTime.setText(PolyvTimeUtils.generateTime(dragProgress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!seekBar.isSelected()) {
                seekBar.setSelected(true);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.isSelected()) {
                seekBar.setSelected(false);
            }
            if (aliyunVodPlayer != null) {
                // Divides by getMax() so the target matches the bar's real range; with max 1000,
                // progress 500 on a 120000 duration seeks to 60000.
                long seekTo = (int) (aliyunVodPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
                aliyunVodPlayer.seekTo(seekTo);
                // Playback resumes after every seek, and clearing status_dragging hands the thumb
                // back to the refresh loop.
                aliyunVodPlayer.start();
                status_dragging = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examples);
        ButterKnife.bind(this);
        initData();
        initViews();
        initEvent();
        initViewData();
    }

    private void initData() {
        vid = getIntent().getStringExtra("VID");
    }

    private void initViews() {
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        // With looping off, playback stops at the end and the completion listener runs.
        aliyunVodPlayer.setLoop(false);
        aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // The player renders only while the surface exists: it is attached when the surface is
        // created, redrawn on size changes and detached when the surface is destroyed.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                LogUtils.LOGE("TAG", "aliyunVodPlayer surfaceCreated 成功");
                aliyunVodPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                aliyunVodPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                aliyunVodPlayer.setDisplay(null);
            }
        });
    }

    private void initEvent() {
        // 设置播放源播放完成事件监听器
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.LOGE("TAG", "aliyunVodPlayer 播放完成事件");
                // At the end of the video the controls are shown and isPause is set, so the next
                // play tap takes the start branch of playOrPause.
                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                isPause = true;
                mPlayIv.setImageResource(R.drawable.ic_video_play);
            }
        });
        //设置播放源prepare成功事件监听器
        aliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Marks the player ready for the tap handlers, hides the cover and spinner,
                // schedules the first auto-hide and starts the progress loop before playback
                // begins.
                isPrepared = true;
                mCoverIv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                long videoDuration = aliyunVodPlayer.getDuration();
                tvTotalTime.setText(PolyvTimeUtils.generateTime(videoDuration));
                mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3 * 1000);
                mHandler.sendEmptyMessage(UPDATE_VIDEO_PROGRESS);
                LogUtils.LOGE("TAG", "aliyunVodPlayer 准备成功事件");
                aliyunVodPlayer.start();
            }
        });

        // 设置播放出错事件监听器
        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils.LOGE("TAG", "errorInfo ==" + errorInfo.getMsg() + "|getExtra==" + errorInfo.getExtra());
                LogUtils.LOGE("TAG", "aliyunVodPlayer 出错事件");
            }
        });
        //视频当前播放的位置回调
        aliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // Other info codes are ignored.
                    currentPosition = infoBean.getExtraValue();
                }
            }
        });
    }

    private void initViewData() {
        // A spacer as tall as the status bar sits at the top, and the video layout is placed below
        // it and fills the rest of the screen.
        RelativeLayout.LayoutParams statusBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(ExamplesActivity.this));
        viewStatusBar.setLayoutParams(statusBarParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.view_statusBar);
        mVideoLayout.setLayoutParams(params);
        sbPlay.setOnSeekBarChangeListener(seekBarChangeListener);
        // The spinner stays until onPrepared hides it, so it also stays when the credential
        // request does not lead to preparation.
        mProgressBar.setVisibility(View.VISIBLE);
        initSts(vid);
    }

    private void initSts(final String vid) {
        SchoolApiClient client = new SchoolApiClient(ExamplesActivity.this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        client.sendNormalRequest(Urls.getShortVideoAuthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Only a zero code with parsed credentials builds a VidSts source from the
                // returned key id, secret and token, plus the global region and this vid; any
                // other outcome leaves the player unprepared.
                if (response.getInt("code") == 0) {
                    StsAuthInfo authInfo = VideoHandler.getAuthInfo(data);
                    if (authInfo != null) {
                        VidSts vidSts = new VidSts();
                        vidSts.setRegion(GlobalPlayerConfig.mRegion);
                        vidSts.setAccessKeyId(authInfo.getAccessKeyId());
                        vidSts.setSecurityToken(authInfo.getSecurityToken());
                        vidSts.setAccessKeySecret(authInfo.getAccessKeySecret());
                        vidSts.setVid(vid);
                        // The response can arrive after onDestroy has released and nulled the
                        // player.
                        if (aliyunVodPlayer != null) {
                            aliyunVodPlayer.setDataSource(vidSts);
                            aliyunVodPlayer.prepare();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_back, R.id.emptyView, R.id.iv_play, R.id.rl_video_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.emptyView:
                LogUtil.e("TAG", "isPrepared " + isPrepared);
                // Taps on the empty area do nothing before preparation. After it they show the
                // controls and restart the three-second hide timer, first removing any hide
                // already queued.
                if (isPrepared) {
                    mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3 * 1000);
                }
                break;
            case R.id.iv_play:
                playOrPause();
                break;
            case R.id.rl_video_control:
                // Tapping the visible control layer hides it at once, after dropping any delayed
                // hide still queued.
                if (isPrepared) {
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                }
                break;
        }
    }

    /**
     * 播放 暂停
     */
    private void playOrPause() {
        // Each toggle schedules another auto-hide three seconds later.
        mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3 * 1000);
        if (aliyunVodPlayer != null) {
            // isPause tracks the user's toggle, the end of the video and leaving the screen, not the
            // player's reported state.
            if (!isPause) { //未暂停状态
                isPause = true;
                aliyunVodPlayer.pause();
                mPlayIv.setImageResource(R.drawable.ic_video_play);
            } else {
                isPause = false;
                mPlayIv.setImageResource(R.drawable.ic_video_pause);
                // A tap before onPrepared brings the spinner back, and start is still called.
                if (!isPrepared) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                aliyunVodPlayer.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and sets isPause, so the next play tap resumes it.
        aliyunVodPlayer.pause();
        isPause = true;
        mPlayIv.setSelected(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and nulled, and removing all messages then stops the one-second
        // refresh loop, which reads the player, along with any pending hide.
        aliyunVodPlayer.release();
        aliyunVodPlayer = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
