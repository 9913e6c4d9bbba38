// Stand-in for the AgentWeb library's LogUtils (not served by any registry).
// Writes to android.util.Log.
package com.just.agentweb;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
