/*
 * Base class for pages with the shared header: it gives subclasses one ImageLoader reference plus
 * helpers that wire the back button, set the title and color the status bar. The header helpers
 * look views up by id and do nothing when the layout lacks them, so they must run after
 * setContentView to have any effect.
 */
package com.belriro.gwy;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 带标题栏的页面基类
 */
public class BaseActivity extends NewBaseActivity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/** 标题栏（layout_header）的返回键关闭页面 */
	public void initToolbar(final Activity activity) {
		View back = findViewById(R.id.back_iv);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	/** 状态栏颜色：3 为白底 */
	public void setTintColor(Activity activity, int type) {
		activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, type == 3 ? R.color.white : R.color.redA));
	}

	public void setToolbarTitle(String title) {
		TextView titleView = findViewById(R.id.header_title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}
}
