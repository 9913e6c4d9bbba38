/*
 * Binds views found under a root view to fields of a NewMockExamActivity and routes clicks on four
 * of them to its onViewClicked method, then undoes all of this in unbind. The two-argument
 * constructor does the work; the one-argument form only picks the window's decor view as the root.
 * Each view that gets a listener is also kept in a private field, so unbind can detach it. unbind
 * may run only once per binding.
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

public class NewMockExamActivity_ViewBinding implements Unbinder {
	/**
	 * Holds the activity until unbind; a null value marks the binding as already cleared.
	 */
	private NewMockExamActivity target;

	/**
	 * Kept only so unbind can remove the click listeners; the back and empty views have no field
	 * on the activity.
	 */
	private View ivPlayView;
	private View rlVideoControlView;
	private View ivBackView;
	private View emptyStateView;

	@UiThread
	public NewMockExamActivity_ViewBinding(NewMockExamActivity target) {
		// The decor view is the root of the whole window, so every id in the activity's content
		// can be found under it.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NewMockExamActivity_ViewBinding(final NewMockExamActivity target, View source) {
		this.target = target;

		View view;
		// Each required lookup throws if the id is absent or the view has the wrong type, and the
		// quoted text names the field in that error.
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		target.viewStatusBar = Utils.findRequiredView(source, R.id.view_statusBar, "field 'viewStatusBar'");
		target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mVideoLayout'", RelativeLayout.class);
		target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", ImageView.class);
		// The play view is looked up once as a plain View and then cast, so the same object serves
		// both the field and the listener.
		view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayIv' and method 'onViewClicked'");
		target.mPlayIv = Utils.castView(view, R.id.iv_play, "field 'mPlayIv'", ImageView.class);
		ivPlayView = view;
		// The debouncing listener drops a click that arrives while an earlier one is still being
		// handled, before the main thread re-enables clicks.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
		view = Utils.findRequiredView(source, R.id.rl_video_control, "field 'rlVideoControl' and method 'onViewClicked'");
		target.rlVideoControl = Utils.castView(view, R.id.rl_video_control, "field 'rlVideoControl'", RelativeLayout.class);
		rlVideoControlView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		// Bound only for its click listener; the activity keeps no field for it.
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
		ivBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.emptyView, "method 'onViewClicked'");
		emptyStateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		NewMockExamActivity target = this.target;
		// A second call throws instead of silently doing nothing.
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
		target.swipeRefreshLayout = null;

		// Removing the listeners breaks the link from the views back to the anonymous classes that
		// hold the activity.
		ivPlayView.setOnClickListener(null);
		ivPlayView = null;
		rlVideoControlView.setOnClickListener(null);
		rlVideoControlView = null;
		ivBackView.setOnClickListener(null);
		ivBackView = null;
		emptyStateView.setOnClickListener(null);
		emptyStateView = null;
	}
}
