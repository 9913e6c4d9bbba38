// Stand-in for the Baijiayun SDK (no registry serves it): runs stand-in callbacks on the main
// looper, the way the SDK delivers its events to the app.
package com.baijiayun.utils;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private static Handler handler;

    private MainThread() {
    }

    public static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Runs now when called on the main thread, otherwise posts to it. */
    public static void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler().post(r);
        }
    }

    public static void post(Runnable r) {
        handler().post(r);
    }
}
