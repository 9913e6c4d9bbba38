/*
 * Groups the runtime permission names that are requested together: storage access, audio recording
 * with storage, and calendar read and write.
 */
package com.belriro.util;

import android.Manifest;

public class PermissionsSetUtils {

	public static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	public static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	public static final String[] CALENDAR_PERMISSION = {Manifest.permission.READ_CALENDAR,
			Manifest.permission.WRITE_CALENDAR};
}
