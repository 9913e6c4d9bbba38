// Stand-in for the Baijiayun SDK (no registry serves it): the video player. Positions are seconds.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

public interface IBJYVideoPlayer {
    void setUserInfo(String userName, String userIdentity);

    void bindPlayerView(BJYPlayerView view);

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void play();

    void pause();

    /** Moves to the given second. */
    void seek(int second);

    void setPlayRate(float rate);

    PlayerStatus getPlayerStatus();

    int getCurrentPosition();

    int getDuration();

    void release();
}
