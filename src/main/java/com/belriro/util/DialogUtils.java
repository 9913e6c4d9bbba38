/*
 * Builds and shows AlertDialogs for confirmations, notices, text input, a launch image and copying
 * contact ids. Each method shows its dialog immediately and returns it, so the caller can dismiss
 * it later. Callbacks go through MyOnCallBackListener.onSubmit with a string: a button code for
 * confirmations, or the entered text for input dialogs. Buttons without a listener simply close
 * the dialog.
 */
package com.belriro.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyOnCallBackListener;

/**
 * 常用对话框。showSubmitDialog 左键回调 "1"，右键回调 "2"
 */
public class DialogUtils {

	public static AlertDialog showSubmitDialog(Context context, String title, String message, String cancelText,
			String submitText, final MyOnCallBackListener listener) {
		// Null or empty button texts fall back to the standard cancel and confirm labels.
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The negative button reports "1" and the positive one reports "2"; the
						// dialog closes after either.
						listener.onSubmit("1");
					}
				})
				.setPositiveButton(TextUtils.isEmpty(submitText) ? "确定" : submitText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onSubmit("2");
					}
				})
				.show();
	}

	public static AlertDialog showSubmitDialog(Context context, String message, MyOnCallBackListener listener) {
		// Uses the default title and both default button labels.
		return showSubmitDialog(context, "温馨提示", message, null, null, listener);
	}

	public static AlertDialog showTipsDialog(Activity activity, String message) {
		return new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(message)
				.setPositiveButton("知道了", null).show();
	}

	public static AlertDialog showInterViewQuestion(Activity activity, String question) {
		return new AlertDialog.Builder(activity).setTitle("题目").setMessage(question)
				.setPositiveButton("关闭", null).show();
	}

	/** 输入框对话框，确定时回调输入的文字（为空则不回调） */
	private static AlertDialog showInputDialog(Activity activity, String title, String hint, int inputType,
			final MyOnCallBackListener listener) {
		final EditText editText = new EditText(activity);
		editText.setHint(hint);
		editText.setInputType(inputType);
		// The EditText is the dialog's only content, and it is declared final so the click handler
		// can read it.
		return new AlertDialog.Builder(activity).setTitle(title).setView(editText)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Input is trimmed, so whitespace-only text counts as empty; the dialog
						// still closes, but with no callback.
						String value = editText.getText().toString().trim();
						if (!TextUtils.isEmpty(value)) {
							listener.onSubmit(value);
						}
					}
				})
				.show();
	}

	public static AlertDialog showEditNameDialog(Activity activity, MyOnCallBackListener listener) {
		return showInputDialog(activity, "请输入真实姓名", "姓名", InputType.TYPE_CLASS_TEXT, listener);
	}

	public static AlertDialog showMarkScore(Activity activity, String userName, MyOnCallBackListener listener) {
		// The number input type limits the keyboard to digits; the result still arrives as a
		// string.
		return showInputDialog(activity, "给" + userName + "打分", "分数", InputType.TYPE_CLASS_NUMBER, listener);
	}

	public static AlertDialog showLaunchDialog(Activity activity, String picUrl, final View.OnClickListener listener) {
		ImageView imageView = new ImageView(activity);
		// The image starts with a placeholder, and the same resource is shown if the load fails.
		GlideLoadUtils.getInstance().glideLoad(activity, picUrl, imageView, R.drawable.placeholder_default);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(imageView)
				.setPositiveButton("关闭", null).show();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image closes the dialog before running the caller's listener; dialog
				// is declared final so the click handler can reach it after show returns.
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		return dialog;
	}

	public static AlertDialog showCopyQQDialog(Activity activity) {
		return showCopyDialog(activity, "客服QQ", ConfigManager.instance().getKefuQq());
	}

	public static AlertDialog showCopyWxDialog(Activity activity, String title, String message, String weixin) {
		// An empty title or weixin falls back to a default label and the stored kefu_wx value.
		return showCopyDialog(activity, TextUtils.isEmpty(title) ? "微信号" : title,
				TextUtils.isEmpty(weixin) ? ConfigManager.instance().getKefuWx() : weixin);
	}

	private static AlertDialog showCopyDialog(final Activity activity, String title, final String value) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(value)
				.setNegativeButton("取消", null)
				.setPositiveButton("复制", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
						// The copied value doubles as the clip's label.
						cm.setPrimaryClip(ClipData.newPlainText(value, value));
						SysUtils.showSuccess("已复制");
					}
				})
				.show();
	}
}
