/*
 * Binds the mock-interview activity's views to its fields and sends clicks on the play icon, the
 * video control area, the back icon and the empty view to onViewClicked. The constructor looks
 * each view up in the given root and fails if one is missing. It keeps the four clicked views so
 * that unbind() can remove their listeners. unbind() clears the activity's fields and may be
 * called only once.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the mock interview list's views and routes clicks on iv_back, iv_play, emptyView and rl_video_control to onViewClicked.
 */
public class NewMockInterViewActivity_ViewBinding implements Unbinder {
  private NewMockInterViewActivity target;

  /**
   * These four fields hold only the views that received click listeners. iv_back and emptyView are
   * not stored on the activity at all.
   */
  private View ivBackView;

  private View ivPlayView;

  private View emptyView;

  private View rlVideoControlView;

  @UiThread
  public NewMockInterViewActivity_ViewBinding(NewMockInterViewActivity target) {
    // With only the activity given, the search root is the window's decor view, so setContentView
    // must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMockInterViewActivity_ViewBinding(final NewMockInterViewActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", ImageView.class);
    // iv_play is looked up once and used in two ways: it is cast into mPlayIv and it is given a
    // click listener. Its description names both uses, so that a missing-view error points to
    // them.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayIv' and method 'onViewClicked'");
    target.mPlayIv = Utils.castView(view, R.id.iv_play, "field 'mPlayIv'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view through, so onViewClicked must tell the four
        // sources apart by their view id.
        target.onViewClicked(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mVideoLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_video_control, "field 'rlVideoControl' and method 'onViewClicked'");
    target.rlVideoControl = Utils.castView(view, R.id.rl_video_control, "field 'rlVideoControl'", RelativeLayout.class);
    rlVideoControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is a plain View field, so no cast is needed.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_statusBar, "field 'viewStatusBar'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emptyView, "method 'onViewClicked'");
    emptyView = view;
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
    NewMockInterViewActivity target = this.target;
    // target is cleared before the fields are, so a second call fails here instead of running into
    // the null listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCoverIv = null;
    target.mPlayIv = null;
    target.mProgressBar = null;
    target.mVideoLayout = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.swipeRefreshLayout = null;
    target.rlVideoControl = null;
    target.viewStatusBar = null;

    // Removing each listener drops the reference from the view to the activity that the anonymous
    // listener holds.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    rlVideoControlView.setOnClickListener(null);
    rlVideoControlView = null;
  }
}
