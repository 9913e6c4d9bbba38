/*
 * Connects PositionListActivity to its layout: the constructor looks up eight required views into
 * the activity's fields and attaches debounced click listeners to four views (back, filter, city
 * and the position row), all forwarding to onViewClicked. The clickable views are also held here
 * so unbind can remove their listeners. unbind clears every field it set on the activity and may
 * run only once; a second call throws.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

public class PositionListActivity_ViewBinding implements Unbinder {
  private PositionListActivity target;

  private View ivBackView;

  private View rlFilterView;

  private View rlCityView;

  private View rlPositionView;

  @UiThread
  public PositionListActivity_ViewBinding(PositionListActivity target) {
    // The decor view is the lookup root, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PositionListActivity_ViewBinding(final PositionListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.ivXiabiao = Utils.findRequiredViewAsType(source, R.id.iv_xiabiao, "field 'ivXiabiao'", ImageView.class);
    // rl_city is both a bound field and a click target, so one lookup serves both: castView checks
    // its type for the field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.rl_city, "field 'rlCity' and method 'onViewClicked'");
    target.rlCity = Utils.castView(view, R.id.rl_city, "field 'rlCity'", RelativeLayout.class);
    rlCityView = view;
    // The debouncing listener drops repeat taps that land before its posted reset runs, so a fast
    // double tap does not open the area screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPositionCount = Utils.findRequiredViewAsType(source, R.id.tv_position_count, "field 'tvPositionCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_filter, "method 'onViewClicked'");
    rlFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_position, "method 'onViewClicked'");
    rlPositionView = view;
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
    PositionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.tvCity = null;
    target.tvTitle = null;
    target.llNoData = null;
    target.ivXiabiao = null;
    target.rlCity = null;
    target.tvPositionCount = null;

    // Listeners are detached before the stored views are dropped, so the views no longer hold
    // callbacks into the activity.
    rlCityView.setOnClickListener(null);
    rlCityView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlFilterView.setOnClickListener(null);
    rlFilterView = null;
    rlPositionView.setOnClickListener(null);
    rlPositionView = null;
  }
}
