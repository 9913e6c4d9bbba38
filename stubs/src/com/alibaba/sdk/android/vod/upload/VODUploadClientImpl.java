// Stand-in for the Aliyun VOD upload SDK (not served by any registry).
// Uploads queued files one at a time. For each file it calls onUploadStarted (where the caller
// sets the auth and address), then POSTs the file body to the upload address taken as a URL,
// with the auth in the "Authorization" header (the VodInfo metadata is not sent). 2xx means success, 401/403 calls onUploadTokenExpired,
// anything else onUploadFailed. All callbacks run on the main thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;

import com.baijiayun.utils.MainThread;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class VODUploadClientImpl implements VODUploadClient {

    private final Handler main = MainThread.handler();
    private final List<UploadFileInfo> files = new ArrayList<>();
    private final Map<UploadFileInfo, String[]> credentials = new IdentityHashMap<>();
    private VODUploadCallback callback;
    private boolean running;
    private volatile boolean stopped;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        synchronized (files) {
            files.add(info);
        }
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        synchronized (credentials) {
            credentials.put(info, new String[]{uploadAuth, uploadAddress});
        }
    }

    @Override
    public void start() {
        stopped = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                next();
            }
        });
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public List<UploadFileInfo> listFiles() {
        synchronized (files) {
            return new ArrayList<>(files);
        }
    }

    private void next() {
        if (running || stopped) {
            return;
        }
        UploadFileInfo pending = null;
        synchronized (files) {
            for (UploadFileInfo f : files) {
                if (f.getStatus() == UploadFileInfo.Status.INIT) {
                    pending = f;
                    break;
                }
            }
        }
        if (pending == null) {
            return;
        }
        running = true;
        final UploadFileInfo info = pending;
        info.setStatus(UploadFileInfo.Status.UPLOADING);
        if (callback != null) {
            callback.onUploadStarted(info);
        }
        final String[] cred;
        synchronized (credentials) {
            cred = credentials.get(info);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(info, cred == null ? null : cred[0], cred == null ? null : cred[1]);
            }
        }, "vod-upload").start();
    }

    private void upload(UploadFileInfo info, String auth, String address) {
        if (address == null || address.length() == 0) {
            finish(info, 0, "NoUploadAddress", "no upload address was set for this file");
            return;
        }
        if (!address.startsWith("http://") && !address.startsWith("https://")) {
            finish(info, 0, "InvalidUploadAddress", "upload address is not an http(s) URL: " + address);
            return;
        }
        File file = new File(info.getFilePath() == null ? "" : info.getFilePath());
        if (!file.isFile()) {
            finish(info, 0, "FileNotExist", "file not found: " + info.getFilePath());
            return;
        }
        HttpURLConnection conn = null;
        try {
            final long total = file.length();
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(total);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            if (auth != null) {
                conn.setRequestProperty("Authorization", auth);
            }
            long sent = 0;
            long lastReport = -1;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (stopped) {
                        throw new java.io.IOException("upload stopped");
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    if (sent - lastReport >= 64 * 1024 || sent == total) {
                        lastReport = sent;
                        progress(info, sent, total);
                    }
                }
            }
            if (total == 0) {
                progress(info, 0, 0);
            }
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                finish(info, code, null, null);
            } else {
                finish(info, code, "HttpError" + code, String.valueOf(conn.getResponseMessage()));
            }
        } catch (Exception e) {
            finish(info, 0, "NetworkError", String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void progress(final UploadFileInfo info, final long sent, final long total) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUploadProgress(info, sent, total);
                }
            }
        });
    }

    /** errorCode null means success. */
    private void finish(final UploadFileInfo info, final int httpCode, final String errorCode, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                running = false;
                VODUploadCallback cb = callback;
                if (errorCode == null) {
                    info.setStatus(UploadFileInfo.Status.SUCCESS);
                    if (cb != null) {
                        cb.onUploadSucceed(info);
                    }
                } else {
                    info.setStatus(stopped ? UploadFileInfo.Status.CANCELED : UploadFileInfo.Status.FAIL);
                    if (cb != null) {
                        if (httpCode == 401 || httpCode == 403) {
                            cb.onUploadTokenExpired();
                        } else {
                            cb.onUploadFailed(info, errorCode, message);
                        }
                    }
                }
                next();
            }
        });
    }
}
