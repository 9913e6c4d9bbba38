/*
 * Binds the interview simulation screen's views from a root view into the activity's fields and
 * sends clicks from eight views to the activity's one onViewClicked method. The constructor does
 * all lookups and listener wiring at once. unbind reverses it: it nulls the activity fields,
 * detaches each listener and drops the stored click views. A missing id or a view of the wrong
 * class makes the required lookups throw during construction, so the layout and the activity
 * fields must stay in step.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.view.CircularProgressView;
import com.belriro.view.ClearEditText;

public class InterviewSimulationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here marks the bindings as already cleared.
   */
  private InterviewSimulationActivity target;

  /**
   * Each view field below holds a view that got a click listener, so unbind() can detach that
   * listener later.
   */
  private View ivVoiceView;

  private View btnBuyView;

  private View btnStartView;

  private View tvSkipView;

  private View ivBackView;

  private View btnAgainView;

  private View btnEndView;

  private View tvQqView;

  @UiThread
  public InterviewSimulationActivity_ViewBinding(InterviewSimulationActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window; the content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterviewSimulationActivity_ViewBinding(final InterviewSimulationActivity target,
      View source) {
    this.target = target;

    // Scratch reference reused for each view that gets a click listener, before it is copied into
    // the matching field below.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // text only names the field in that error message.
    target.tvTitleNumber = Utils.findRequiredViewAsType(source, R.id.tv_title_number, "field 'tvTitleNumber'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvCompleteCount = Utils.findRequiredViewAsType(source, R.id.tv_complete_count, "field 'tvCompleteCount'", TextView.class);
    target.tvExamName = Utils.findRequiredViewAsType(source, R.id.tv_exam_name, "field 'tvExamName'", ClearEditText.class);
    target.rlInterviewOne = Utils.findRequiredViewAsType(source, R.id.rl_interview_one, "field 'rlInterviewOne'", RelativeLayout.class);
    // A view that is both a field and a click target is found once and then cast, so the field and
    // the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    // The debouncing listener filters rapid repeated taps before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same method, so onViewClicked has to tell the views apart
        // by the id of the view passed in.
        target.onViewClicked(p0);
      }
    });
    target.llVoiceTest = Utils.findRequiredViewAsType(source, R.id.ll_voice_test, "field 'llVoiceTest'", LinearLayout.class);
    target.llVoiceEnd = Utils.findRequiredViewAsType(source, R.id.ll_voice_end, "field 'llVoiceEnd'", LinearLayout.class);
    target.rlInterviewTwo = Utils.findRequiredViewAsType(source, R.id.rl_interview_two, "field 'rlInterviewTwo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    target.llExamName = Utils.findRequiredViewAsType(source, R.id.ll_exam_name, "field 'llExamName'", LinearLayout.class);
    target.tvExerciseTime = Utils.findRequiredViewAsType(source, R.id.tv_exercise_time, "field 'tvExerciseTime'", TextView.class);
    target.mCircularProgressView = Utils.findRequiredViewAsType(source, R.id.circularProgressView, "field 'mCircularProgressView'", CircularProgressView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    // iv_back has no field on the activity; the reference is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    view = Utils.findRequiredView(source, R.id.btn_again, "method 'onViewClicked'");
    btnAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end, "method 'onViewClicked'");
    btnEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onViewClicked'");
    tvQqView = view;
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
    // Reads the target into a local and nulls the field first, so a second unbind call fails at
    // the check below instead of touching views again.
    InterviewSimulationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields stops the activity from using views after unbinding.
    target.tvTitleNumber = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvCompleteCount = null;
    target.tvExamName = null;
    target.rlInterviewOne = null;
    target.ivVoice = null;
    target.llVoiceTest = null;
    target.llVoiceEnd = null;
    target.rlInterviewTwo = null;
    target.btnBuy = null;
    target.btnStart = null;
    target.ivLock = null;
    target.llExamName = null;
    target.tvExerciseTime = null;
    target.mCircularProgressView = null;
    target.surfaceView = null;

    // Each anonymous listener captures the activity, so it is detached here to keep a view that
    // outlives the activity from holding on to it.
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    btnAgainView.setOnClickListener(null);
    btnAgainView = null;
    btnEndView.setOnClickListener(null);
    btnEndView = null;
    tvQqView.setOnClickListener(null);
    tvQqView = null;
  }
}
