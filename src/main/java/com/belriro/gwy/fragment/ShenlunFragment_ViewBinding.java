/*
 * Finds the banner, list and refresh views in the given root view and stores them in the
 * fragment's fields, and routes clicks on the two layouts to the fragment's onViewClicked. unbind
 * undoes this by clearing the fields and listeners, and it may run only once per binding.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.banner.CustomBanner;
import com.belriro.gwy.R;

public class ShenlunFragment_ViewBinding implements Unbinder {
  private ShenlunFragment target;

  /**
   * Kept so that unbind can detach this view's click listener.
   */
  private View llPreviousExampapersView;

  private View llCorrectView;

  @UiThread
  public ShenlunFragment_ViewBinding(final ShenlunFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, and the quoted text names
    // the field in that error.
    target.mTopBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mTopBanner'", CustomBanner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_previous_exampapers, "method 'onViewClicked'");
    llPreviousExampapersView = view;
    // The debouncing listener ignores clicks that come too quickly after one another. The clicked
    // view is passed on, so one handler serves both layouts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_correct, "method 'onViewClicked'");
    llCorrectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled before its fields are cleared, so a second call reaches the throw
    // instead of running on a cleared target.
    ShenlunFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBanner = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    // Detaching the listeners stops the views from keeping a reference to the fragment.
    llPreviousExampapersView.setOnClickListener(null);
    llPreviousExampapersView = null;
    llCorrectView.setOnClickListener(null);
    llCorrectView = null;
  }
}
