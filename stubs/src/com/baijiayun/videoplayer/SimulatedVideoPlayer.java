// Stand-in for the Baijiayun SDK (no registry serves it): a player with no decoder. It keeps a
// clock: once prepared with a duration, play/pause/seek/setPlayRate change its state and position,
// and a main-looper Handler advances the position every second (times the play rate), reporting
// the position and every state change (prepared, started, paused, completed) to the listeners.
package com.baijiayun.videoplayer;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;

import com.baijiayun.utils.MainThread;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls must start with setupVideo, because play and seek do nothing while the status is still
 * idle. After that, each tick posted to the shared main handler adds TICK_MS times the rate, so at
 * rate 1.5 the position goes 0, 1500, 3000 ms and reports seconds 1, then 3. Unfinished positions
 * go into a static map under the video key on every tick, pause, seek and release. They are
 * dropped when a non-looping video completes, and setupVideo reads them back only when break-point
 * play is on. Release clears both listener lists, so nothing is reported afterwards.
 */
public class SimulatedVideoPlayer implements IBJYVideoPlayer {
    /** Clock step in milliseconds of real time. */
    public static final int TICK_MS = 1000;
    /** Positions (ms) of videos left unfinished, for break-point play within this process. */
    private static final Map<String, Integer> BREAK_POINTS = new HashMap<>();

    private final Handler handler = MainThread.handler();
    private final boolean backgroundAudio;
    private final boolean looping;
    private final boolean breakPointPlay;
    private final List<OnPlayerStatusChangeListener> statusListeners = new ArrayList<>();
    private final List<OnPlayingTimeChangeListener> timeListeners = new ArrayList<>();
    private PlayerStatus status = PlayerStatus.STATE_IDLE;
    private String videoKey;
    private int durationMs;
    private int positionMs;
    private float rate = 1f;
    private boolean released;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    SimulatedVideoPlayer(Lifecycle lifecycle, boolean backgroundAudio, boolean looping,
                         boolean breakPointPlay) {
        this.backgroundAudio = backgroundAudio;
        this.looping = looping;
        this.breakPointPlay = breakPointPlay;
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleWatcher());
        }
    }

    /** Loads a video: key names it (for break-point play), durationSeconds is its length. */
    public void setupVideo(String key, int durationSeconds) {
        if (released) {
            return;
        }
        handler.removeCallbacks(tick);
        videoKey = key;
        durationMs = Math.max(1, durationSeconds) * 1000;
        Integer saved = breakPointPlay ? BREAK_POINTS.get(key) : null;
        positionMs = saved == null ? 0 : Math.min(saved, durationMs);
        setStatus(PlayerStatus.STATE_PREPARED);
        reportTime();
    }

    @Override
    public void setUserInfo(String userName, String userIdentity) {
    }

    @Override
    public void bindPlayerView(BJYPlayerView view) {
        if (view != null) {
            view.setPlayer(this);
        }
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        if (listener != null) {
            timeListeners.add(listener);
        }
    }

    @Override
    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        if (listener != null) {
            statusListeners.add(listener);
        }
    }

    @Override
    public void play() {
        if (released || status == PlayerStatus.STATE_IDLE || status == PlayerStatus.STATE_STARTED) {
            return;
        }
        if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED || positionMs >= durationMs) {
            positionMs = 0;
        }
        setStatus(PlayerStatus.STATE_STARTED);
        reportTime();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        if (status != PlayerStatus.STATE_STARTED) {
            return;
        }
        handler.removeCallbacks(tick);
        saveBreakPoint();
        setStatus(PlayerStatus.STATE_PAUSED);
    }

    @Override
    public void seek(int second) {
        if (released || status == PlayerStatus.STATE_IDLE) {
            return;
        }
        positionMs = Math.max(0, Math.min(second * 1000, durationMs));
        saveBreakPoint();
        if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED && positionMs < durationMs) {
            setStatus(PlayerStatus.STATE_PAUSED);
        }
        reportTime();
    }

    @Override
    public void setPlayRate(float rate) {
        if (rate > 0) {
            this.rate = rate;
        }
    }

    public float getPlayRate() {
        return rate;
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        return status;
    }

    @Override
    public int getCurrentPosition() {
        return positionMs / 1000;
    }

    @Override
    public int getDuration() {
        return durationMs / 1000;
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        handler.removeCallbacks(tick);
        saveBreakPoint();
        released = true;
        setStatus(PlayerStatus.STATE_STOPPED);
        statusListeners.clear();
        timeListeners.clear();
    }

    private void advance() {
        if (status != PlayerStatus.STATE_STARTED) {
            return;
        }
        positionMs += (int) (TICK_MS * rate);
        if (positionMs >= durationMs) {
            positionMs = durationMs;
            reportTime();
            if (looping) {
                positionMs = 0;
                reportTime();
            } else {
                BREAK_POINTS.remove(videoKey);
                setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
                return;
            }
        } else {
            reportTime();
        }
        saveBreakPoint();
        handler.postDelayed(tick, TICK_MS);
    }

    private void saveBreakPoint() {
        if (videoKey != null && positionMs < durationMs) {
            BREAK_POINTS.put(videoKey, positionMs);
        }
    }

    private void setStatus(PlayerStatus newStatus) {
        status = newStatus;
        for (OnPlayerStatusChangeListener l : new ArrayList<>(statusListeners)) {
            l.onStatusChange(newStatus);
        }
    }

    private void reportTime() {
        int current = getCurrentPosition();
        int total = getDuration();
        for (OnPlayingTimeChangeListener l : new ArrayList<>(timeListeners)) {
            l.onPlayingTimeChange(current, total);
        }
    }

    class LifecycleWatcher implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void onPause() {
            if (!backgroundAudio) {
                pause();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            release();
        }
    }
}
