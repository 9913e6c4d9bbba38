/*
 * Shared helpers for starting Activities, showing toasts, MD5 hex digests, dp conversion, hiding
 * the keyboard, image and dialog options, opening news items or links, and parsing and comparing
 * dates. newsClick chooses between the course detail screen and the in-app web page, reached
 * through startAct or openUrl in this class.
 */
package com.belriro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.Theme;
import com.belriro.entity.News;
import com.belriro.gwy.CourseDetailActivity;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.WebActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SysUtils {

	/**
	 * The shorter overloads pass through to the four-argument form with no extras and a normal
	 * start.
	 */
	public static void startAct(Context context, Activity target) {
		startAct(context, target, null);
	}

	public static void startAct(Context context, Activity target, Bundle bundle) {
		startAct(context, target, bundle, false);
	}

	/** target 只用来取类；forResult 时以请求码 0 打开 */
	public static void startAct(Context context, Activity target, Bundle bundle, boolean forResult) {
		Intent intent = new Intent(context, target.getClass());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// forResult is honoured only for an Activity context; otherwise the call becomes a normal
		// start.
		if (forResult && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, 0);
		} else {
			// Starting from a non-Activity context needs NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	public static void recreate(Activity activity) {
		activity.recreate();
	}

	public static void showError(String message) {
		// The application context keeps the toast independent of any Activity; showSuccess shows
		// the same kind of toast.
		Toast.makeText(ExamApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
	}

	public static void showSuccess(String message) {
		Toast.makeText(ExamApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
	}

	public static void showNetworkError() {
		showError("网络连接失败，请稍后再试");
	}

	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops sign extension, so the byte -1 prints as "ff" and every
				// byte gives exactly two lowercase hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure yields an empty string instead of an exception.
			return "";
		}
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
		// plus 0.5 gives 11.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to hide from, so nothing happens.
		if (imm != null && activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public static DisplayImageOptions imageOption() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static Theme getDialogTheme() {
		return Theme.LIGHT;
	}

	/** 打开网页 */
	public static void openUrl(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			WebActivity.openWeb(context, url);
		}
	}

	/** 广告点击：target 1 打开课程详情，其余有链接的打开网页 */
	public static void newsClick(Context context, News news) {
		// Target 1 opens the course detail with the news id as course_id. Any other target goes to
		// openUrl, which does nothing when the link is empty.
		if (news.getTarget() == 1) {
			Bundle bundle = new Bundle();
			bundle.putInt("course_id", news.getId());
			startAct(context, new CourseDetailActivity(), bundle);
		} else {
			openUrl(context, news.getUrl());
		}
	}

	public static Date stringToDate(String str, String format) {
		try {
			// Parsing uses the default locale; bad text or a null argument gives null.
			return new SimpleDateFormat(format).parse(str);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	/** nowTime 在 beginTime 与 endTime 之间（含两端） */
	public static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
		// Both ends count as inside; a missing bound gives false.
		return beginTime != null && endTime != null && !nowTime.before(beginTime) && !nowTime.after(endTime);
	}

	public static boolean afterCalendar(Date nowTime, Date beginTime) {
		// The comparison is strict, so equal times give false, as does a missing bound.
		return beginTime != null && nowTime.after(beginTime);
	}

	public static boolean beforeCalendar(Date nowTime, Date endTime) {
		return endTime != null && nowTime.before(endTime);
	}
}
