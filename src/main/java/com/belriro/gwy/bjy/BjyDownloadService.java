/*
 * Gives every caller the same download manager, built from the application context, while the
 * service itself offers no binding.
 */
package com.belriro.gwy.bjy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baijiayun.download.DownloadManager;

/**
 * 直播回放下载：各页面经 getDownloadManager 共用同一个百家云下载管理器
 */
public class BjyDownloadService extends Service {

    public static DownloadManager getDownloadManager(Context context) {
        // Passing the application context means the manager never receives a page's own context
        // from a caller.
        return DownloadManager.getInstance(context.getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means bindService callers get no interface from this service.
        return null;
    }
}
