/*
 * Wires MyPositionListActivity to its layout. Each required view is looked up under the given root
 * and stored in the activity's fields, and the back, trash and match views forward clicks to the
 * activity's onClick. The three clickable views are kept so unbind can detach their listeners. A
 * missing required id makes the lookup throw during construction.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

public class MyPositionListActivity_ViewBinding implements Unbinder {
  private MyPositionListActivity target;

  private View ivImgView;

  private View ivBackView;

  private View tvMatchView;

  @UiThread
  public MyPositionListActivity_ViewBinding(MyPositionListActivity target) {
    // Searches from the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPositionListActivity_ViewBinding(final MyPositionListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // iv_img is both a field and a click target, so one lookup serves the cast and the listener.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onClick'");
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    ivImgView = view;
    // The debouncing listener ignores a click that follows too soon after an earlier one, so a
    // quick double tap on the trash icon is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_match, "method 'onClick'");
    tvMatchView = view;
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
    MyPositionListActivity target = this.target;
    // A second unbind throws instead of clearing again; target is nulled first so that this check
    // holds on later calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing fields and listeners keeps the views and the activity from holding references to
    // each other after unbind.
    target.tvTitle = null;
    target.ivImg = null;
    target.mRecyclerView = null;
    target.llNoData = null;
    target.mRefreshLayout = null;

    ivImgView.setOnClickListener(null);
    ivImgView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvMatchView.setOnClickListener(null);
    tvMatchView = null;
  }
}
