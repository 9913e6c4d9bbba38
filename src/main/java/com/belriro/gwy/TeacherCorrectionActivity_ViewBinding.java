/*
 * Looks up three views of TeacherCorrectionActivity under the given source view and nulls them
 * again on unbind. findRequiredViewAsType fails when a view is missing or has the wrong type. The
 * one-argument constructor uses the window's decor view as the source, so the activity's content
 * view must be set before binding.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriro.view.CircularProgressView;

/**
 * Binds the voice correction screen's three views; the voice button's click is set by the activity itself.
 */
public class TeacherCorrectionActivity_ViewBinding implements Unbinder {
  private TeacherCorrectionActivity target;

  @UiThread
  public TeacherCorrectionActivity_ViewBinding(TeacherCorrectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherCorrectionActivity_ViewBinding(final TeacherCorrectionActivity target, View source) {
    this.target = target;

    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.circularProgressView, "field 'circularProgressView'", CircularProgressView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherCorrectionActivity target = this.target;
    // Unbinding twice throws. The target reference is dropped before the fields are nulled, so
    // this object no longer keeps the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVoice = null;
    target.circularProgressView = null;
    target.tvTime = null;
  }
}
