/*
 * Fills SmallVideoActivity's back and title view fields from its layout and clears them again on
 * unbind. The one-argument constructor looks the views up under the window's decor view, so the
 * content view must already be set.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SmallVideoActivity_ViewBinding implements Unbinder {
  private SmallVideoActivity target;

  @UiThread
  public SmallVideoActivity_ViewBinding(SmallVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallVideoActivity_ViewBinding(SmallVideoActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallVideoActivity target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so this binding
    // no longer holds the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
  }
}
