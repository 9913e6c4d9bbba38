/*
 * Shows a non-cancelable alert whose text counts down once a second. The done flag ensures
 * onSubmit runs at most once, whether the timer finishes or the enter button is tapped. Cancel
 * sets done first, so a late finish can't submit.
 */
package com.belriro.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;

import com.belriro.gwy.linstener.MyOnCallBackListener;

/**
 * 倒计时提示框：显示提示和剩余秒数，倒计时结束自动关闭并回调 onSubmit("2")；
 * 点"立即进入"马上回调，点"取消"不回调
 */
public class CountDownDialog {
	private static final int SECONDS = 3;
	private final Context context;
	private final String message;
	private final MyOnCallBackListener listener;
	private AlertDialog dialog;
	private CountDownTimer timer;
	private boolean done;

	public CountDownDialog(Context context, String message, MyOnCallBackListener listener) {
		this.context = context;
		this.message = message;
		this.listener = listener;
	}

	public void showDialog() {
		dialog = new AlertDialog.Builder(context)
				.setTitle("温馨提示")
				.setMessage(text(SECONDS))
				.setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						done = true;
						timer.cancel();
					}
				})
				.setPositiveButton("立即进入", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						timer.cancel();
						submit();
					}
				})
				.show();
		// The timer is created after the dialog is shown; the button listeners read it only when
		// clicked, after this method has set it.
		timer = new CountDownTimer(SECONDS * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounding up keeps the number from dropping early: 2995 ms left shows 3, and 1001
				// ms shows 2.
				dialog.setMessage(text((int) ((millisUntilFinished + 999) / 1000)));
			}

			@Override
			public void onFinish() {
				// Tapping a button already closes the dialog, so it is dismissed here only if
				// still open.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				submit();
			}
		};
		timer.start();
	}

	private String text(int seconds) {
		return message + "\n" + seconds + "秒后自动进入";
	}

	private void submit() {
		if (done) {
			return;
		}
		done = true;
		listener.onSubmit("2");
	}
}
