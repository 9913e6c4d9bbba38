// Stand-in for the Baijiayun SDK (no registry serves it): screen size helpers from DisplayMetrics.
package com.baijiayun.playback.util;

import android.content.Context;

public class DisplayUtils {
    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
