/*
 * Connects a VideoDownloadActivity to its layout by looking up the chapter list, the title and the
 * submit text by id and storing them in the activity's fields. Clicks on the submit text and the
 * back icon go to the activity's onClick. Both clicked views are kept so that unbind can detach
 * their listeners. unbind clears everything once and rejects a second call.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class VideoDownloadActivity_ViewBinding implements Unbinder {
  private VideoDownloadActivity target;

  private View tvSubmitView;

  private View ivBackView;

  @UiThread
  public VideoDownloadActivity_ViewBinding(VideoDownloadActivity target) {
    // The decor view is the search root, so each id is looked up in the whole window's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDownloadActivity_ViewBinding(final VideoDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.rvChapter = Utils.findRequiredViewAsType(source, R.id.rv_chapter, "field 'rvChapter'", SwipeMenuRecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // The debouncing listener drops repeated clicks that arrive before the main thread finishes
    // the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the click is bound for the back icon; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    VideoDownloadActivity target = this.target;
    // target is nulled on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChapter = null;
    target.mTitleTv = null;
    target.tvSubmit = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
