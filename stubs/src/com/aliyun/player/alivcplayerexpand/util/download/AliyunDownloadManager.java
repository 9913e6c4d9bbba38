// Stand-in for the Aliyun player UI kit (not served by any registry).
// Download manager: startDownload copies the item's source to <download dir>/<name> in a
// background thread, reporting start/progress/stop/completion/error on the main thread and
// keeping the record in DatabaseManager. The source is the item's vid when that is an http(s) URL or
// an existing local file, else the vid's file at the VOD service (VodService.mediaUrl); an item with
// no vid fails with ErrorCode.ERROR_DOWNLOAD_NO_SOURCE.
package com.aliyun.player.alivcplayerexpand.util.download;

import android.content.Context;
import android.os.Handler;

import com.baijiayun.utils.MainThread;

import com.aliyun.downloader.DownloaderConfig;
import com.aliyun.player.VodService;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.database.DatabaseManager;
import com.aliyun.player.alivcplayerexpand.util.database.LoadDbDatasListener;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.VidSts;
import com.aliyun.svideo.common.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AliyunDownloadManager {

    private static AliyunDownloadManager instance;

    private final Context appContext;
    private final Handler main = MainThread.handler();
    private final List<AliyunDownloadInfoListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Task> tasks = new HashMap<>();
    private String downloadDir;
    private DownloaderConfig config = new DownloaderConfig();
    private VidSts vidSts;

    private AliyunDownloadManager(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager(context);
        }
        return instance;
    }

    public void setDownloadDir(String dir) {
        downloadDir = dir;
    }

    public String getDownloadDir() {
        if (downloadDir == null) {
            downloadDir = FileUtils.getDir(appContext) + GlobalPlayerConfig.DOWNLOAD_DIR_PATH;
        }
        return downloadDir;
    }

    public void setDownloaderConfig(DownloaderConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeDownloadInfoListener(AliyunDownloadInfoListener l) {
        listeners.remove(l);
    }

    /**
     * The credentials kept here are never sent in this stub, which uses only vids. The Aliyun
     * manager uses them to fetch play and download info from the VOD service.
     */
    public void setmVidSts(VidSts vidSts) {
        this.vidSts = vidSts;
    }

    /** Reads the stored records in the background and hands them over on the main thread. */
    public void findDatasByDb(final LoadDbDatasListener l) {
        final DatabaseManager db = DatabaseManager.getInstance();
        db.createDataBase(appContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AliyunDownloadMediaInfo> list = db.selectAll();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onLoadSuccess(list);
                        }
                    }
                });
            }
        }, "download-db").start();
    }

    /** Reports one item for the vid (status Prepare) through onPrepared. */
    public void prepareDownload(VidSts sts) {
        if (sts != null) {
            vidSts = sts;
        }
        final VidSts s = sts != null ? sts : vidSts;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (s == null || s.getVid() == null || s.getVid().length() == 0) {
                    for (AliyunDownloadInfoListener l : listeners) {
                        l.onError(null, ErrorCode.ERROR_DATASOURCE_EMPTY, "no vid to prepare", "");
                    }
                    return;
                }
                // This stub reports a single item that carries only the vid. The Aliyun manager
                // reports one item per downloadable track, with the quality, format and size read
                // from the VOD service.
                AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
                info.setVid(s.getVid());
                info.setStatus(AliyunDownloadMediaInfo.Status.Prepare);
                List<AliyunDownloadMediaInfo> list = new ArrayList<>();
                list.add(info);
                for (AliyunDownloadInfoListener l : listeners) {
                    l.onPrepared(Collections.unmodifiableList(list));
                }
            }
        });
    }

    public void startDownload(final AliyunDownloadMediaInfo info) {
        if (info == null || tasks.containsKey(info.key())) {
            return;
        }
        DatabaseManager db = DatabaseManager.getInstance();
        db.createDataBase(appContext);
        String source = resolveSource(info);
        info.setSavePath(savePathFor(info, source));
        info.setStatus(AliyunDownloadMediaInfo.Status.Start);
        boolean added = !db.contains(info);
        db.insertOrUpdate(info);
        if (added) {
            for (AliyunDownloadInfoListener l : listeners) {
                l.onAdd(info);
            }
        }
        for (AliyunDownloadInfoListener l : listeners) {
            l.onStart(info);
        }
        if (source == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    fail(info, ErrorCode.ERROR_DOWNLOAD_NO_SOURCE, "no downloadable source for vid " + info.getVid());
                }
            });
            return;
        }
        Task task = new Task(info, source);
        tasks.put(info.key(), task);
        task.start();
    }

    public void pauseDownload(AliyunDownloadMediaInfo info) {
        if (info == null) {
            return;
        }
        Task task = tasks.get(info.key());
        if (task != null) {
            task.cancelled = true;
            return;
        }
        info.setStatus(AliyunDownloadMediaInfo.Status.Stop);
        DatabaseManager.getInstance().insertOrUpdate(info);
        for (AliyunDownloadInfoListener l : listeners) {
            l.onStop(info);
        }
    }

    /** Stops the item, deletes its file and record, and reports onDelete. */
    public void deleteFile(final AliyunDownloadMediaInfo info) {
        if (info == null) {
            return;
        }
        Task task = tasks.remove(info.key());
        if (task != null) {
            task.cancelled = true;
            task.deleted = true;
        }
        String path = info.getSavePath();
        if (path != null) {
            new File(path).delete();
            new File(path + ".part").delete();
        }
        DatabaseManager.getInstance().delete(info);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AliyunDownloadInfoListener l : listeners) {
                    l.onDelete(info);
                }
            }
        });
    }

    private String resolveSource(AliyunDownloadMediaInfo info) {
        String vid = info.getVid();
        if (vid == null || vid.length() == 0) {
            return null;
        }
        if (vid.startsWith("http://") || vid.startsWith("https://")) {
            return vid;
        }
        String path = vid.startsWith("file://") ? vid.substring(7) : vid;
        return new File(path).isFile() ? path : VodService.mediaUrl(appContext, vid);
    }

    private String savePathFor(AliyunDownloadMediaInfo info, String source) {
        if (info.getSavePath() != null && info.getSavePath().length() > 0) {
            return info.getSavePath();
        }
        String ext = ".mp4";
        if (source != null) {
            String p = source;
            int q = p.indexOf('?');
            if (q >= 0) {
                p = p.substring(0, q);
            }
            int slash = p.lastIndexOf('/');
            int dot = p.lastIndexOf('.');
            if (dot > slash && p.length() - dot <= 6) {
                ext = p.substring(dot);
            }
        }
        String name = String.valueOf(info.getVid()).replaceAll("[^A-Za-z0-9_-]", "_");
        if (name.length() > 48) {
            name = name.substring(name.length() - 48);
        }
        name = name + "_" + Integer.toHexString(info.key().hashCode()) + ext;
        return new File(getDownloadDir(), name).getAbsolutePath();
    }

    private void fail(AliyunDownloadMediaInfo info, ErrorCode code, String msg) {
        info.setStatus(AliyunDownloadMediaInfo.Status.Error);
        DatabaseManager.getInstance().insertOrUpdate(info);
        for (AliyunDownloadInfoListener l : listeners) {
            l.onError(info, code, msg, "");
        }
    }

    private class Task extends Thread {
        final AliyunDownloadMediaInfo info;
        final String source;
        final String savePath;
        volatile boolean cancelled;
        volatile boolean deleted;

        Task(AliyunDownloadMediaInfo info, String source) {
            super("download-" + info.getVid());
            this.info = info;
            this.source = source;
            this.savePath = info.getSavePath();
        }

        @Override
        public void run() {
            File dest = new File(savePath);
            File part = new File(savePath + ".part");
            HttpURLConnection conn = null;
            long done = 0;
            try {
                File parent = dest.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in;
                long total;
                if (source.startsWith("http://") || source.startsWith("https://")) {
                    conn = (HttpURLConnection) new URL(source).openConnection();
                    conn.setConnectTimeout((int) Math.max(1000L, config.mConnectTimeoutS * 1000L));
                    conn.setReadTimeout((int) Math.max(1000L, config.mNetworkTimeoutMs));
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        postFailed(ErrorCode.ERROR_NETWORK_UNKNOWN, "HTTP " + code + " for " + source);
                        return;
                    }
                    total = conn.getContentLength();
                    in = conn.getInputStream();
                } else {
                    File f = new File(source);
                    total = f.length();
                    in = new FileInputStream(f);
                }
                int lastPct = -1;
                try (InputStream input = in; OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[16 * 1024];
                    int n;
                    while ((n = input.read(buf)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        int pct = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                        if (pct != lastPct) {
                            lastPct = pct;
                            postProgress(pct);
                        }
                    }
                }
                if (cancelled) {
                    part.delete();
                    postStopped();
                    return;
                }
                if (dest.exists()) {
                    dest.delete();
                }
                if (!part.renameTo(dest)) {
                    postFailed(ErrorCode.ERROR_DOWNLOAD_FILE_IO, "cannot write " + savePath);
                    return;
                }
                postCompleted(done);
            } catch (Exception e) {
                part.delete();
                if (cancelled) {
                    postStopped();
                } else {
                    postFailed(ErrorCode.ERROR_NETWORK_UNKNOWN, String.valueOf(e.getMessage()));
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void finish() {
            if (tasks.get(info.key()) == this) {
                tasks.remove(info.key());
            }
        }

        private void postProgress(final int pct) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (deleted) {
                        return;
                    }
                    info.setProgress(pct);
                    for (AliyunDownloadInfoListener l : listeners) {
                        l.onProgress(info, pct);
                    }
                }
            });
        }

        private void postStopped() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                    if (deleted) {
                        return;
                    }
                    info.setStatus(AliyunDownloadMediaInfo.Status.Stop);
                    DatabaseManager.getInstance().insertOrUpdate(info);
                    for (AliyunDownloadInfoListener l : listeners) {
                        l.onStop(info);
                    }
                }
            });
        }

        private void postCompleted(final long size) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                    if (deleted) {
                        return;
                    }
                    info.setSize(size);
                    info.setProgress(100);
                    info.setStatus(AliyunDownloadMediaInfo.Status.Complete);
                    DatabaseManager.getInstance().insertOrUpdate(info);
                    for (AliyunDownloadInfoListener l : listeners) {
                        l.onProgress(info, 100);
                        l.onCompletion(info);
                    }
                }
            });
        }

        private void postFailed(final ErrorCode code, final String msg) {
            part().delete();
            main.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                    if (!deleted) {
                        fail(info, code, msg);
                    }
                }
            });
        }

        private File part() {
            return new File(savePath + ".part");
        }
    }
}
