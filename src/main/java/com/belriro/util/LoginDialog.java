/*
 * Handles an expired login by clearing the stored session, then either opening the login screen
 * directly or asking first in a dialog. One shared instance remembers the last dialog and the
 * context it was shown for, so repeated calls for the same page don't stack dialogs.
 */
package com.belriro.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.belriro.gwy.NewLoginActivity;

/**
 * 登录失效（1001/3207）时提示重新登录；同一页面只弹一个
 */
public class LoginDialog {

	private static final LoginDialog instance = new LoginDialog();
	private AlertDialog dialog;
	private Context shownFor;

	public static LoginDialog instance() {
		return instance;
	}

	public void show(final Context context) {
		// Without a live Activity no dialog can be shown, so logout with type 1 opens the login
		// screen itself.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			LoginUtils.logout(context, 1);
			return;
		}
		// The session is cleared even if the user later taps cancel.
		LoginUtils.logout(context, 0);
		// A dialog still showing for this same page suppresses a second one; a different page gets
		// its own.
		if (dialog != null && dialog.isShowing() && shownFor == context) {
			return;
		}
		shownFor = context;
		dialog = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("登录已失效，请重新登录")
				.setNegativeButton("取消", null)
				.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						context.startActivity(new Intent(context, NewLoginActivity.class));
					}
				})
				.show();
	}
}
