/*
 * Wraps a WebView. The constructor turns on JavaScript, DOM storage and wide-viewport layout, and
 * installs clients that forward page events to the listener; load then starts the request. Each
 * event reads the listener when it fires, so the listener may be set after construction. It must
 * be set before load for a missing url to be reported. Progress comes from the chrome client;
 * start, finish, link and error events come from the view client.
 */
package com.belriro.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 配置 WebView 并加载 url，加载过程报给 WebViewChangedListener。
 * canNewWindow 为 true 时页内链接在本 WebView 里打开新页面，否则只报告链接、留在当前页
 */
public class WebViewUtils {
	private final Activity activity;
	private final WebView webView;
	private final String url;
	private boolean canNewWindow;
	private WebViewChangedListener changedListener;

	public WebViewUtils(Activity activity, WebView webView, String url) {
		this.activity = activity;
		this.webView = webView;
		this.url = url;
		init();
	}

	public void setCanNewWindow(boolean canNewWindow) {
		this.canNewWindow = canNewWindow;
	}

	public void setChangedListener(WebViewChangedListener changedListener) {
		this.changedListener = changedListener;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// The link is reported before deciding. Returning true keeps the WebView on the
				// current page; false lets it load the link itself.
				if (changedListener != null) {
					changedListener.onOverideUrlLoading(link);
				}
				return !canNewWindow;
			}

			@Override
			public void onPageStarted(WebView view, String link, Bitmap favicon) {
				super.onPageStarted(view, link, favicon);
				if (changedListener != null) {
					changedListener.onStarted();
				}
			}

			@Override
			public void onPageFinished(WebView view, String link) {
				super.onPageFinished(view, link);
				// No finished event is sent once the Activity is finishing.
				if (changedListener != null && !activity.isFinishing()) {
					changedListener.onProgressFinished(view.getTitle());
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Errors from images, scripts or other sub-resources are ignored; only a failed
				// main page is reported.
				if (changedListener != null && request.isForMainFrame()) {
					changedListener.onError();
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (changedListener != null) {
					changedListener.onProgressChanged(newProgress);
				}
			}
		});
	}

	/** 没有 url 时报告出错 */
	public void load() {
		if (TextUtils.isEmpty(url)) {
			if (changedListener != null) {
				changedListener.onError();
			}
			return;
		}
		webView.loadUrl(url);
	}
}
