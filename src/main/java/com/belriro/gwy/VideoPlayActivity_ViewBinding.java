/*
 * Connects VideoPlayActivity's annotated fields to views found under a root view, and connects the
 * back and speed views to onViewClicked. Each lookup throws if the id is absent or the view has
 * the wrong type, so the layout must contain all of them. unbind reverses this by nulling every
 * field and listener it set, and a second call throws.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPlayActivity_ViewBinding implements Unbinder {
 private VideoPlayActivity target;

 private View ivBackView;
 private View btnSpeedView;

 @UiThread
 public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
  // Uses the window's decor view as the lookup root, so the content view must already be set.
  this(target, target.getWindow().getDecorView());
 }

 @UiThread
 public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
  this.target = target;

  View view;
  target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
  target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
  target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
  target.tvLesson = Utils.findRequiredViewAsType(source, R.id.tv_lesson, "field 'tvLesson'", TextView.class);
  target.rvHomework = Utils.findRequiredViewAsType(source, R.id.rv_homework, "field 'rvHomework'", RecyclerView.class);
  target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
  view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
  target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
  ivBackView = view;
  // Clicks arrive through a debouncing listener, which drops a click that follows right after
  // another one. The clicked view is passed on so onViewClicked can switch on its id.
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    target.onViewClicked(p0);
   }
  });
  view = Utils.findRequiredView(source, R.id.portrait_playback_speed, "field 'btnSpeed' and method 'onViewClicked'");
  target.btnSpeed = Utils.castView(view, R.id.portrait_playback_speed, "field 'btnSpeed'", TextView.class);
  btnSpeedView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    target.onViewClicked(p0);
   }
  });
  target.rlTopView = Utils.findRequiredViewAsType(source, R.id.rl_top_view, "field 'rlTopView'", RelativeLayout.class);
 }

 @CallSuper
 @Override
 public void unbind() {
  VideoPlayActivity target = this.target;
  // target doubles as the bound flag: it is nulled right after this check, so only the first
  // unbind does the work.
  if (target == null) throw new IllegalStateException("Bindings already cleared.");
  this.target = null;

  target.loadingProgress = null;
  target.ivCover = null;
  target.tvCourseName = null;
  target.tvTeacherName = null;
  target.tvLesson = null;
  target.rvHomework = null;
  target.rlVideo = null;
  target.ivBack = null;
  target.btnSpeed = null;
  target.rlTopView = null;

  // The stored view references let the listeners be removed even though the target's fields are
  // already null.
  ivBackView.setOnClickListener(null);
  ivBackView = null;
  btnSpeedView.setOnClickListener(null);
  btnSpeedView = null;
 }
}
