// Stand-in for the Aliyun short-video common utils (not served by any registry).
// getDir: the app's external files folder, or its internal files folder when that is missing.
package com.aliyun.svideo.common.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public static String getDir(Context context) {
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Exception ignored) {
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
