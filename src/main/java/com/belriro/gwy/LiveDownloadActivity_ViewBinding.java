/*
 * Binds the live download screen's list, title and submit views into the activity and sends clicks
 * on tv_submit and iv_back to its onClick method. unbind nulls those fields and detaches both
 * listeners; calling it a second time throws.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class LiveDownloadActivity_ViewBinding implements Unbinder {
  private LiveDownloadActivity target;

  private View tvSubmitView;

  private View ivBackView;

  @UiThread
  public LiveDownloadActivity_ViewBinding(LiveDownloadActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveDownloadActivity_ViewBinding(final LiveDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.rvChapter = Utils.findRequiredViewAsType(source, R.id.rv_chapter, "field 'rvChapter'", SwipeMenuRecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back gets only a listener, with no activity field; the reference is kept so unbind can
    // detach it.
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
    LiveDownloadActivity target = this.target;
    // The target is nulled first, so a repeat unbind fails here instead of clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChapter = null;
    target.mTitleTv = null;
    target.tvSubmit = null;

    // Detaching the listeners drops their hold on the activity.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
