// Stand-in for the Baijiayun SDK (no registry serves it): plays a speaker's stream into an
// LPVideoView. Nothing is decoded; the view only turns black.
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.wrapper.impl.LPVideoView;

public class LPPlayer {

    public void playVideo(String mediaId, LPVideoView view) {
        if (view != null) {
            view.showMedia();
        }
    }
}
