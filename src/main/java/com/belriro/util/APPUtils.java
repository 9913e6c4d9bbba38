/*
 * Small screen helpers: width in pixels, status bar height looked up by the platform's resource
 * name (0 if absent), and dip conversion delegated to SysUtils.
 */
package com.belriro.util;

import android.content.Context;

public class APPUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(Context context, float dpValue) {
		return SysUtils.dip2px(context, dpValue);
	}
}
