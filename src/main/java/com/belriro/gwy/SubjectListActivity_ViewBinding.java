/*
 * Binds SubjectListActivity's recycler view, refresh layout, back icon, title, sort row and text
 * field from a layout root, and sends clicks on the back icon and the sort row to the activity's
 * onViewClicked. The one-argument constructor uses the activity window's decor view as that root.
 * unbind reverses the binding once: it clears the activity's fields and removes both click
 * listeners, and a second call throws.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

public class SubjectListActivity_ViewBinding implements Unbinder {
  private SubjectListActivity target;

  /**
   * These hold the clicked views themselves, so unbind can still remove their listeners after the
   * activity's fields have been nulled.
   */
  private View rlSortView;

  private View ivBackView;

  @UiThread
  public SubjectListActivity_ViewBinding(SubjectListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectListActivity_ViewBinding(final SubjectListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The description names both the field and the method, so the error raised for a missing id
    // points at either binding.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The same listener body is used for both views and passes the clicked view on, so
    // onViewClicked has to tell the back icon and the sort row apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sort, "field 'rlSort' and method 'onViewClicked'");
    target.rlSort = Utils.castView(view, R.id.rl_sort, "field 'rlSort'", LinearLayout.class);
    rlSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectListActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of running over fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rlSort = null;
    target.etContent = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlSortView.setOnClickListener(null);
    rlSortView = null;
  }
}
