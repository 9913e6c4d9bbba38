/*
 * Keeps a process-wide reference to the running Application and wraps the private "config"
 * SharedPreferences in static string getters and setters. On first start, when no MOBILE_BASE_URL
 * is stored yet, it fills the three base-URL keys and shop_url from string resources. It then sets
 * up the image loader with its default configuration.
 */
package com.belriro.gwy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存配置，并给三个接口地址设初值
 */
public class ExamApplication extends Application {

	private static ExamApplication instance;

	public static ExamApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before the preference calls below, because getConfig reads instance.
		instance = this;
		// 接口地址取自设置 server_url（本机的后端），书店地址取自 shop_url
		String server = getString(R.string.server_url);
		// Values are filled only while the key is empty, so values stored later survive restarts
		// and are not reset here.
		if (getString("MOBILE_BASE_URL", "").isEmpty()) {
			putString("MOBILE_BASE_URL", server);
			putString("POSITION_BASE_URL", server);
			putString("SCHOOL_BASE_URL", server);
			putString("shop_url", getString(R.string.shop_url));
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Works only after onCreate has assigned instance.
	 */
	public static SharedPreferences getConfig() {
		return instance.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return getConfig().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// apply writes in the background; the new value can be read back from the same preferences
		// at once.
		getConfig().edit().putString(key, value).apply();
	}
}
