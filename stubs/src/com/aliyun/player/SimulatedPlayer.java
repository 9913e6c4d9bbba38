// Stand-in for the Aliyun player SDK (not served by any registry).
// The player behind AliPlayerFactory. It renders nothing: prepare() reports onPrepared shortly
// after (with the real length of a url/file source when Android can read it, of a vid as VodService
// gives it, else AliPlayerFactory.defaultDurationMs), and while started the position advances with
// wall time times the speed, reported as InfoCode.CurrentPosition on the main looper, ending in
// onCompletion (or looping). Also serves as the list player: moveTo loads and prepares the vid given.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.baijiayun.utils.MainThread;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class SimulatedPlayer implements AliListPlayer {

    private static final long TICK_MS = 500;
    private static final long PREPARE_DELAY_MS = 200;

    private final Handler handler = MainThread.handler();
    private final Context context;

    private Object source;
    private int state = idle;
    private long duration;
    private long position;
    private long lastTickAt;
    private int generation;
    private boolean renderingStarted;

    private boolean loop;
    private boolean autoPlay;
    private float speed = 1f;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnRenderingStartListener renderingStartListener;
    private OnStateChangedListener stateChangedListener;

    // list player: uid -> vid
    private final Map<String, String> items = new HashMap<>();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (state == started) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    SimulatedPlayer(Context context) {
        this.context = context;
    }

    // ---- source and preparation ----

    @Override
    public void setDataSource(VidSts source) {
        load(source);
    }

    @Override
    public void setDataSource(UrlSource source) {
        load(source);
    }

    private void load(Object src) {
        generation++;
        handler.removeCallbacks(tick);
        source = src;
        duration = 0;
        position = 0;
        renderingStarted = false;
        setState(initalized);
    }

    @Override
    public void prepare() {
        final int gen = ++generation;
        handler.removeCallbacks(tick);
        final Object src = source;
        if (src == null || (src instanceof VidSts && isEmpty(((VidSts) src).getVid()))
                || (src instanceof UrlSource && isEmpty(((UrlSource) src).getUri()))) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gen == generation) {
                        fail(ErrorCode.ERROR_DATASOURCE_EMPTY, "no data source");
                    }
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long d = src instanceof UrlSource ? probeDuration(((UrlSource) src).getUri())
                        : VodService.duration(context, ((VidSts) src).getVid());
                preparedLater(gen, d > 0 ? d : defaultDuration());
            }
        }, "player-prepare").start();
    }

    private void preparedLater(final int gen, final long d) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                duration = d;
                position = 0;
                setState(prepared);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                if (autoPlay && state == prepared) {
                    info(InfoCode.AutoPlayStart, 0);
                    start();
                }
            }
        }, PREPARE_DELAY_MS);
    }

    private static long defaultDuration() {
        return Math.max(1, AliPlayerFactory.defaultDurationMs);
    }

    private static long probeDuration(String uri) {
        long d = 0;
        MediaMetadataRetriever r = null;
        try {
            r = new MediaMetadataRetriever();
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                r.setDataSource(uri, new HashMap<String, String>());
            } else {
                String path = uri.startsWith("file://") ? uri.substring(7) : uri;
                if (new File(path).exists()) {
                    r.setDataSource(path);
                }
            }
            String s = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (s != null) {
                d = Long.parseLong(s.trim());
            }
        } catch (Throwable ignored) {
            d = 0;
        } finally {
            if (r != null) {
                try {
                    r.release();
                } catch (Throwable ignored) {
                }
            }
        }
        return d;
    }

    // ---- playback control ----

    @Override
    public void start() {
        if (state == started) {
            return;
        }
        if (state != prepared && state != paused && state != completion) {
            return;
        }
        if (state == completion) {
            position = 0;
        }
        lastTickAt = SystemClock.uptimeMillis();
        setState(started);
        if (!renderingStarted) {
            renderingStarted = true;
            if (renderingStartListener != null) {
                // Fired on the first start after a source is loaded, with no frame decoded. The
                // Aliyun player reports rendering start only once its first video frame is drawn.
                renderingStartListener.onRenderingStart();
            }
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        if (state != started) {
            return;
        }
        position = livePosition();
        handler.removeCallbacks(tick);
        setState(paused);
    }

    @Override
    public void seekTo(long positionMs) {
        if (state != prepared && state != started && state != paused && state != completion) {
            return;
        }
        position = Math.max(0, Math.min(positionMs, duration));
        lastTickAt = SystemClock.uptimeMillis();
        if (state == completion) {
            setState(paused);
        }
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                info(InfoCode.CurrentPosition, livePosition());
            }
        });
    }

    @Override
    public void stop() {
        generation++;
        handler.removeCallbacks(tick);
        position = 0;
        if (state != idle) {
            setState(stopped);
        }
    }

    @Override
    public void reset() {
        stop();
        source = null;
        duration = 0;
        renderingStarted = false;
        setState(idle);
    }

    @Override
    public void release() {
        // reset() drops the tick; the prepare/seek posts still pending see a newer generation
        reset();
        preparedListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        renderingStartListener = null;
        stateChangedListener = null;
        items.clear();
    }

    private long livePosition() {
        if (state != started) {
            return position;
        }
        long p = position + (long) ((SystemClock.uptimeMillis() - lastTickAt) * speed);
        return Math.min(p, duration);
    }

    private void advance() {
        if (state != started) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        position += (long) ((now - lastTickAt) * speed);
        lastTickAt = now;
        if (position >= duration) {
            if (loop) {
                position = 0;
                info(InfoCode.LoopingStart, 0);
            } else {
                position = duration;
                info(InfoCode.CurrentPosition, position);
                handler.removeCallbacks(tick);
                setState(completion);
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
                return;
            }
        }
        info(InfoCode.CurrentPosition, position);
    }

    private void info(InfoCode code, long value) {
        if (infoListener != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(code);
            bean.setExtraValue(value);
            infoListener.onInfo(bean);
        }
    }

    private void fail(ErrorCode code, String msg) {
        handler.removeCallbacks(tick);
        setState(error);
        if (errorListener != null) {
            ErrorInfo info = new ErrorInfo();
            info.setCode(code);
            info.setMsg(msg);
            info.setExtra("");
            errorListener.onError(info);
        }
    }

    private void setState(int s) {
        if (state != s) {
            state = s;
            if (stateChangedListener != null) {
                stateChangedListener.onStateChanged(s);
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // ---- simple properties ----

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        return livePosition();
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        position = livePosition();
        lastTickAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    /**
     * The mode is ignored because nothing is drawn. The Aliyun player uses it to scale its video
     * frames to the view.
     */
    @Override
    public void setScaleMode(ScaleMode mode) {
    }

    /**
     * The holder is dropped. The Aliyun player renders the decoded video onto this surface.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * Does nothing, since this stub never draws a frame to refresh.
     */
    @Override
    public void redraw() {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        renderingStartListener = l;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener l) {
        stateChangedListener = l;
    }

    // ---- list player ----

    @Override
    public void addVid(String vid, String uid) {
        items.put(uid, vid);
    }

    @Override
    public void clear() {
        items.clear();
    }

    /**
     * Ignored: no neighbouring item is loaded ahead of time, unlike the Aliyun list player, which
     * preloads this many items around the current one.
     */
    @Override
    public void setPreloadCount(int count) {
    }

    /**
     * The StsInfo argument is never read here, while the Aliyun list player needs these
     * credentials to fetch the item's play info. A null or unregistered uid returns false and
     * leaves the current source and state untouched.
     */
    @Override
    public boolean moveTo(String uid, StsInfo stsInfo) {
        String vid = uid == null ? null : items.get(uid);
        if (vid == null) {
            return false;
        }
        VidSts vidSts = new VidSts();
        vidSts.setVid(vid);
        setDataSource(vidSts);
        prepare();
        return true;
    }
}
