/*
 * Shows a clear icon as the right compound drawable while the field has text, and clears the text
 * when that icon area is tapped. A text watcher toggles the icon. onTouchEvent does the clearing,
 * which fires the watcher again and hides the icon.
 */
package com.belriro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.belriro.gwy.R;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点它清空
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_trash);
		// setCompoundDrawables uses the drawable's own bounds, so they must be set for the icon to
		// show.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		showClear(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClear(s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showClear(boolean show) {
		Drawable[] drawables = getCompoundDrawables();
		// Index 2 is the right slot; the left, top and bottom drawables are kept.
		setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap counts only on release, only while the icon is shown, and only inside the right
		// padding area, which includes the icon width.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
