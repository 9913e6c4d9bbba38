/*
 * Connects a ResumeDetailActivity's layout to the activity's view fields and sends clicks on the
 * listed views to the activity's one onClick method. The constructor looks up each view by id,
 * stores it in the activity, and for clickable views also keeps the raw view here with a
 * debouncing listener attached. unbind reverses both steps. It must be called at most once, after
 * the constructor and after the activity no longer needs the views.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.view.CircularProgressView;

public class ResumeDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It stays set until unbind, which nulls it so that a second unbind
   * call can be detected and rejected.
   */
  private ResumeDetailActivity target;

  /**
   * Each of these fields keeps the exact view that received a click listener, so unbind can detach
   * it later. They are held separately from the activity's typed fields because ivBack has no such
   * field.
   */
  private View tvSubmitView;

  private View tvAreaView;

  private View tvBirthdayView;

  private View tvSexView;

  private View tvNationView;

  private View tvRegisteredView;

  private View tvPoliticalView;

  private View tvEducationView;

  private View tvEducationTypeView;

  private View tvDegreeView;

  private View tvGraduationTimeView;

  private View tvGraduationSchoolView;

  private View tvMajorView;

  private View tvQualificationView;

  private View tvGraduateView;

  private View tvWorkExperienceView;

  private View tvWorkStatusView;

  private View tvJcxmView;

  private View ivBackView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs, or every required lookup fails.
   */
  @UiThread
  public ResumeDetailActivity_ViewBinding(ResumeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResumeDetailActivity_ViewBinding(final ResumeDetailActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view, holding it between the lookup, the cast and
    // the listener registration.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Looked up once untyped, then cast for the activity field. The untyped reference is what gets
    // the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // The debouncing listener from the library ignores further clicks until the main thread
    // re-enables it, so a fast double tap triggers onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound view calls the same onClick, so the activity has to tell them apart by the
        // id of the view passed in.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onClick'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onClick'");
    target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    tvBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onClick'");
    target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", TextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nation, "field 'tvNation' and method 'onClick'");
    target.tvNation = Utils.castView(view, R.id.tv_nation, "field 'tvNation'", TextView.class);
    tvNationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_registered, "field 'tvRegistered' and method 'onClick'");
    target.tvRegistered = Utils.castView(view, R.id.tv_registered, "field 'tvRegistered'", TextView.class);
    tvRegisteredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_political, "field 'tvPolitical' and method 'onClick'");
    target.tvPolitical = Utils.castView(view, R.id.tv_political, "field 'tvPolitical'", TextView.class);
    tvPoliticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_education, "field 'tvEducation' and method 'onClick'");
    target.tvEducation = Utils.castView(view, R.id.tv_education, "field 'tvEducation'", TextView.class);
    tvEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_education_type, "field 'tvEducationType' and method 'onClick'");
    target.tvEducationType = Utils.castView(view, R.id.tv_education_type, "field 'tvEducationType'", TextView.class);
    tvEducationTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_degree, "field 'tvDegree' and method 'onClick'");
    target.tvDegree = Utils.castView(view, R.id.tv_degree, "field 'tvDegree'", TextView.class);
    tvDegreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_graduation_time, "field 'tvGraduationTime' and method 'onClick'");
    target.tvGraduationTime = Utils.castView(view, R.id.tv_graduation_time, "field 'tvGraduationTime'", TextView.class);
    tvGraduationTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_graduation_school, "field 'tvGraduationSchool' and method 'onClick'");
    target.tvGraduationSchool = Utils.castView(view, R.id.tv_graduation_school, "field 'tvGraduationSchool'", TextView.class);
    tvGraduationSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_major, "field 'tvMajor' and method 'onClick'");
    target.tvMajor = Utils.castView(view, R.id.tv_major, "field 'tvMajor'", TextView.class);
    tvMajorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qualification, "field 'tvQualification' and method 'onClick'");
    target.tvQualification = Utils.castView(view, R.id.tv_qualification, "field 'tvQualification'", TextView.class);
    tvQualificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_graduate, "field 'tvGraduate' and method 'onClick'");
    target.tvGraduate = Utils.castView(view, R.id.tv_graduate, "field 'tvGraduate'", TextView.class);
    tvGraduateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_work_experience, "field 'tvWorkExperience' and method 'onClick'");
    target.tvWorkExperience = Utils.castView(view, R.id.tv_work_experience, "field 'tvWorkExperience'", TextView.class);
    tvWorkExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_work_status, "field 'tvWorkStatus' and method 'onClick'");
    target.tvWorkStatus = Utils.castView(view, R.id.tv_work_status, "field 'tvWorkStatus'", TextView.class);
    tvWorkStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jcxm, "field 'tvJcxm' and method 'onClick'");
    target.tvJcxm = Utils.castView(view, R.id.tv_jcxm, "field 'tvJcxm'", TextView.class);
    tvJcxmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The progress view and its text are bound as fields only, with no listener, so unbind just
    // nulls them.
    target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.circularProgressView, "field 'circularProgressView'", CircularProgressView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    // The back button is bound only for its click. Only ivBackView references it, and the activity
    // gets no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears everything the constructor set up. The CallSuper annotation requires any override to
   * call this version too.
   */
  @Override
  @CallSuper
  public void unbind() {
    ResumeDetailActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are touched, so the guard above also holds if a later step throws.
    this.target = null;

    // Nulling the activity's fields removes its references to views from this layout.
    target.tvTitle = null;
    target.tvSubmit = null;
    target.tvArea = null;
    target.tvBirthday = null;
    target.tvSex = null;
    target.tvNation = null;
    target.tvRegistered = null;
    target.tvPolitical = null;
    target.tvEducation = null;
    target.tvEducationType = null;
    target.tvDegree = null;
    target.tvGraduationTime = null;
    target.tvGraduationSchool = null;
    target.tvMajor = null;
    target.tvQualification = null;
    target.tvGraduate = null;
    target.tvWorkExperience = null;
    target.tvWorkStatus = null;
    target.tvJcxm = null;
    target.circularProgressView = null;
    target.tvProgress = null;

    // Removing the listeners matters because each anonymous listener captures the activity through
    // the final constructor parameter. While a listener stays attached, the view keeps the
    // activity reachable.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
    tvNationView.setOnClickListener(null);
    tvNationView = null;
    tvRegisteredView.setOnClickListener(null);
    tvRegisteredView = null;
    tvPoliticalView.setOnClickListener(null);
    tvPoliticalView = null;
    tvEducationView.setOnClickListener(null);
    tvEducationView = null;
    tvEducationTypeView.setOnClickListener(null);
    tvEducationTypeView = null;
    tvDegreeView.setOnClickListener(null);
    tvDegreeView = null;
    tvGraduationTimeView.setOnClickListener(null);
    tvGraduationTimeView = null;
    tvGraduationSchoolView.setOnClickListener(null);
    tvGraduationSchoolView = null;
    tvMajorView.setOnClickListener(null);
    tvMajorView = null;
    tvQualificationView.setOnClickListener(null);
    tvQualificationView = null;
    tvGraduateView.setOnClickListener(null);
    tvGraduateView = null;
    tvWorkExperienceView.setOnClickListener(null);
    tvWorkExperienceView = null;
    tvWorkStatusView.setOnClickListener(null);
    tvWorkStatusView = null;
    tvJcxmView.setOnClickListener(null);
    tvJcxmView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
