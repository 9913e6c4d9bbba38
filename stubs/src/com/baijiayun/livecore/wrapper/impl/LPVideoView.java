// Stand-in for the Baijiayun SDK (no registry serves it): the live video surface, a plain
// FrameLayout that turns black once a stream is bound to it; its display settings are not kept.
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LPConstants;

public class LPVideoView extends FrameLayout {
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
    }

    public void setViewType(LPConstants.LPVideoViewType viewType) {
    }

    public void setZOrderMediaOverlay(boolean overlay) {
    }

    /** Called by LPPlayer.playVideo. */
    public void showMedia() {
        setBackgroundColor(Color.BLACK);
    }
}
