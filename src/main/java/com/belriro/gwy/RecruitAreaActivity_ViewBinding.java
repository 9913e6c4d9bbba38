/*
 * Binds RecruitAreaActivity's title, count and empty-state texts, its three recycler views and its
 * submit text from a view tree, and routes clicks on the submit text and the back icon to the
 * activity's onClick. Lookups are by id and throw if a view is missing or of the wrong class. The
 * two clickable views are kept so that unbind can remove their listeners after nulling the
 * activity's fields. unbind works only once.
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

public class RecruitAreaActivity_ViewBinding implements Unbinder {
  private RecruitAreaActivity target;

  private View tvSubmitView;

  private View ivBackView;

  @UiThread
  public RecruitAreaActivity_ViewBinding(RecruitAreaActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set; the
    // activity's onCreate calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecruitAreaActivity_ViewBinding(final RecruitAreaActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'tvSelectedCount'", TextView.class);
    target.rvSelected = Utils.findRequiredViewAsType(source, R.id.rv_selected, "field 'rvSelected'", RecyclerView.class);
    target.rvProvince = Utils.findRequiredViewAsType(source, R.id.rv_province, "field 'rvProvince'", RecyclerView.class);
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    // The submit view is looked up once and serves as both the tvSubmit field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNoSelected = Utils.findRequiredViewAsType(source, R.id.tv_no_selected, "field 'tvNoSelected'", TextView.class);
    // The back icon is not a field of the activity; this binding holds it only to detach its
    // listener in unbind.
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
    RecruitAreaActivity target = this.target;
    // Reading and nulling target makes a second unbind throw instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSelectedCount = null;
    target.rvSelected = null;
    target.rvProvince = null;
    target.rvCity = null;
    target.tvSubmit = null;
    target.tvNoSelected = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
