/*
 * Butter Knife binding for InterviewResultActivity. The constructor looks up each required view
 * under the source, casts it and stores it into the activity. It gives the five clickable views
 * debouncing listeners that all call onViewClicked, and unbind clears the fields and the listeners
 * again. The binding must be built after the layout exists and unbound exactly once.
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

import com.belriro.view.RoundAngleImageView;

/**
 * Binds the result screen's views and routes clicks on iv_back, btn_again, iv_play, ll_qq and iv_banner to onViewClicked.
 */
public class InterviewResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and rejects a second call by checking it.
   */
  private InterviewResultActivity target;

  /**
   * Clickable views are remembered here only for unbind; iv_back and ll_qq are click-only and
   * never reach an activity field.
   */
  private View ivBackView;

  private View btnAgainView;

  private View ivPlayView;

  private View llQqView;

  private View ivBannerView;

  /**
   * Convenience constructor that searches the activity's window decor view.
   */
  @UiThread
  public InterviewResultActivity_ViewBinding(InterviewResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterviewResultActivity_ViewBinding(final InterviewResultActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes these lookups throw IllegalStateException during
    // construction, with the quoted field name in the message.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.tvCorrectContent = Utils.findRequiredViewAsType(source, R.id.tv_correct_content, "field 'tvCorrectContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // The debouncing listener ignores a repeat click that arrives before its posted re-enable has
    // run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    target.pbVoice = Utils.findRequiredViewAsType(source, R.id.pb_voice, "field 'pbVoice'", ProgressBar.class);
    target.rvMyAnswer = Utils.findRequiredViewAsType(source, R.id.rv_my_answer, "field 'rvMyAnswer'", RecyclerView.class);
    target.tvAnswerTime = Utils.findRequiredViewAsType(source, R.id.tv_answer_time, "field 'tvAnswerTime'", TextView.class);
    target.tvAnswerUser = Utils.findRequiredViewAsType(source, R.id.tv_answer_user, "field 'tvAnswerUser'", TextView.class);
    target.tvCorrectionTime = Utils.findRequiredViewAsType(source, R.id.tv_correction_time, "field 'tvCorrectionTime'", TextView.class);
    target.tvCorrectionTeacher = Utils.findRequiredViewAsType(source, R.id.tv_correction_teacher, "field 'tvCorrectionTeacher'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.llTeacherVidLayout = Utils.findRequiredViewAsType(source, R.id.ll_teacher_vid, "field 'llTeacherVidLayout'", LinearLayout.class);
    // statusBar and line are stored as plain Views without a cast.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    view = Utils.findRequiredView(source, R.id.iv_banner, "field 'bannerIv' and method 'onViewClicked'");
    // bannerIv must be a RoundAngleImageView; castView rejects any other class.
    target.bannerIv = Utils.castView(view, R.id.iv_banner, "field 'bannerIv'", RoundAngleImageView.class);
    ivBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.btn_again, "field 'btnAgain' and method 'onViewClicked'");
    target.btnAgain = Utils.castView(view, R.id.btn_again, "field 'btnAgain'", Button.class);
    btnAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are bound for clicks only, with nothing assigned to the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'onViewClicked'");
    llQqView = view;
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
    InterviewResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    // The activity's fields are nulled so it does not keep views alive after unbinding.
    target.surfaceView = null;
    target.tvCorrectContent = null;
    target.ivPlay = null;
    target.tvCurrentTime = null;
    target.tvVideoTime = null;
    target.pbVoice = null;
    target.rvMyAnswer = null;
    target.tvAnswerTime = null;
    target.tvAnswerUser = null;
    target.tvCorrectionTime = null;
    target.tvCorrectionTeacher = null;
    target.tvScore = null;
    target.llTeacherVidLayout = null;
    target.statusBar = null;
    target.bannerIv = null;
    target.line = null;
    target.btnAgain = null;

    // Each listener is removed through the reference kept in this object, including those on
    // iv_back and ll_qq, which the activity never held.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnAgainView.setOnClickListener(null);
    btnAgainView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    llQqView.setOnClickListener(null);
    llQqView = null;
    ivBannerView.setOnClickListener(null);
    ivBannerView = null;
  }
}
