// Stand-in for the Baijiayun SDK (no registry serves it): the surface of the playback video, a
// plain FrameLayout that turns black once a player is bound; nothing is decoded or drawn.
package com.baijiayun.videoplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.IBJYVideoPlayer;

public class BJYPlayerView extends FrameLayout {
    private IBJYVideoPlayer player;

    public BJYPlayerView(Context context) {
        super(context);
    }

    public BJYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BJYPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Called by IBJYVideoPlayer.bindPlayerView. */
    public void setPlayer(IBJYVideoPlayer player) {
        this.player = player;
        setBackgroundColor(Color.BLACK);
    }

    public IBJYVideoPlayer getPlayer() {
        return player;
    }
}
