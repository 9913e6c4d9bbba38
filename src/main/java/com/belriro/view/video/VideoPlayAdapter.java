/*
 * Base adapter whose subclasses must react when a page is selected, given its position and item
 * view.
 */
package com.belriro.view.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 整屏翻页播放视频的列表适配器：翻到某一页时由宿主调用 onPageSelected，传入该页的 itemView
 */
public abstract class VideoPlayAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	public abstract void onPageSelected(int position, View itemView);
}
