/*
 * Connects ExerciseIncorrectListActivity to its layout. edit_layout1 and top are stored in
 * activity fields and made clickable, face and edit are made clickable only, and every click goes
 * to the activity's onViewClicked. unbind nulls the two fields, detaches the four listeners and
 * throws if called twice.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExerciseIncorrectListActivity_ViewBinding implements Unbinder {
  private ExerciseIncorrectListActivity target;

  private View editLayout1View;

  private View topView;

  private View faceView;

  private View editView;

  @UiThread
  public ExerciseIncorrectListActivity_ViewBinding(ExerciseIncorrectListActivity target) {
    // Uses the window's decor view as the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseIncorrectListActivity_ViewBinding(final ExerciseIncorrectListActivity target,
      View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type throws while binding rather than leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.edit_layout1, "field 'edit_layout1' and method 'onViewClicked'");
    target.edit_layout1 = Utils.castView(view, R.id.edit_layout1, "field 'edit_layout1'", RelativeLayout.class);
    editLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top, "field 'top' and method 'onViewClicked'");
    target.top = Utils.castView(view, R.id.top, "field 'top'", ImageView.class);
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // face and edit need no field on the activity. Only the view reference is kept, so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.face, "method 'onViewClicked'");
    faceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "method 'onViewClicked'");
    editView = view;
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
    ExerciseIncorrectListActivity target = this.target;
    // target doubles as a flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_layout1 = null;
    target.top = null;

    // Detaching the listeners drops the views' references to the activity through the click
    // callbacks.
    editLayout1View.setOnClickListener(null);
    editLayout1View = null;
    topView.setOnClickListener(null);
    topView = null;
    faceView.setOnClickListener(null);
    faceView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
