// Stand-in for the Aliyun player SDK (not served by any registry).
// The player behind AliPlayerFactory. It renders nothing: prepare() reports onPrepared shortly
// after (with the real length of a url/file source when Android can read it, else
// AliPlayerFactory.defaultDurationMs), and while started the position advances with wall time
// times the speed, reported as InfoCode.CurrentPosition on the main looper, ending in onCompletion
// (or looping). Also serves as the list player: moveTo* loads and prepares the item given.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

class SimulatedPlayer implements AliListPlayer {

    private static final long TICK_MS = 500;
    private static final long PREPARE_DELAY_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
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
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private SurfaceHolder display;
    private Surface surface;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnRenderingStartListener renderingStartListener;
    private OnStateChangedListener stateChangedListener;
    private OnSeekCompleteListener seekCompleteListener;

    // list player: uid -> {"vid" or "url", value}
    private final LinkedHashMap<String, String[]> items = new LinkedHashMap<>();
    private String currentUid;
    private StsInfo lastSts;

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
                final long d = probeDuration(src);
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
        }, "player-prepare").start();
    }

    private static long probeDuration(Object src) {
        long d = 0;
        if (src instanceof UrlSource) {
            String uri = ((UrlSource) src).getUri();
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
        }
        return d > 0 ? d : Math.max(1, AliPlayerFactory.defaultDurationMs);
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
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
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
        reset();
        handler.removeCallbacksAndMessages(null);
        preparedListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        renderingStartListener = null;
        stateChangedListener = null;
        seekCompleteListener = null;
        items.clear();
        display = null;
        surface = null;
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
    public boolean isLoop() {
        return loop;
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

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void setScaleMode(ScaleMode mode) {
        this.scaleMode = mode;
    }

    @Override
    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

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

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    // ---- list player ----

    @Override
    public void addVid(String vid, String uid) {
        items.put(uid, new String[]{"vid", vid});
    }

    @Override
    public void addUrl(String url, String uid) {
        items.put(uid, new String[]{"url", url});
    }

    @Override
    public void removeSource(String uid) {
        items.remove(uid);
    }

    @Override
    public void clear() {
        items.clear();
        currentUid = null;
    }

    @Override
    public String getCurrentUid() {
        return currentUid;
    }

    @Override
    public void setPreloadCount(int count) {
    }

    @Override
    public boolean moveTo(String uid) {
        return moveTo(uid, lastSts);
    }

    @Override
    public boolean moveTo(String uid, StsInfo stsInfo) {
        String[] item = uid == null ? null : items.get(uid);
        if (item == null) {
            return false;
        }
        if (stsInfo != null) {
            lastSts = stsInfo;
        }
        currentUid = uid;
        if ("vid".equals(item[0])) {
            VidSts vidSts = new VidSts();
            vidSts.setVid(item[1]);
            if (stsInfo != null) {
                vidSts.setAccessKeyId(stsInfo.getAccessKeyId());
                vidSts.setAccessKeySecret(stsInfo.getAccessKeySecret());
                vidSts.setSecurityToken(stsInfo.getSecurityToken());
                vidSts.setRegion(stsInfo.getRegion());
            }
            setDataSource(vidSts);
        } else {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(item[1]);
            setDataSource(urlSource);
        }
        prepare();
        return true;
    }

    @Override
    public boolean moveToNext(StsInfo stsInfo) {
        return moveBy(1, stsInfo);
    }

    @Override
    public boolean moveToPrev(StsInfo stsInfo) {
        return moveBy(-1, stsInfo);
    }

    private boolean moveBy(int delta, StsInfo stsInfo) {
        List<String> uids = new ArrayList<>(items.keySet());
        int i = uids.indexOf(currentUid) + delta;
        if (currentUid == null && delta > 0) {
            i = 0;
        }
        if (i < 0 || i >= uids.size()) {
            return false;
        }
        return moveTo(uids.get(i), stsInfo);
    }
}
