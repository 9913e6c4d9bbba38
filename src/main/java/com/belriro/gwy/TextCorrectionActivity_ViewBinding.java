/*
 * Binds TextCorrectionActivity's title and three text fields from a layout root, and routes clicks
 * on the back icon and the submit button to onViewClicked. The one-argument constructor uses the
 * window's decor view as that root. unbind clears those fields and detaches both listeners, and it
 * throws if called twice.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TextCorrectionActivity_ViewBinding implements Unbinder {
  private TextCorrectionActivity target;

  /**
   * The back and submit views have no field in the activity, so these are the only references
   * unbind can use to detach their listeners.
   */
  private View ivBackView;

  private View btnSubmitView;

  @UiThread
  public TextCorrectionActivity_ViewBinding(TextCorrectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextCorrectionActivity_ViewBinding(final TextCorrectionActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etScore = Utils.findRequiredViewAsType(source, R.id.et_score, "field 'etScore'", EditText.class);
    target.etEg = Utils.findRequiredViewAsType(source, R.id.et_eg, "field 'etEg'", EditText.class);
    // A missing id fails here at bind time, with a message naming the onViewClicked binding.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    btnSubmitView = view;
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
    TextCorrectionActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etContent = null;
    target.etScore = null;
    target.etEg = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
