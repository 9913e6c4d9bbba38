/*
 * Butter Knife binding for InterviewDetailActivity. The constructor finds each required view under
 * the source and stores it into the activity's fields. It also attaches debouncing listeners to
 * the four clickable views, and each of them calls the same onViewClicked; unbind reverses all of
 * this. Construction must happen after the layout is set, and unbind may run only once.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the correction detail's views and routes clicks on iv_back, btn_correction, btn_invalid and iv_play to onViewClicked.
 */
public class InterviewDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private InterviewDetailActivity target;

  /**
   * One reference per clickable view, needed so unbind can remove its listener; iv_back and
   * btn_invalid have no activity field.
   */
  private View ivBackView;

  private View btnCorrectionView;

  private View btnInvalidView;

  private View ivPlayView;

  /**
   * Delegates with the window decor view as the root for all lookups.
   */
  @UiThread
  public InterviewDetailActivity_ViewBinding(InterviewDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterviewDetailActivity_ViewBinding(final InterviewDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, with the quoted field text in the
    // message, when the id is absent or the view is not the requested type.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.tvInterviewTitle = Utils.findRequiredViewAsType(source, R.id.tv_interview_title, "field 'tvInterviewTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvAnswerTime = Utils.findRequiredViewAsType(source, R.id.tv_answer_time, "field 'tvAnswerTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mTeacherLayout = Utils.findRequiredViewAsType(source, R.id.ll_teacher, "field 'mTeacherLayout'", LinearLayout.class);
    target.mTeacherVidLayout = Utils.findRequiredViewAsType(source, R.id.ll_teacher_vid, "field 'mTeacherVidLayout'", LinearLayout.class);
    target.rvUserAnswer = Utils.findRequiredViewAsType(source, R.id.rv_voice, "field 'rvUserAnswer'", RecyclerView.class);
    // line is kept as a plain View, so no type cast is applied.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // The same view is both assigned to btnCorrection and given the click listener; the
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_correction, "field 'btnCorrection' and method 'onViewClicked'");
    target.btnCorrection = Utils.castView(view, R.id.btn_correction, "field 'btnCorrection'", Button.class);
    btnCorrectionView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCorrectContent = Utils.findRequiredViewAsType(source, R.id.tv_correct_content, "field 'tvCorrectContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pbVoice = Utils.findRequiredViewAsType(source, R.id.pb_voice, "field 'pbVoice'", ProgressBar.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    target.tvAnswerCount = Utils.findRequiredViewAsType(source, R.id.tv_answer_count, "field 'tvAnswerCount'", TextView.class);
    // Bound only for its click; the activity receives no reference to iv_back.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invalid, "method 'onViewClicked'");
    btnInvalidView = view;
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
    InterviewDetailActivity target = this.target;
    // Throws on the second call, since target is nulled immediately after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer references views after unbinding.
    target.surfaceView = null;
    target.tvInterviewTitle = null;
    target.tvUserName = null;
    target.tvAnswerTime = null;
    target.tvTitle = null;
    target.mTeacherLayout = null;
    target.mTeacherVidLayout = null;
    target.rvUserAnswer = null;
    target.line = null;
    target.btnCorrection = null;
    target.tvCorrectContent = null;
    target.ivPlay = null;
    target.pbVoice = null;
    target.tvCurrentTime = null;
    target.tvVideoTime = null;
    target.tvAnswerCount = null;

    // Listeners are removed through the views kept in this object, since the activity's fields
    // were just cleared and iv_back and btn_invalid never had one.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnCorrectionView.setOnClickListener(null);
    btnCorrectionView = null;
    btnInvalidView.setOnClickListener(null);
    btnInvalidView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
  }
}
