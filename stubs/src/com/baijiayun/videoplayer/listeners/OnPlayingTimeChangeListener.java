// Stand-in for the Baijiayun SDK (no registry serves it): told the play position, in seconds.
package com.baijiayun.videoplayer.listeners;

public interface OnPlayingTimeChangeListener {
    void onPlayingTimeChange(int currentTime, int duration);
}
