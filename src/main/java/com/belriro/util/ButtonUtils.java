/*
 * Debounces repeated clicks on one button by remembering the last button id and time in static
 * fields.
 */
package com.belriro.util;

import android.os.SystemClock;

/**
 * 防止同一按钮被连续快速点击
 */
public class ButtonUtils {
	private static final long DIFF = 1000;
	private static long lastClickTime;
	private static int lastButtonId = -1;

	/**
	 * 同一个 id 在 1 秒内的第二次点击返回 true（应忽略）；不同 id 不受影响
	 */
	public static boolean isFastDoubleClick(int buttonId) {
		long time = SystemClock.elapsedRealtime();
		boolean fast = lastButtonId == buttonId && time - lastClickTime < DIFF;
		lastButtonId = buttonId;
		// Example: clicks at 0, 500 and 1100 ms give false, true, false, because the ignored click
		// keeps the window anchored at 0.
		if (!fast) {
			lastClickTime = time;
		}
		return fast;
	}
}
