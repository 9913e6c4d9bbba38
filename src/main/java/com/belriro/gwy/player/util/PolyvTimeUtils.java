/*
 * Formats a millisecond play position as a clock-style string.
 */
package com.belriro.gwy.player.util;

import java.util.Locale;

/**
 * 播放时间格式化
 */
public class PolyvTimeUtils {

	/**
	 * 毫秒转为 "mm:ss"，满一小时为 "HH:mm:ss"
	 */
	public static String generateTime(long position) {
		// Negative input counts as 0. For example, 3725000 ms becomes 3725 s and gives "01:02:05",
		// while 59999 ms gives "00:59".
		int totalSeconds = (int) (Math.max(0, position) / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
