/*
 * Binds QuestionDetailActivity's title text, swipe recycler view and refresh layout from a view
 * tree, and sends clicks on the back, question and answer views to the activity's onViewClicked.
 * The constructor that takes a source view does every lookup by id. Each lookup throws if the view
 * is absent or, for typed fields, of the wrong class. The three clickable views are kept in fields
 * so that unbind can detach their listeners after it clears the activity's fields.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

public class QuestionDetailActivity_ViewBinding implements Unbinder {
  private QuestionDetailActivity target;

  private View ivBackView;

  private View llAnswerView;

  private View llQuestionView;

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDetailActivity_ViewBinding(final QuestionDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread has
    // run, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question, "method 'onViewClicked'");
    llQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_answer, "method 'onViewClicked'");
    llAnswerView = view;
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
    QuestionDetailActivity target = this.target;
    // Reading target and then nulling it makes unbind one-shot: a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llQuestionView.setOnClickListener(null);
    llQuestionView = null;
    llAnswerView.setOnClickListener(null);
    llAnswerView = null;
  }
}
