/*
 * Callbacks a page load reports to: start, progress, finish, link clicks, or an error.
 */
package com.belriro.util;

/**
 * WebViewUtils 报告网页加载过程
 */
public interface WebViewChangedListener {
	void setCommentNum(String commentNum);

	void onStarted();

	void onProgressChanged(int newProgress);

	/** 加载完成，title 为网页标题 */
	void onProgressFinished(String title);

	void onOverideUrlLoading(String url);

	void onError();
}
