// Stand-in for the Baijiayun SDK (no registry serves it): one playback download. There is no video
// server: start() writes a TOTAL_LENGTH byte video file to the save path in a background thread, in
// chunks, then the recording's signal file (PBRoom.writeSignalFile), so the result plays offline.
// Progress, pause, finish, error and delete are reported to the listener on the main thread.
// A paused or failed task continues from the bytes already on disk.
package com.baijiayun.download;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.utils.MainThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadTask {
    /** Size of every "downloaded" video file, in bytes. */
    public static final long TOTAL_LENGTH = 1024 * 1024;
    private static final int CHUNK = 64 * 1024;
    /** 16 chunks, so a download takes about 8 s and can be paused on the way. */
    private static final int CHUNK_DELAY_MS = 500;

    private final DownloadModel model;
    private volatile TaskStatus status = TaskStatus.New;
    private volatile long downloadedLength;
    private volatile DownloadListener listener;
    private volatile boolean stopRequested;
    private volatile Thread worker;

    DownloadTask(DownloadModel model) {
        this.model = model;
        // Every task gets the same fixed total of 1024 × 1024 bytes in this stub, whereas a real
        // playback download's length comes from the video it fetches.
        model.totalLength = TOTAL_LENGTH;
        long have = new File(getVideoFilePath()).length();
        downloadedLength = Math.min(have, TOTAL_LENGTH);
        if (have >= TOTAL_LENGTH && new File(getSignalFilePath()).isFile()) {
            status = TaskStatus.Finish;
        } else if (have > 0) {
            status = TaskStatus.Pause;
        }
    }

    public DownloadModel getVideoDownloadInfo() {
        return model;
    }

    public TaskStatus getTaskStatus() {
        return status;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public long getTotalLength() {
        return TOTAL_LENGTH;
    }

    public String getVideoFilePath() {
        return new File(model.targetFolder, model.videoFileName).getAbsolutePath();
    }

    public String getSignalFilePath() {
        return new File(model.targetFolder, model.signalFileName).getAbsolutePath();
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Starts or resumes; does nothing while downloading or when finished. */
    public synchronized void start() {
        if (status == TaskStatus.Downloading || status == TaskStatus.Finish) {
            return;
        }
        status = TaskStatus.Downloading;
        stopRequested = false;
        final Thread previous = worker;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // a paused download's thread may still be waiting out a chunk: it ends first
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                download();
            }
        }, "download-" + model.roomId);
        worker.start();
        dispatch(Event.STARTED, null);
    }

    public synchronized void pause() {
        if (status != TaskStatus.Downloading) {
            return;
        }
        stopRequested = true;
        status = TaskStatus.Pause;
        dispatch(Event.PAUSED, null);
    }

    /** Stops the download and removes its files (called by DownloadManager.deleteTask). */
    void delete() {
        Thread running;
        synchronized (this) {
            stopRequested = true;
            running = worker;
        }
        if (running != null) {
            try {
                running.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        new File(getVideoFilePath()).delete();
        new File(getSignalFilePath()).delete();
        synchronized (this) {
            downloadedLength = 0;
            status = TaskStatus.New;
        }
        dispatch(Event.DELETED, null);
    }

    private void download() {
        try {
            File folder = new File(model.targetFolder);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            File video = new File(getVideoFilePath());
            long have = Math.min(video.length(), TOTAL_LENGTH);
            byte[] buffer = new byte[CHUNK];
            // The video file is filled with a repeating 0..255 byte pattern, written in 64 KiB
            // chunks with a half-second sleep after each, instead of data fetched from a server,
            // so nothing here touches the network or uses the token.
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) i;
            }
            FileOutputStream out = new FileOutputStream(video, true);
            try {
                while (have < TOTAL_LENGTH) {
                    if (stopRequested || worker != Thread.currentThread()) {
                        return;
                    }
                    int n = (int) Math.min(CHUNK, TOTAL_LENGTH - have);
                    out.write(buffer, 0, n);
                    out.flush();
                    have += n;
                    downloadedLength = have;
                    dispatch(Event.PROGRESS, null);
                    Thread.sleep(CHUNK_DELAY_MS);
                }
            } finally {
                out.close();
            }
            // The signal file is produced locally by the PBRoom stub rather than downloaded
            // alongside the video.
            PBRoom.writeSignalFile(new File(getSignalFilePath()));
            synchronized (this) {
                if (stopRequested || worker != Thread.currentThread()) {
                    return;
                }
                status = TaskStatus.Finish;
            }
            dispatch(Event.FINISHED, null);
        } catch (IOException | InterruptedException e) {
            synchronized (this) {
                if (stopRequested || worker != Thread.currentThread()) {
                    return;
                }
                status = TaskStatus.Error;
            }
            // Only local file errors or interruption reach this point, always reported with code
            // -1; this stub raises no network or HTTP errors.
            dispatch(Event.ERROR, new HttpException(-1, String.valueOf(e.getMessage()), e));
        }
    }

    private enum Event { STARTED, PROGRESS, PAUSED, FINISHED, ERROR, DELETED }

    private void dispatch(final Event event, final HttpException error) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = listener;
                if (l == null) {
                    return;
                }
                switch (event) {
                    case STARTED:
                        l.onStarted(DownloadTask.this);
                        break;
                    case PROGRESS:
                        l.onProgress(DownloadTask.this);
                        break;
                    case PAUSED:
                        l.onPaused(DownloadTask.this);
                        break;
                    case FINISHED:
                        l.onFinish(DownloadTask.this);
                        break;
                    case ERROR:
                        l.onError(DownloadTask.this, error);
                        break;
                    case DELETED:
                        l.onDeleted(DownloadTask.this);
                        break;
                }
            }
        });
    }
}
