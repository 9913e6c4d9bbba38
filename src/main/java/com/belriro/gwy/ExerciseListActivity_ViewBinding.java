/*
 * Binds the views of ExerciseListActivity: four required views are assigned to the target's
 * fields, and the back and retry views both send clicks to target.onViewClicked through debouncing
 * listeners. Those two clickable views are kept in fields so unbind can detach their listeners.
 * unbind clears every field, and it can only be called once; a second call throws.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

public class ExerciseListActivity_ViewBinding implements Unbinder {
  private ExerciseListActivity target;

  private View ivBackView;

  private View retryView;

  @UiThread
  public ExerciseListActivity_ViewBinding(ExerciseListActivity target) {
    // The one-argument form searches from the window's decor view, so it only works after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseListActivity_ViewBinding(final ExerciseListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout change fails here rather than later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.load_btn_retry, "method 'onViewClicked'");
    retryView = view;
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
    ExerciseListActivity target = this.target;
    // Clearing target first makes a repeat unbind throw instead of working on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTitleTv = null;
    target.rlNoData = null;

    // Detaching the listeners drops their reference to the activity, so the views no longer hold
    // it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
