/*
 * Connects PositionFilterActivity to its layout: the constructor looks up five required views by
 * id into the activity's fields and attaches debounced click listeners to the back, clear and
 * search views, all forwarding to the activity's single onViewClicked handler. The three clickable
 * views are also kept in this object so unbind can later detach their listeners. unbind may run
 * only once; it nulls the activity's view fields and the stored views, dropping the links between
 * views and activity.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.view.ClearEditText;

public class PositionFilterActivity_ViewBinding implements Unbinder {
  private PositionFilterActivity target;

  private View ivBackView;

  private View tvClearView;

  private View tvSearchView;

  @UiThread
  public PositionFilterActivity_ViewBinding(PositionFilterActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PositionFilterActivity_ViewBinding(final PositionFilterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is absent or the view is not of the
    // requested type, so a layout change shows up here at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvGrade = Utils.findRequiredViewAsType(source, R.id.rv_grade, "field 'rvGrade'", RecyclerView.class);
    target.rvZzmm = Utils.findRequiredViewAsType(source, R.id.rv_zzmm, "field 'rvZzmm'", RecyclerView.class);
    target.rvWorkyear = Utils.findRequiredViewAsType(source, R.id.rv_workyear, "field 'rvWorkyear'", RecyclerView.class);
    target.etMajor = Utils.findRequiredViewAsType(source, R.id.et_major, "field 'etMajor'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onViewClicked'");
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    tvSearchView = view;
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
    PositionFilterActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvGrade = null;
    target.rvZzmm = null;
    target.rvWorkyear = null;
    target.etMajor = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
