/*
 * Hosts two video surfaces from one inflated layout, an LPVideoView and a BJYPlayerView, plus two
 * icons that collapse and restore them. The playType field, set by setPlayType, picks which
 * surface is visible. setScreenStatus and a tap on the show icon apply that same choice again, so
 * setPlayType should come first. Tapping the hide icon hides both surfaces and reveals the show
 * icon. Outside portrait, both icons are gone.
 */
package com.belriro.gwy.bjy.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.gwy.R;

public class SpeakVideoView extends FrameLayout implements View.OnClickListener {
    private LPVideoView mLPVideoView;
    private ImageView mHideSpeakIv;
    private ImageView mShowSpeakIv;
    private BJYPlayerView mBJYPlayerView;

    public static final int PLAY_TYPE_VIDEO = 1;
    public static final int PLAY_TYPE_LIVE = 2;
    /**
     * Stays 0 until setPlayType is called; every check compares only with PLAY_TYPE_VIDEO, so 0
     * and PLAY_TYPE_LIVE both select the LPVideoView.
     */
    private int playType;

    public SpeakVideoView(Context context) {
        super(context);
        initView(context);
    }

    public SpeakVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpeakVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bjy_speak_video, this);
        mLPVideoView = view.findViewById(R.id.LPVideoView);
        mLPVideoView.setAspectRatio(LPConstants.LPAspectRatio.Fit);
        mLPVideoView.setViewType(LPConstants.LPVideoViewType.SURFACE_VIEW);
        // With the surface view type chosen on the line above, this asks for the video surface to
        // be layered as a media overlay above other video surfaces in the window.
        mLPVideoView.setZOrderMediaOverlay(true);
        mHideSpeakIv = view.findViewById(R.id.iv_hide_speak);
        mShowSpeakIv = view.findViewById(R.id.iv_show_speak);
        mBJYPlayerView = view.findViewById(R.id.playerView);

        // Starts in the expanded state, the same icon state that setScreenStatus sets for
        // portrait.
        mHideSpeakIv.setVisibility(VISIBLE);
        mShowSpeakIv.setVisibility(GONE);

        initEvent();
    }

    private void initEvent(){
        mHideSpeakIv.setOnClickListener(this);
        mShowSpeakIv.setOnClickListener(this);
    }

    /**
     * The null check only logs; the field is returned as it is.
     */
    public LPVideoView getLPVideoView() {
        if(mLPVideoView == null){
            LogUtil.e("SpeakVideoView","LPVideoView is null");
        }
        return mLPVideoView;
    }

    public BJYPlayerView getBJYPlayerView(){
        if(mBJYPlayerView == null){
            LogUtil.e("SpeakVideoView","mBJYPlayerView is null");
        }
        return mBJYPlayerView;
    }

    /**
     * Shows exactly one surface: BJYPlayerView for PLAY_TYPE_VIDEO, LPVideoView for any other
     * value.
     */
    public void setPlayType(int playType){
        this.playType = playType;
        if(playType == PLAY_TYPE_VIDEO){
            mLPVideoView.setVisibility(View.GONE);
            mBJYPlayerView.setVisibility(View.VISIBLE);
        }else{
            mLPVideoView.setVisibility(View.VISIBLE);
            mBJYPlayerView.setVisibility(View.GONE);
        }
    }

    /**
     * Any value other than ORIENTATION_PORTRAIT, landscape included, takes the else branch. Both
     * branches choose the surface from playType the same way, so a collapsed view is expanded
     * again on rotation. Outside portrait both icons are gone, so the surfaces cannot be collapsed
     * there.
     */
    public void setScreenStatus(int screenStatus) {
        if (screenStatus == Configuration.ORIENTATION_PORTRAIT) {
            if(playType == PLAY_TYPE_VIDEO){
                mLPVideoView.setVisibility(View.GONE);
                mBJYPlayerView.setVisibility(View.VISIBLE);
            }else{
                mLPVideoView.setVisibility(View.VISIBLE);
                mBJYPlayerView.setVisibility(View.GONE);
            }

            mShowSpeakIv.setVisibility(GONE);
            mHideSpeakIv.setVisibility(VISIBLE);
        }else{
            if(playType == PLAY_TYPE_VIDEO){
                mLPVideoView.setVisibility(View.GONE);
                mBJYPlayerView.setVisibility(View.VISIBLE);
            }else{
                mLPVideoView.setVisibility(View.VISIBLE);
                mBJYPlayerView.setVisibility(View.GONE);
            }

            mHideSpeakIv.setVisibility(GONE);
            mShowSpeakIv.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Hiding collapses both surfaces whatever playType is. Showing restores only the selected
        // one: with playType 1, BJYPlayerView comes back and LPVideoView stays gone.
        if(v == mHideSpeakIv){
            mHideSpeakIv.setVisibility(View.GONE);
            mBJYPlayerView.setVisibility(View.GONE);
            mLPVideoView.setVisibility(View.GONE);
            mShowSpeakIv.setVisibility(View.VISIBLE);
        }else if(v == mShowSpeakIv){
            mHideSpeakIv.setVisibility(View.VISIBLE);
            if(playType == PLAY_TYPE_VIDEO){
                mLPVideoView.setVisibility(View.GONE);
                mBJYPlayerView.setVisibility(View.VISIBLE);
            }else{
                mLPVideoView.setVisibility(View.VISIBLE);
                mBJYPlayerView.setVisibility(View.GONE);
            }

            mShowSpeakIv.setVisibility(View.GONE);
        }
    }
}
