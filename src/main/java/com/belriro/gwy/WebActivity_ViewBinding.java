/*
 * Binds WebActivity's back icon, header title, header-right text and WebView fields from a root
 * view, and routes clicks on the back icon and header-right view to onViewClicked. A missing id or
 * wrong view type throws during binding. unbind nulls those fields, detaches both click listeners
 * and throws if called a second time.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebActivity_ViewBinding implements Unbinder {
 private WebActivity target;

 private View backIvView;
 private View headerRightView;

 @UiThread
 public WebActivity_ViewBinding(WebActivity target) {
  // Uses the decor view as root, so the content view must already be set.
  this(target, target.getWindow().getDecorView());
 }

 @UiThread
 public WebActivity_ViewBinding(final WebActivity target, View source) {
  this.target = target;

  View view;
  view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
  target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
  backIvView = view;
  // Both click listeners forward the clicked view, and onViewClicked tells them apart by its id.
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View clickedView) {
    target.onViewClicked(clickedView);
   }
  });
  target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
  view = Utils.findRequiredView(source, R.id.header_right, "field 'headerRight' and method 'onViewClicked'");
  target.headerRight = Utils.castView(view, R.id.header_right, "field 'headerRight'", TextView.class);
  headerRightView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View clickedView) {
    target.onViewClicked(clickedView);
   }
  });
  target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
 }

 @CallSuper
 @Override
 public void unbind() {
  WebActivity target = this.target;
  // A nulled target marks the bindings as cleared, so unbinding twice throws.
  if (target == null) throw new IllegalStateException("Bindings already cleared.");
  this.target = null;

  target.backIv = null;
  target.headerTitle = null;
  target.headerRight = null;
  target.webview = null;

  backIvView.setOnClickListener(null);
  backIvView = null;
  headerRightView.setOnClickListener(null);
  headerRightView = null;
 }
}
