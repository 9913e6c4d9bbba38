/*
 * Lets a list's owner react when a row's progress changes.
 */
package com.belriro.gwy.linstener;

/**
 * 列表中某一行的进度条被拖动：position 行号，progress 0~100
 */
public interface OnProgressChangedListener {
	void onProgressChanged(int position, int progress);
}
