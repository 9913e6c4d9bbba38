/*
 * Wires a QuestionDetailFragment's views from a given root: eleven fields are looked up by id.
 * Clicks on the answer button and on the two section headers are routed to onViewClicked. There is
 * only a constructor that takes an explicit source view. unbind clears the fields, detaches the
 * three listeners, and can run only once.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuestionDetailFragment_ViewBinding implements Unbinder {
  private QuestionDetailFragment target;

  private View btnAnswerView;

  private View rlAnswerView;

  private View rlExamplesAnswerView;

  /**
   * The source must be the fragment's inflated layout. Any required id absent from it throws at
   * bind time, so the layout and the fields must change together.
   */
  @UiThread
  public QuestionDetailFragment_ViewBinding(final QuestionDetailFragment target, View source) {
    this.target = target;

    View view;
    // line and examplesLine are plain Views, so no class check is made on them, unlike the typed
    // lookups that follow.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTotalWords = Utils.findRequiredViewAsType(source, R.id.tv_total_words, "field 'tvTotalWords'", TextView.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.examplesLine = Utils.findRequiredView(source, R.id.examples_line, "field 'examplesLine'");
    target.tvExamplesAnswer = Utils.findRequiredViewAsType(source, R.id.tv_examples_answer, "field 'tvExamplesAnswer'", TextView.class);
    target.ivExamplesRight = Utils.findRequiredViewAsType(source, R.id.iv_examples_right, "field 'ivExamplesRight'", ImageView.class);
    target.tvExamplesTotalWords = Utils.findRequiredViewAsType(source, R.id.tv_examples_total_words, "field 'tvExamplesTotalWords'", TextView.class);
    target.llExamplesAnswer = Utils.findRequiredViewAsType(source, R.id.ll_examples_answer, "field 'llExamplesAnswer'", LinearLayout.class);
    // The answer button is found once and then used for both the btnAnswer field, through
    // castView's class check, and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_answer, "field 'btnAnswer' and method 'onViewClicked'");
    target.btnAnswer = Utils.castView(view, R.id.btn_answer, "field 'btnAnswer'", Button.class);
    btnAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The section headers are not fields of the fragment; only this binding keeps them, so unbind
    // can remove their listeners.
    view = Utils.findRequiredView(source, R.id.rl_answer, "method 'onViewClicked'");
    rlAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_examples_answer, "method 'onViewClicked'");
    rlExamplesAnswerView = view;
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
    QuestionDetailFragment target = this.target;
    // Reading and nulling target makes unbind one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.tvAnswer = null;
    target.ivRight = null;
    target.tvTotalWords = null;
    target.llAnswer = null;
    target.examplesLine = null;
    target.tvExamplesAnswer = null;
    target.ivExamplesRight = null;
    target.tvExamplesTotalWords = null;
    target.llExamplesAnswer = null;
    target.btnAnswer = null;

    // Removing the listeners means the views no longer hold anonymous classes that refer to the
    // fragment.
    btnAnswerView.setOnClickListener(null);
    btnAnswerView = null;
    rlAnswerView.setOnClickListener(null);
    rlAnswerView = null;
    rlExamplesAnswerView.setOnClickListener(null);
    rlExamplesAnswerView = null;
  }
}
