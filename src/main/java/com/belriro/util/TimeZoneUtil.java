/*
 * Formats a count of seconds as clock text, clamping negative values to zero first.
 */
package com.belriro.util;

import java.util.Locale;

/**
 * 秒数转为时间文字
 */
public class TimeZoneUtil {

    /**
     * 时:分:秒，如 3725 秒为 "01:02:05"
     */
    public static String Second2Time(int second) {
        second = Math.max(0, second);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
    }

    /**
     * 分:秒，满一小时时为 时:分:秒，如 125 秒为 "02:05"
     */
    public static String secondToTime(int second) {
        second = Math.max(0, second);
        // The hour form takes over at exactly 3600: 3599 gives "59:59" and 3600 gives "01:00:00".
        if (second >= 3600) {
            return Second2Time(second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
    }
}
