/*
 * Assigns SmallVideoFragment's recycler view and refresh layout from the given root view by id,
 * and fails at bind time if either is absent or of another type. unbind clears both fields and the
 * target reference.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.gwy.R;

public class SmallVideoFragment_ViewBinding implements Unbinder {
  private SmallVideoFragment target;

  @UiThread
  public SmallVideoFragment_ViewBinding(SmallVideoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallVideoFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
