/*
 * Turns taps on a playback control overlay into calls on two listeners. VideoControlListener takes
 * back, fullscreen and chat-panel requests, and PlayViewControlListener takes play, pause, seek
 * and speed. The host feeds state back: setPlayTime moves the time labels and seek bar, and
 * setPlayerStatus sets the play icon and isPlaying. setScreenStatus sets the fullscreen and
 * chat-button state, and setPlayType shows the progress row and speed button only for recorded
 * video. Until setControlListener is called, every tap only logs.
 */
package com.belriro.gwy.bjy.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baijiayun.videoplayer.player.PlayerStatus;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.gwy.R;
import com.belriro.util.StringUtils;

public class VideoControlView extends FrameLayout implements View.OnClickListener {
    private ImageView mBackIv;
    private ImageView mFullIv;
    private TextView mShowChatTv;
    private RelativeLayout mVideoPlayLayout;
    private ImageView mPlayIv;
    private TextView mCurrentTimeTv;
    private TextView mTotalTimeTv;
    private SeekBar mSeekBar;
    private RelativeLayout mTopLayout;
    private RelativeLayout mBottomLayout;
    private TextView mSpeedTv;

    private VideoControlListener controlListener;
    private PlayViewControlListener playViewControlListener;
    /**
     * Set only by setScreenStatus; the full icon tap reads it to choose between onCloseFull and
     * onFullScreen.
     */
    private boolean isFullScreen;
    private boolean isChatViewShow;
    /**
     * Starts true, so a play tap before any setPlayerStatus call requests a pause.
     */
    private boolean isPlaying = true;
    /**
     * Rate cycled by the speed button: 1, 1.25, 1.5, 2, then back to 1.
     */
    private float mSpeed = 1;
    /**
     * Last totalTime passed to setPlayTime; it is 0 before that, so any seek sends position 0.
     */
    private int videoTotalTime;

    public static final int PLAY_TYPE_VIDEO = 1;
    public static final int PLAY_TYPE_LIVE = 2;

    public VideoControlView(Context context) {
        super(context);
        initView(context);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_control, this);
        mBackIv = view.findViewById(R.id.iv_back);
        mFullIv = view.findViewById(R.id.iv_full);
        mShowChatTv = view.findViewById(R.id.tv_show_chat);
        mShowChatTv.setVisibility(View.GONE);
        mVideoPlayLayout = view.findViewById(R.id.rl_video_play);
        mPlayIv = view.findViewById(R.id.iv_play);
        mCurrentTimeTv = view.findViewById(R.id.tv_current_time);
        mTotalTimeTv = view.findViewById(R.id.tv_total_time);
        mSeekBar = view.findViewById(R.id.sb_play);
        mSpeedTv = view.findViewById(R.id.tv_speed);
        mSpeedTv.setVisibility(GONE);
        mTopLayout = view.findViewById(R.id.rl_control_top);
        mBottomLayout = view.findViewById(R.id.rl_control_bottom);

        initEvent();
    }

    private void initEvent() {
        // No branch in onClick matches the two bars, so a tap on them does nothing beyond the
        // null-listener log.
        mTopLayout.setOnClickListener(this);
        mBottomLayout.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mFullIv.setOnClickListener(this);
        mShowChatTv.setOnClickListener(this);
        mPlayIv.setOnClickListener(this);
        mSpeedTv.setOnClickListener(this);


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only releasing the thumb seeks. Progress counts as a percentage of videoTotalTime:
            // progress 25 with a total of 600 gives 25 * 600 / 100 = 150. The multiply comes first
            // so that integer division does not drop the result to 0.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playViewControlListener != null) {
                    playViewControlListener.onSeek(seekBar.getProgress() * videoTotalTime / 100);
                }else{
                    LogUtil.e("VideoControlView","playViewControlListener is null");
                }
            }
        });
    }

    /**
     * Both times are multiplied by 1000 before formatting. The bar gets a percentage: currTime 150
     * of 600 sets progress 25.
     */
    public void setPlayTime(int currTime, int totalTime){
        videoTotalTime = totalTime;
        mCurrentTimeTv.setText(StringUtils.long2DateString(currTime * 1000));
        mTotalTimeTv.setText(StringUtils.long2DateString(totalTime * 1000));
        // the total time may still be unknown (0) before the video is prepared
        if (totalTime > 0) {
            mSeekBar.setProgress(currTime * 100 / totalTime);
        }
    }

    /**
     * Any value other than PLAY_TYPE_VIDEO hides the progress row and the speed button.
     */
    public void setPlayType(int playType){
        if(playType == PLAY_TYPE_VIDEO){
            mVideoPlayLayout.setVisibility(View.VISIBLE);
            mSpeedTv.setVisibility(VISIBLE);
        }else{
            mVideoPlayLayout.setVisibility(View.GONE);
            mSpeedTv.setVisibility(GONE);
        }
    }

    public void setControlListener(VideoControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public void setPlayViewControlListener(PlayViewControlListener playViewControlListener){
        this.playViewControlListener = playViewControlListener;
    }

    /**
     * Every status except STATE_STARTED counts as not playing, so the next play tap sends onPlay.
     */
    public void setPlayerStatus(PlayerStatus playerStatus) {
        if(playerStatus  == PlayerStatus.STATE_STARTED){
            isPlaying = true;
            mPlayIv.setImageResource(R.drawable.ic_white_pause1);
        }else{
            isPlaying = false;
            mPlayIv.setImageResource(R.drawable.ic_white_play1);
        }
    }

    @Override
    public void onClick(View v) {
        // Returning here also blocks the play and speed taps, even though those use
        // playViewControlListener.
        if (controlListener == null) {
            LogUtil.e("VideoControlView","controlListener is null");
            return;
        }

        if (v == mBackIv) {
            controlListener.onBack();
        } else if (v == mFullIv) {
            if (isFullScreen) {
                controlListener.onCloseFull();
            } else {
                controlListener.onFullScreen();
            }
        } else if (v == mShowChatTv) {
            if (isChatViewShow) {
                isChatViewShow = false;
                mShowChatTv.setText("查看聊天");
                controlListener.onHideChatView();
            } else {
                isChatViewShow = true;
                mShowChatTv.setText("关闭聊天");
                controlListener.onShowChatView();
            }
        } else if (v == mPlayIv) {
            // Only the request is sent here. The icon and isPlaying change later, through
            // setPlayerStatus.
            if(playViewControlListener != null){
                if (isPlaying) {
                    playViewControlListener.onPause();
                } else {
                    playViewControlListener.onPlay();
                }
            }
        }else if(v == mSpeedTv){
            // Trace: 1 becomes 1.25, 1.25 becomes 1.5 (also +0.25), 1.5 becomes 2.0 (+0.5), and 2
            // resets to 1. These quarter steps are exact in float, so the equality checks hold.
            if(mSpeed >= 2){
                mSpeed = 1;
            }else {
                if(mSpeed == 1 || mSpeed == 1.25){
                    mSpeed += 0.25;
                }else{
                    mSpeed += 0.5;
                }
            }

            // Float concatenation makes labels such as "1.0x" and "1.25x".
            mSpeedTv.setText(mSpeed +"x");
            playViewControlListener.onRate(mSpeed);
        }
    }

    /**
     * Leaving portrait resets the chat toggle to closed and restores its label, but does not call
     * onHideChatView.
     */
    public void setScreenStatus(int screenStatus) {
        if (screenStatus == Configuration.ORIENTATION_PORTRAIT) {
            mShowChatTv.setVisibility(GONE);
            mFullIv.setVisibility(VISIBLE);
            isFullScreen = false;
        } else {
            isChatViewShow = false;
            mShowChatTv.setText("查看聊天");
            isFullScreen = true;
            mShowChatTv.setVisibility(VISIBLE);
            mFullIv.setVisibility(GONE);
        }
    }

    /**
     * Navigation callbacks, all sent from onClick.
     */
    public interface VideoControlListener {
        void onBack();

        void onFullScreen();

        void onCloseFull();

        void onShowChatView();

        void onHideChatView();
    }

    /**
     * onSeek gets a position in the same unit as the totalTime given to setPlayTime.
     */
    public interface PlayViewControlListener{
        void onPlay();
        void onPause();
        void onSeek(int position);
        void onRate(float speed);
    }
}
