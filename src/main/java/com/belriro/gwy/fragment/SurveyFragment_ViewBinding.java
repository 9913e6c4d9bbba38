/*
 * Connects SurveyFragment's annotated fields and its onViewClicked method to views in the inflated
 * layout, by resource id. The constructor looks up each view in the given root and assigns it to
 * the fragment's field. For clickable ids it installs a DebouncingOnClickListener that forwards to
 * onViewClicked; a required id with no matching view makes the lookup throw. unbind reverses this:
 * it nulls every field the constructor assigned, removes each click listener, and may succeed only
 * once.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.banner.CustomBanner;
import com.belriro.gwy.R;
import com.belriro.view.MyViewPager;
import com.belriro.view.RoundAngleImageView;
import com.belriro.view.VpSwipeRefreshLayout;

/**
 * Returned by ButterKnife.bind; the fragment keeps it and calls unbind in onDestroy.
 */
public class SurveyFragment_ViewBinding implements Unbinder {
  private SurveyFragment target;

  /**
   * Clickable views are kept here, apart from the fragment's fields, so unbind can clear their
   * listeners even for views that have no field.
   */
  private View llRetrainingView;

  private View llPreviousExampapersView;

  private View llMyNotesView;

  private View llRandomAnswerView;

  private View rlMockView;

  private View ivMidTwoView;

  private View ivMidOneView;

  /**
   * Touches views and sets listeners, so it has to run on the main thread.
   */
  @UiThread
  public SurveyFragment_ViewBinding(final SurveyFragment target, View source) {
    this.target = target;

    View view;
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_header, "field 'mAdLayout'", RelativeLayout.class);
    target.mTopBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mTopBanner'", CustomBanner.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", MyViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mMockType = Utils.findRequiredViewAsType(source, R.id.tv_mock_type, "field 'mMockType'", TextView.class);
    target.mMockTitle = Utils.findRequiredViewAsType(source, R.id.tv_mock_title, "field 'mMockTitle'", TextView.class);
    target.mMockDesc = Utils.findRequiredViewAsType(source, R.id.tv_mock_desc, "field 'mMockDesc'", TextView.class);
    target.mMockLayout = Utils.findRequiredViewAsType(source, R.id.ll_mock, "field 'mMockLayout'", LinearLayout.class);
    // The mid-banner images are both a field and a click target, so each is found once as a View,
    // then cast, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_mid_one, "field 'mMidBannerOneIv' and method 'onViewClicked'");
    target.mMidBannerOneIv = Utils.castView(view, R.id.iv_mid_one, "field 'mMidBannerOneIv'", RoundAngleImageView.class);
    ivMidOneView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has finished
    // handling the previous one, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mid_two, "field 'mMidBannerTwoIv' and method 'onViewClicked'");
    target.mMidBannerTwoIv = Utils.castView(view, R.id.iv_mid_two, "field 'mMidBannerTwoIv'", RoundAngleImageView.class);
    ivMidTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining ids are click-only; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.ll_random_answer, "method 'onViewClicked'");
    llRandomAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_previous_exampapers, "method 'onViewClicked'");
    llPreviousExampapersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_notes, "method 'onViewClicked'");
    llMyNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_retraining, "method 'onViewClicked'");
    llRetrainingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mock, "method 'onViewClicked'");
    rlMockView = view;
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
    SurveyFragment target = this.target;
    // A second unbind throws; SurveyFragment avoids this by nulling its unbinder after the call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding counts as unbound even before the fields are reset.
    this.target = null;

    // Nulling these fields lets SurveyFragment's network callbacks detect a destroyed view.
    target.mAdLayout = null;
    target.mTopBanner = null;
    target.mAppBarLayout = null;
    target.mViewPager = null;
    target.swipeRefreshLayout = null;
    target.mMockType = null;
    target.mMockTitle = null;
    target.mMockDesc = null;
    target.mMockLayout = null;
    target.mMidBannerOneIv = null;
    target.mMidBannerTwoIv = null;

    // Removing the listeners drops the references from the views back to the fragment.
    ivMidOneView.setOnClickListener(null);
    ivMidOneView = null;
    ivMidTwoView.setOnClickListener(null);
    ivMidTwoView = null;
    llRandomAnswerView.setOnClickListener(null);
    llRandomAnswerView = null;
    llPreviousExampapersView.setOnClickListener(null);
    llPreviousExampapersView = null;
    llMyNotesView.setOnClickListener(null);
    llMyNotesView = null;
    llRetrainingView.setOnClickListener(null);
    llRetrainingView = null;
    rlMockView.setOnClickListener(null);
    rlMockView = null;
  }
}
