package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects ExamTypeActivity to its layout. The constructor finds rv_type for the activity's field
 * and sends clicks on btn_next and tv_skip to onViewClicked through debouncing listeners. It keeps
 * both clicked views so unbind can detach them. The one-argument constructor searches the activity
 * window's decor view. A view that is missing or of the wrong type fails at lookup. unbind drops
 * the field and the listeners, and throws if called twice.
 */
public class ExamTypeActivity_ViewBinding implements Unbinder {
  private ExamTypeActivity target;

  private View btnNextView;

  private View tvSkipView;

  @UiThread
  public ExamTypeActivity_ViewBinding(ExamTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamTypeActivity_ViewBinding(final ExamTypeActivity target, View source) {
    this.target = target;

    View view;
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    // Both buttons share one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onViewClicked'");
    tvSkipView = view;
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
    ExamTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind fail at the check above instead
    // of touching views that were already released.
    this.target = null;

    target.rvType = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
  }
}
