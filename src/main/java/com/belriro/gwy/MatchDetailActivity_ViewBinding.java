/*
 * Looks up the match-detail activity's content layout, title text and hide switch and stores them
 * in its fields. It also wires the back_click view to the activity's onClick(). unbind() undoes
 * both steps, and it may be called only once per binding.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MatchDetailActivity_ViewBinding implements Unbinder {
  private MatchDetailActivity target;

  /**
   * Kept only so that unbind() can remove the listener it set on back_click.
   */
  private View backClickView;

  @UiThread
  public MatchDetailActivity_ViewBinding(MatchDetailActivity target) {
    // When only the activity is given, its window's decor view is used as the root to search for
    // the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchDetailActivity_ViewBinding(final MatchDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.swHide = Utils.findRequiredViewAsType(source, R.id.sw_hide, "field 'swHide'", Switch.class);
    // The back_click view is not stored on the activity; it only receives a listener. The
    // debouncing listener passes a click on to target.onClick().
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchDetailActivity target = this.target;
    // A second unbind() throws here. This is because target is set to null just below, before any
    // field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.tvTitle = null;
    target.swHide = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
