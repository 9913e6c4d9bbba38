// Stand-in for the Baijiayun SDK (no registry serves it): the live video surface, a plain
// FrameLayout that turns black while a stream is bound to it.
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LPConstants;

public class LPVideoView extends FrameLayout {
    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fit;
    private LPConstants.LPVideoViewType viewType = LPConstants.LPVideoViewType.SURFACE_VIEW;
    private boolean zOrderMediaOverlay;
    private String mediaId;

    public LPVideoView(Context context) {
        super(context);
    }

    public LPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setViewType(LPConstants.LPVideoViewType viewType) {
        this.viewType = viewType;
    }

    public void setZOrderMediaOverlay(boolean overlay) {
        this.zOrderMediaOverlay = overlay;
    }

    /** Called by LPPlayer.playVideo. */
    public void showMedia(String mediaId) {
        this.mediaId = mediaId;
        setBackgroundColor(Color.BLACK);
    }

    /** Test hook: the stream shown, or null. */
    public String getMediaId() {
        return mediaId;
    }
}
