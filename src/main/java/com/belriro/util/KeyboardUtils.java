/*
 * Hides the soft keyboard opened for a given view, using that view's window token.
 */
package com.belriro.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtils {

	/** 收起 view 所弹出的软键盘 */
	public static void hideSoftInput(Context context, View view) {
		// Null input returns quietly.
		if (context == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
