/*
 * Connects ExamplesActivity to its layout. The constructor assigns the activity's ten view fields.
 * It also sends clicks on iv_play, rl_video_control, iv_back and emptyView to onViewClicked
 * through debouncing listeners, and keeps each of those four views in its own field. iv_play and
 * rl_video_control are both fields and click targets, so each is looked up once and then cast.
 * unbind nulls the fields, detaches the four listeners, and throws if called a second time.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExamplesActivity_ViewBinding implements Unbinder {
  private ExamplesActivity target;

  private View rlVideoControlView;

  private View ivBackView;

  private View emptyView;

  private View ivPlayView;

  /**
   * Searches the activity window's decor view, so it has to run after setContentView.
   */
  @UiThread
  public ExamplesActivity_ViewBinding(ExamplesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamplesActivity_ViewBinding(final ExamplesActivity target, View source) {
    this.target = target;

    View view;
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_statusBar, "field 'viewStatusBar'");
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mVideoLayout'", RelativeLayout.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", ImageView.class);
    // Found once as a plain View for the listener, then cast for the field; the description names
    // both uses, so a missing or wrongly typed view reports which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayIv' and method 'onViewClicked'");
    target.mPlayIv = Utils.castView(view, R.id.iv_play, "field 'mPlayIv'", ImageView.class);
    ivPlayView = view;
    // All four click targets share onViewClicked, which tells them apart by view id; the
    // debouncing wrapper collapses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_control, "field 'rlVideoControl' and method 'onViewClicked'");
    target.rlVideoControl = Utils.castView(view, R.id.rl_video_control, "field 'rlVideoControl'", RelativeLayout.class);
    rlVideoControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only serve as fields are found directly with the type they must have.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.sbPlay = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sbPlay'", SeekBar.class);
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
    ExamplesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the rest makes a repeat call stop at the check above instead of
    // touching fields that were already cleared.
    this.target = null;

    target.surfaceView = null;
    target.viewStatusBar = null;
    target.mVideoLayout = null;
    target.mCoverIv = null;
    target.mPlayIv = null;
    target.rlVideoControl = null;
    target.mProgressBar = null;
    target.tvCurrentTime = null;
    target.tvTotalTime = null;
    target.sbPlay = null;

    // Removing the listeners from the kept views stops later clicks from calling into the activity
    // after unbind.
    rlVideoControlView.setOnClickListener(null);
    rlVideoControlView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
  }
}
