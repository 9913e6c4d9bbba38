/*
 * Connects NewCourseFragment's bound fields and its onViewClicked handler to views found in a
 * source view, and undoes this in unbind. The constructor finds each required id, casts the view
 * into the target's field and, for clickable views, installs a debouncing listener that forwards
 * to onViewClicked. The five clickable views are kept so unbind can remove their listeners. unbind
 * works once and throws if called again.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.MyViewPager;

public class NewCourseFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind.
   */
  private NewCourseFragment target;

  /**
   * The clickable views are kept so unbind can clear their listeners.
   */
  private View tvAreaView;
  private View tvCoursesView;
  private View tvStoreView;
  private View tvInterviewView;
  private View myCoursesView;


  @UiThread
  public NewCourseFragment_ViewBinding(final NewCourseFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws, using this description, when the id is missing from
    // the source.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    // The debouncing listener ignores a click that arrives right after another one, so a double
    // tap does not start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_courses, "field 'tvCourses' and method 'onViewClicked'");
    target.tvCourses = Utils.castView(view, R.id.tv_courses, "field 'tvCourses'", TextView.class);
    tvCoursesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store, "field 'tvStore' and method 'onViewClicked'");
    target.tvStore = Utils.castView(view, R.id.tv_store, "field 'tvStore'", TextView.class);
    tvStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_interview, "field 'tvInterview' and method 'onViewClicked'");
    target.tvInterview = Utils.castView(view, R.id.tv_interview, "field 'tvInterview'", TextView.class);
    tvInterviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pager gets no click listener, so only its field is set and no view is kept.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager,
        "field 'mViewPager'", MyViewPager.class);

    // tv_my_courses has no field; it is bound only for clicks.
    view = Utils.findRequiredView(source, R.id.tv_my_courses, "method 'onViewClicked'");
    myCoursesView = view;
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
    NewCourseFragment target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArea = null;
    target.tvCourses = null;
    target.tvStore = null;
    target.tvInterview = null;
    target.mViewPager = null;

    // The listeners are removed so the views stop holding the fragment through target.
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvCoursesView.setOnClickListener(null);
    tvCoursesView = null;
    tvStoreView.setOnClickListener(null);
    tvStoreView = null;
    tvInterviewView.setOnClickListener(null);
    tvInterviewView = null;
    myCoursesView.setOnClickListener(null);
    myCoursesView = null;
  }
}
