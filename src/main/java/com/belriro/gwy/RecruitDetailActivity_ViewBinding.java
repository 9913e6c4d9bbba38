/*
 * Connects RecruitDetailActivity to its layout. The constructor finds each required view under a
 * root view, assigns the six TextView fields on the activity, and attaches click listeners to four
 * views that all forward to the activity's onClick. It keeps references to those four views so
 * that unbind can detach their listeners and then clear every field it set.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RecruitDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then sees null and throws.
   */
  private RecruitDetailActivity target;

  private View ivBackView;

  private View ivCollectionView;

  private View ivImgView;

  private View rlPositionView;

  @UiThread
  public RecruitDetailActivity_ViewBinding(RecruitDetailActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecruitDetailActivity_ViewBinding(final RecruitDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // string names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRecruitTitle = Utils.findRequiredViewAsType(source, R.id.tv_recruit_title, "field 'tvRecruitTitle'", TextView.class);
    target.tvPositionCount = Utils.findRequiredViewAsType(source, R.id.tv_position_count, "field 'tvPositionCount'", TextView.class);
    target.tvPositionDesc = Utils.findRequiredViewAsType(source, R.id.tv_position_desc, "field 'tvPositionDesc'", TextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'tvViewCount'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap runs onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collection, "method 'onClick'");
    ivCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img, "method 'onClick'");
    ivImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_position, "method 'onClick'");
    rlPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecruitDetailActivity target = this.target;
    // Clearing target first makes unbind single-use: a repeat call fails here and does not touch
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRecruitTitle = null;
    target.tvPositionCount = null;
    target.tvPositionDesc = null;
    target.tvViewCount = null;
    target.tvContent = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // callbacks into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCollectionView.setOnClickListener(null);
    ivCollectionView = null;
    ivImgView.setOnClickListener(null);
    ivImgView = null;
    rlPositionView.setOnClickListener(null);
    rlPositionView = null;
  }
}
