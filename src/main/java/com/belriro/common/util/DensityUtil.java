/*
 * Static helpers for screen size and dp-to-px conversion; two delegate to SysUtils and APPUtils,
 * while screenHeight reads the display metrics directly.
 */
package com.belriro.common.util;

import android.content.Context;

import com.belriro.util.APPUtils;
import com.belriro.util.SysUtils;

/**
 * 屏幕尺寸与 dp、px 换算
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return SysUtils.dip2px(context, dpValue);
    }

    public static int screenWidth(Context context) {
        return APPUtils.getScreenWidth(context);
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
