/*
 * Clears the saved token and the cached user, and with type 1 also opens the login screen.
 */
package com.belriro.util;

import android.content.Context;
import android.content.Intent;

import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.NewLoginActivity;

public class LoginUtils {

	/** 清除 token 与用户；type 为 1 时接着打开登录页 */
	public static void logout(Context context, int type) {
		ExamApplication.putString("token", "");
		ConfigManager.instance().clearUser();
		if (type == 1) {
			Intent intent = new Intent(context, NewLoginActivity.class);
			// NEW_TASK lets this start from a non-Activity context such as the application.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
