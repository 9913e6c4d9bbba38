/*
 * Opens the configured shop URL in an in-page WebView the first time loadData finds one, and shows
 * an empty-state text while there is none. The lifecycle hooks other than initView are left empty,
 * so all loading happens in loadData.
 */
package com.belriro.gwy.fragment;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.util.ConfigManager;
import com.belriro.util.WebViewUtils;

/**
 * 课程页的第三页"书店"：在页内打开设置里的书店地址，没有地址时显示提示
 */
public class BookstoreFragment extends NewBaseFragment {
    private WebView mWebView;
    private TextView mEmptyTv;
    private boolean loaded;

    public static BookstoreFragment newInstance() {
        return new BookstoreFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_bookstore;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // view is the root inflated by the base fragment from getLayoutRes.
        mWebView = view.findViewById(R.id.webview);
        mEmptyTv = view.findViewById(R.id.tv_empty);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initViewData() {
    }

    /** 第一次显示时加载；没有书店地址则只显示提示 */
    @Override
    public void loadData() {
        // loaded is set only after a URL is found, so with an empty URL each later call checks the
        // config again; once the page has loaded it is never loaded again.
        if (loaded) {
            return;
        }
        String shopUrl = ConfigManager.instance().getShopUrl();
        if (TextUtils.isEmpty(shopUrl)) {
            mWebView.setVisibility(View.GONE);
            mEmptyTv.setVisibility(View.VISIBLE);
            return;
        }
        loaded = true;
        mEmptyTv.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        // The helper gets the activity, the WebView and the URL; load starts the request.
        WebViewUtils webViewUtils = new WebViewUtils(getActivity(), mWebView, shopUrl);
        webViewUtils.setCanNewWindow(true);
        webViewUtils.load();
    }
}
