// Stand-in for the forward androids utils LogUtil (not served by any registry).
// Writes to android.util.Log.
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
