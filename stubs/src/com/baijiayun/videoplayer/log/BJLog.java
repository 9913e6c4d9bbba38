// Stand-in for the Baijiayun SDK (no registry serves it): the SDK's logger, passed to android.util.Log.
package com.baijiayun.videoplayer.log;

import android.util.Log;

public class BJLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
