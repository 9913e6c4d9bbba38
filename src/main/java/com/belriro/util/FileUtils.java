/*
 * Checks whether a path exists, treating null or empty paths as absent.
 */
package com.belriro.util;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	public static boolean fileIsExists(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		return new File(path).exists();
	}
}
