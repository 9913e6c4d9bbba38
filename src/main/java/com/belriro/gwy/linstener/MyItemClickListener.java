/*
 * Reports a tap on a list row, with its view and position.
 */
package com.belriro.gwy.linstener;

import android.view.View;

public interface MyItemClickListener {
	void onItemClick(View view, int position);
}
