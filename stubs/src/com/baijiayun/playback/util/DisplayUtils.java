// Stand-in for the Baijiayun SDK (no registry serves it): the screen height from DisplayMetrics.
package com.baijiayun.playback.util;

import android.content.Context;

public class DisplayUtils {
    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
