/*
 * A LinearLayoutManager that refuses vertical scrolling, so an enclosing scroll container receives
 * the vertical gestures.
 */
package com.belriro.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 ScrollView 里的列表用：列表按全部内容测量高度，自身不滚动，由外层滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}
}
