/*
 * Small string helpers: an emptiness check that also treats the text "null" as empty, millisecond
 * and date formatting, Office file detection by extension, and Chinese numerals.
 */
package com.belriro.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str) || "null".equals(str);
	}

	/** 毫秒 -> HH:mm:ss */
	public static String getCountDown(long millis) {
		long seconds = millis / 1000;
		// Hours aren't wrapped at 24; for example, 3725000 ms gives "01:02:05".
		return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/** 毫秒 -> mm:ss */
	public static String long2DateString(long millis) {
		long seconds = millis / 1000;
		// Minutes aren't capped at 60, so 3725000 ms gives "62:05".
		return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
	}

	public static String getDateToTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
	}

	/** 链接是否为 Office/PDF 文件 */
	public static boolean isOfficeFile(String url) {
		if (url == null) {
			return false;
		}
		// Lowercasing with Locale.ROOT makes ".PDF" match too. The extension must end the string,
		// so anything after it, such as a query, stops the match.
		String lower = url.toLowerCase(Locale.ROOT);
		for (String ext : new String[]{".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf"}) {
			if (lower.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}

	/** 1..99 -> 一..九十九 */
	public static String int2chineseNum(int num) {
		String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
		if (num < 10) {
			return digits[num];
		}
		// A tens digit of 1 drops the leading "一": 15 gives "十五", 21 gives "二十一", 30 gives "三十".
		String tens = num / 10 == 1 ? "十" : digits[num / 10] + "十";
		return num % 10 == 0 ? tens : tens + digits[num % 10];
	}
}
