/*
 * Shows one web page under its own header with back handling. The static openWeb helpers put the
 * URL and an optional title into the intent. onCreate reads them, applies the title if one was
 * given, and hands the WebView and URL to WebViewUtils, which loads the page. Without an explicit
 * title, the page's title reported when loading finishes becomes the header. Both the header back
 * icon and the hardware back key step back through the WebView history before closing the screen.
 */
package com.belriro.gwy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belriro.util.WebViewChangedListener;
import com.belriro.util.WebViewUtils;

public class WebActivity extends BaseActivity {
	@BindView(R.id.back_iv)	ImageView backIv;
	@BindView(R.id.header_title) TextView headerTitle;
	@BindView(R.id.header_right) TextView headerRight;
	@BindView(R.id.webview) WebView webview;
	private String url;
	private WebViewUtils webViewUtils;
	private String webTitle;

	public static void openWeb(Activity activity, String url) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	public static void openWeb(Context context, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * Only this overload passes a title, which then stays fixed over the page's own title.
	 */
	public static void openWeb(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_web);
		setTintColor(this, 3);
		// Views must be bound before initView, which hands the WebView to WebViewUtils.
		ButterKnife.bind(this);
		url = getIntent().getStringExtra("url");
		webTitle = getIntent().getStringExtra("title");
		if (webTitle != null) {
			setToolbarTitle(webTitle);
		}
		initView();
	}



	@OnClick({R.id.back_iv, R.id.header_right})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.back_iv:
				// Goes back in page history while there is any, and closes the screen only from
				// the first page.
				if (webview != null && webview.canGoBack()) {
					webview.goBack();
				} else {
					finish();
				}
				break;
		}
	}

	private void initView() {
		webViewUtils = new WebViewUtils(this, webview, url);
		webViewUtils.setCanNewWindow(true);
		webViewUtils.setChangedListener(new WebViewChangedListener() {
			@Override
			public void setCommentNum(String commentNum) {
			}

			@Override
			public void onStarted() {

			}

			@Override
			public void onProgressChanged(int newProgress) {

			}

			@Override
			public void onProgressFinished(String title) {
				// A title given in the intent takes precedence, so page titles are ignored in that
				// case.
				if (webTitle == null) {
					setToolbarTitle(title);
				}
			}

			@Override
			public void onOverideUrlLoading(String url) {

			}

			@Override
			public void onError() {

			}
		});

		webViewUtils.load();
	}

	@Override
	public void setToolbarTitle(String text) {
		headerTitle.setText(text);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Consumes the back key only when the WebView can go back; otherwise the key falls
			// through to the default back handling.
			if (webview != null && webview.canGoBack()) {
				webview.goBack();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}




}
