/*
 * Sets the exam page's view fields and routes four clickable views to the single handler
 * onViewClicked, which receives the tapped view so it can tell them apart. The clickable views are
 * also kept here so unbind can remove their listeners as well as null the fields. Bind once on the
 * UI thread after inflation, and unbind once.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.MyViewPager;

public class ExamFragment_ViewBinding implements Unbinder {
  private ExamFragment target;

  /**
   * This and the three view fields below exist only so unbind can detach their click listeners.
   */
  private View tvAreaView;

  private View rlBottomView;

  private View tikuSearchView;

  private View ivMoreView;

  @UiThread
  public ExamFragment_ViewBinding(final ExamFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or a listener alone.
    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'mTabLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", MyViewPager.class);
    // Looked up untyped first so the same view can take the listener, then cast for the field; the
    // string is used in error messages.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bottom, "field 'mBottomLayout' and method 'onViewClicked'");
    target.mBottomLayout = Utils.castView(view, R.id.rl_bottom, "field 'mBottomLayout'", RelativeLayout.class);
    rlBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mCountdown'", TextView.class);
    target.mRedPaperIv = Utils.findRequiredViewAsType(source, R.id.iv_red_pager, "field 'mRedPaperIv'", ImageView.class);
    // tiku_search and iv_more only get the click handler; the fragment keeps no field for either.
    view = Utils.findRequiredView(source, R.id.tiku_search, "method 'onViewClicked'");
    tikuSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    ivMoreView = view;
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
    ExamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws at the check above.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.tvArea = null;
    target.mBottomLayout = null;
    target.mCountdown = null;
    target.mRedPaperIv = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    rlBottomView.setOnClickListener(null);
    rlBottomView = null;
    tikuSearchView.setOnClickListener(null);
    tikuSearchView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
