/*
 * Wires MyPositionMatchActivity to its layout. The title, rating bar, list and tip views are
 * looked up under the given root and assigned to the activity's fields, and the tip and back views
 * forward clicks to its onClick. The clickable views are held so unbind can remove their
 * listeners. Any missing required id throws during construction.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyPositionMatchActivity_ViewBinding implements Unbinder {
  private MyPositionMatchActivity target;

  private View tvTipsView;

  private View ivBackView;

  @UiThread
  public MyPositionMatchActivity_ViewBinding(MyPositionMatchActivity target) {
    // Searches from the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPositionMatchActivity_ViewBinding(final MyPositionMatchActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rbMatch = Utils.findRequiredViewAsType(source, R.id.rb_match, "field 'rbMatch'", RatingBar.class);
    target.rvMatch = Utils.findRequiredViewAsType(source, R.id.rv_match, "field 'rvMatch'", RecyclerView.class);
    // tv_tips is both a field and a click target, so one lookup serves the cast and the listener.
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'onClick'");
    target.tvTips = Utils.castView(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
    tvTipsView = view;
    // Debouncing ignores a click that follows too soon after an earlier one, so a double tap opens
    // the resume screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPositionMatchActivity target = this.target;
    // Unbinding twice throws; nulling target first makes every later call fail this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rbMatch = null;
    target.rvMatch = null;
    target.tvTips = null;

    // Removing the listeners drops their hold on the activity, so the views no longer reference it
    // after unbind.
    tvTipsView.setOnClickListener(null);
    tvTipsView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
