// Stand-in for the Baijiayun SDK (no registry serves it): runs stand-in callbacks on the main
// looper, the way the SDK delivers its events to the app. The other stand-ins that report on the
// main thread (players, downloader, uploader, recorder, banner) share it too; since the handler is
// shared, each removes only its own runnables, never all messages.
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

    /** Receives the launch steps posted by postLaunch. */
    public interface Steps {
        void onStep(int step, int total);
    }

    /** Posts steps 1..total, one message each, then result: how the SDK reports entering a room. */
    public static void postLaunch(final int total, final Steps steps, Runnable result) {
        for (int i = 1; i <= total; i++) {
            final int step = i;
            post(new Runnable() {
                @Override
                public void run() {
                    steps.onStep(step, total);
                }
            });
        }
        post(result);
    }
}
