/*
 * Binds ShenlunSubmitActivity's title and answer list views, and routes taps on back, edit and
 * submit to its onViewClicked. Each lookup fails with an error quoting the field or method when
 * the layout lacks the id. For typed fields, it also fails when the view has another class. The
 * three click targets are kept in fields only so that unbind can detach their listeners, after
 * clearing the target and the activity's two view fields.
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

public class ShenlunSubmitActivity_ViewBinding implements Unbinder {
  private ShenlunSubmitActivity target;

  private View ivBackView;
  private View btnEditView;
  private View btnSumitView;

  @UiThread
  public ShenlunSubmitActivity_ViewBinding(ShenlunSubmitActivity target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShenlunSubmitActivity_ViewBinding(final ShenlunSubmitActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
    // The three buttons have no fields in the activity. Each gets a debounced listener that
    // forwards the tapped view to onViewClicked, which switches on its id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onViewClicked'");
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sumit, "method 'onViewClicked'");
    btnSumitView = view;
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
    ShenlunSubmitActivity target = this.target;
    // Target is cleared first, so a second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvAnswer = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnSumitView.setOnClickListener(null);
    btnSumitView = null;
  }
}
