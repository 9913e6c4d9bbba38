/*
 * A single process-wide wrapper over the "share_data" preferences file, opened through the
 * application context so it keeps no activity alive. Writes use apply, and reads return "" or 0
 * for missing keys.
 */
package com.belriro.gwy;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

	private static SharedPreferencesUtils instance;
	private final SharedPreferences prefs;

	private SharedPreferencesUtils(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two first callers cannot create two instances. Once the instance exists, the
	 * context passed to later calls is ignored.
	 */
	public static synchronized SharedPreferencesUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesUtils(context);
		}
		return instance;
	}

	public void set(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public void set(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}
}
