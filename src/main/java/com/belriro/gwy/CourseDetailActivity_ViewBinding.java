/*
 * Binds the activity's views by id in the constructor: each required view is looked up, cast and
 * stored in a field of the activity. Each clickable view is also kept in a private field of this
 * binder so that unbind can later remove its listener. All eleven listeners forward to the one
 * target.onClick, so the activity must tell clicks apart by view id. unbind reverses the
 * constructor and may run only once; the binder must be built after the activity's content view is
 * set.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.belriro.view.MyViewPager;

/**
 * Binds CourseDetailActivity's header, free lessons, tabs and buy bar by id, and routes the
 * clickable views to onClick through debouncing listeners; unbind undoes all of it.
 */
public class CourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also uses that null to detect a second call.
   */
  private CourseDetailActivity target;
  /**
   * Clickable views held only so unbind can clear their listeners; the last six are bound for
   * clicks alone, so these fields are the binder's only references to them.
   */
  private View rlFreeOneView;
  private View rlFreeTwoView;
  private View nowBuyView;
  private View llBuyView;
  private View llBuyOtherView;
  private View llDownloadView;
  private View llShareView;
  private View llZhujiaoView;
  private View llZiliaoView;
  private View llKfView;
  private View ivBackView;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run; otherwise
    // the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    // Reused for every clickable view: looked up, cast into the activity field when there is one,
    // kept in this binder's own field, then given a listener before the next lookup overwrites it.
    View view;
    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", ImageView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvFreeTitleOne = Utils.findRequiredViewAsType(source, R.id.tv_free_title_one, "field 'tvFreeTitleOne'", TextView.class);
    target.tvFreeTeacherOne = Utils.findRequiredViewAsType(source, R.id.tv_free_teacher_one, "field 'tvFreeTeacherOne'", TextView.class);
    target.tvFreeTitleTwo = Utils.findRequiredViewAsType(source, R.id.tv_free_title_two, "field 'tvFreeTitleTwo'", TextView.class);
    target.tvFreeTeacherTwo = Utils.findRequiredViewAsType(source, R.id.tv_free_teacher_two, "field 'tvFreeTeacherTwo'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    // Views with both a field and a click handler are found once and then cast, so the field and
    // the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.rl_free_one, "field 'rlFreeOne' and method 'onClick'");
    target.rlFreeOne = Utils.castView(view, R.id.rl_free_one, "field 'rlFreeOne'", RelativeLayout.class);
    rlFreeOneView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
    // thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_free_two, "field 'rlFreeTwo' and method 'onClick'");
    target.rlFreeTwo = Utils.castView(view, R.id.rl_free_two, "field 'rlFreeTwo'", RelativeLayout.class);
    rlFreeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'mLabelLayout'", LinearLayout.class);
    target.llFree = Utils.findRequiredViewAsType(source, R.id.ll_free, "field 'llFree'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewpager, "field 'mViewPager'", MyViewPager.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.now_buy, "field 'nowBuy' and method 'onClick'");
    target.nowBuy = Utils.castView(view, R.id.now_buy, "field 'nowBuy'", TextView.class);
    nowBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy, "field 'llBuy' and method 'onClick'");
    target.llBuy = Utils.castView(view, R.id.ll_buy, "field 'llBuy'", LinearLayout.class);
    llBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy_other, "field 'llBuyOther' and method 'onClick'");
    target.llBuyOther = Utils.castView(view, R.id.ll_buy_other, "field 'llBuyOther'", LinearLayout.class);
    llBuyOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBuyOther = Utils.findRequiredViewAsType(source, R.id.tv_buy_other, "field 'tvBuyOther'", TextView.class);
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
    target.tvOtherPrice = Utils.findRequiredViewAsType(source, R.id.tv_other_price, "field 'tvOtherPrice'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // From here on the views are needed only for clicks, so no activity field is set and the
    // message names only the method.
    view = Utils.findRequiredView(source, R.id.ll_download, "method 'onClick'");
    llDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zhujiao, "method 'onClick'");
    llZhujiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ziliao, "method 'onClick'");
    llZiliaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kf, "method 'onClick'");
    llKfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    CourseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call fails at the check above.
    this.target = null;

    target.ivCourseCover = null;
    target.tvCourseTitle = null;
    target.tvFreeTitleOne = null;
    target.tvFreeTeacherOne = null;
    target.tvFreeTitleTwo = null;
    target.tvFreeTeacherTwo = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.tabLayout = null;
    target.rlFreeOne = null;
    target.rlFreeTwo = null;
    target.mLabelLayout = null;
    target.llFree = null;
    target.mViewPager = null;
    target.mSwipeRefreshLayout = null;
    target.nowBuy = null;
    target.llBuy = null;
    target.llBuyOther = null;
    target.tvBuyOther = null;
    target.tvCoursePrice = null;
    target.tvOtherPrice = null;
    target.llBottom = null;

    // Listeners are removed before the references are dropped; otherwise the views would keep
    // calling onClick on the activity after unbinding.
    rlFreeOneView.setOnClickListener(null);
    rlFreeOneView = null;
    rlFreeTwoView.setOnClickListener(null);
    rlFreeTwoView = null;
    nowBuyView.setOnClickListener(null);
    nowBuyView = null;
    llBuyView.setOnClickListener(null);
    llBuyView = null;
    llBuyOtherView.setOnClickListener(null);
    llBuyOtherView = null;
    llDownloadView.setOnClickListener(null);
    llDownloadView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    llZhujiaoView.setOnClickListener(null);
    llZhujiaoView = null;
    llZiliaoView.setOnClickListener(null);
    llZiliaoView = null;
    llKfView.setOnClickListener(null);
    llKfView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
