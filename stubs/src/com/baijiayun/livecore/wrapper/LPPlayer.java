// Stand-in for the Baijiayun SDK (no registry serves it): plays a speaker's stream into an
// LPVideoView. Nothing is decoded; the view only records which stream it shows.
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.wrapper.impl.LPVideoView;

public class LPPlayer {
    private String playingMediaId;

    public void playVideo(String mediaId, LPVideoView view) {
        playingMediaId = mediaId;
        if (view != null) {
            view.showMedia(mediaId);
        }
    }

    /** Test hook: the stream last passed to playVideo. */
    public String getPlayingMediaId() {
        return playingMediaId;
    }
}
