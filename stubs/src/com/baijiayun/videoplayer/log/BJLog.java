// Stand-in for the Baijiayun SDK (no registry serves it): the SDK's logger, passed to android.util.Log.
package com.baijiayun.videoplayer.log;

import android.util.Log;

public class BJLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
