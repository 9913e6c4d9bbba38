// Stand-in for the Aliyun player SDK (not served by any registry).
// The common player interface: data source, playback control and listener types.
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

public interface IPlayer {

    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    /**
     * Only SCALE_ASPECT_FIT is defined in this stub, while the Aliyun SDK's ScaleMode also offers
     * SCALE_ASPECT_FILL and SCALE_TO_FILL.
     */
    enum ScaleMode { SCALE_ASPECT_FIT }

    interface OnPreparedListener { void onPrepared(); }

    interface OnCompletionListener { void onCompletion(); }

    interface OnErrorListener { void onError(ErrorInfo errorInfo); }

    interface OnInfoListener { void onInfo(InfoBean infoBean); }

    interface OnRenderingStartListener { void onRenderingStart(); }

    interface OnStateChangedListener { void onStateChanged(int newState); }

    void setDataSource(VidSts source);

    void setDataSource(UrlSource source);

    void prepare();

    void start();

    void pause();

    void stop();

    void seekTo(long positionMs);

    void reset();

    void release();

    /** Duration in ms; 0 until prepared. */
    long getDuration();

    /** Current position in ms. */
    long getCurrentPosition();

    void setLoop(boolean loop);

    void setAutoPlay(boolean autoPlay);

    void setSpeed(float speed);

    void setScaleMode(ScaleMode mode);

    void setDisplay(SurfaceHolder holder);

    void redraw();

    void setOnPreparedListener(OnPreparedListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnInfoListener(OnInfoListener l);

    void setOnRenderingStartListener(OnRenderingStartListener l);

    void setOnStateChangedListener(OnStateChangedListener l);
}
