/*
 * Builds and shows an alert with a message, a confirm button and, when asked for, a cancel button,
 * and forwards both buttons to one listener. Button text is read when show is called, while the
 * listener is read at click time.
 */
package com.belriro.gwy.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 仿 iOS 的提示框：一条消息，确定按钮，可选取消按钮
 */
public class LikeIosDialog {

	public interface OnCertainButtonClickListener {
		void onCertainButtonClick();

		void onCancleButtonClick();
	}

	private final Context context;
	private final String message;
	private final boolean showCancel;
	/**
	 * Default confirm text; setCertainButtonText must be called before show to take effect.
	 */
	private String certainText = "确定";
	private OnCertainButtonClickListener listener;

	public LikeIosDialog(Context context, String message) {
		// The two-argument form shows no cancel button.
		this(context, message, false);
	}

	public LikeIosDialog(Context context, String message, boolean showCancel) {
		this.context = context;
		this.message = message;
		this.showCancel = showCancel;
	}

	public void setCertainButtonText(String text) {
		certainText = text;
	}

	public void setOnCertainButtonClickListener(OnCertainButtonClickListener listener) {
		this.listener = listener;
	}

	public AlertDialog show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(certainText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without a listener the button only closes the dialog.
						if (listener != null) {
							listener.onCertainButtonClick();
						}
					}
				});
		if (showCancel) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onCancleButtonClick();
					}
				}
			});
		}
		// Each call builds a new dialog, so one instance can be shown more than once.
		return builder.show();
	}
}
