/*
 * Wires ShenlunExerciseActivity's annotated fields and click handler to the views in its layout,
 * and undoes that wiring in unbind. The constructor looks up each view by id, checks and casts its
 * type, and stores it in the activity's field. For the four clickable ids, it also keeps the view
 * in a local field and attaches a debounced listener that forwards to onViewClicked. unbind clears
 * the target first, then nulls the activity's view fields and detaches those listeners.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShenlunExerciseActivity_ViewBinding implements Unbinder {
  private ShenlunExerciseActivity target;

  private View ivPlayView;
  private View rlVideoControlView;
  private View ivBackView;
  private View emptyView;

  @UiThread
  public ShenlunExerciseActivity_ViewBinding(ShenlunExerciseActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's hierarchy can
    // be found. The content view must already be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShenlunExerciseActivity_ViewBinding(final ShenlunExerciseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that quotes the description when the id is missing. The
    // AsType form also fails when the view has another class, so layout and field types must
    // agree.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_statusBar, "field 'viewStatusBar'");
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mVideoLayout'", RelativeLayout.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", ImageView.class);
    // iv_play is both a field and a click target. It is found once, cast for mPlayIv, and kept in
    // ivPlayView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayIv' and method 'onViewClicked'");
    target.mPlayIv = Utils.castView(view, R.id.iv_play, "field 'mPlayIv'", ImageView.class);
    ivPlayView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has run the task it
    // posts after a click, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_video_control, "field 'rlVideoControl' and method 'onViewClicked'");
    target.rlVideoControl = Utils.castView(view, R.id.rl_video_control, "field 'rlVideoControl'", RelativeLayout.class);
    rlVideoControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    // iv_back and emptyView have no fields in the activity; they are looked up only to attach the
    // click listener.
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
    ShenlunExerciseActivity target = this.target;
    // Reading and clearing target before anything else makes a second unbind throw instead of
    // touching fields that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.viewStatusBar = null;
    target.mVideoLayout = null;
    target.mCoverIv = null;
    target.mPlayIv = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.rlVideoControl = null;
    target.mProgressBar = null;

    // Removing the listeners means these views no longer reference the activity through them.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    rlVideoControlView.setOnClickListener(null);
    rlVideoControlView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
  }
}
