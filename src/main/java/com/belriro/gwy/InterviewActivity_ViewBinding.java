/*
 * Butter Knife binding for InterviewActivity. The constructor looks up each required view under
 * the source view, casts it, stores it into the activity's fields and attaches debouncing click
 * listeners, and unbind later undoes all of that. The view fields held here exist so unbind can
 * detach the listeners it set. unbind may run only once, and after it the activity's view fields
 * are null.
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

/**
 * Binds the answer screen's views and routes clicks on btn_skip, iv_back, iv_voice and tv_show_question to onViewClicked.
 */
public class InterviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already cleared.
   */
  private InterviewActivity target;

  /**
   * Kept for every clickable view, including iv_back, which has no activity field of its own.
   */
  private View btnSkipView;

  private View ivBackView;

  private View ivVoiceView;

  private View tvShowQuestionView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public InterviewActivity_ViewBinding(InterviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterviewActivity_ViewBinding(final InterviewActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is looked up once, cast into its field, remembered for
    // unbind and given a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is missing or
    // the view has another type.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onViewClicked'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
    btnSkipView = view;
    // DebouncingOnClickListener drops further clicks that arrive before its posted re-enable has
    // run. Every clickable view funnels into the one onViewClicked, passing the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWaitTime = Utils.findRequiredViewAsType(source, R.id.tv_wait_time, "field 'tvWaitTime'", TextView.class);
    target.tvShortTime = Utils.findRequiredViewAsType(source, R.id.tv_short_time, "field 'tvShortTime'", TextView.class);
    target.rlEnd = Utils.findRequiredViewAsType(source, R.id.rl_end, "field 'rlEnd'", RelativeLayout.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.ll_load, "field 'mLoadLayout'", LinearLayout.class);
    target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.circularProgressView, "field 'circularProgressView'", CircularProgressView.class);
    target.cpWait = Utils.findRequiredViewAsType(source, R.id.cp_wait, "field 'cpWait'", CircularProgressView.class);
    target.rlWait = Utils.findRequiredViewAsType(source, R.id.rl_wait, "field 'rlWait'", RelativeLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_question, "field 'tvShowQuestion' and method 'onViewClicked'");
    target.tvShowQuestion = Utils.castView(view, R.id.tv_show_question, "field 'tvShowQuestion'", TextView.class);
    tvShowQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back is only a click source, so nothing is assigned to the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    InterviewActivity target = this.target;
    // A second unbind throws here, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbind; code that reads them
    // afterwards gets null.
    target.mSurfaceView = null;
    target.tvCountdown = null;
    target.tvEnd = null;
    target.btnSkip = null;
    target.tvWaitTime = null;
    target.tvShortTime = null;
    target.rlEnd = null;
    target.mLoadLayout = null;
    target.circularProgressView = null;
    target.cpWait = null;
    target.rlWait = null;
    target.tvStatus = null;
    target.ivVoice = null;
    target.tvShowQuestion = null;

    // Removing the listeners drops the references to the activity that the views held through
    // them.
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    tvShowQuestionView.setOnClickListener(null);
    tvShowQuestionView = null;
  }
}
