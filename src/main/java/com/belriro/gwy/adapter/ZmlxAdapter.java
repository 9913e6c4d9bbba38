/*
 * Lists the user's special practice sets, each with a title, a "已完成 done/total 套" line and a
 * progress bar scaled to the paper count. Taps report the holder's current adapter position to the
 * listener.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belriro.entity.ExerciseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 我的专项练习：名称与完成进度
 */
public class ZmlxAdapter extends RecyclerView.Adapter<ZmlxAdapter.Holder> {
	private List<ExerciseInfo> list;
	private MyItemClickListener listener;

	public ZmlxAdapter(List<ExerciseInfo> list, MyItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zmlx, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		ExerciseInfo info = list.get(position);
		holder.mTitleTv.setText(info.getTitle());
		// E.g. 3 done of 10 papers shows "已完成 3/10 套".
		holder.mProgressTv.setText("已完成 " + info.getDone_num() + "/" + info.getPaper_num() + " 套");
		// The max is at least 1, so a set with 0 papers gets a max of 1 and, with 0 done, an empty
		// bar.
		holder.mProgressBar.setMax(Math.max(info.getPaper_num(), 1));
		// Progress is set after the max, so a done count up to paper_num fits the range.
		holder.mProgressBar.setProgress(info.getDone_num());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is read at click time, so it follows later inserts or moves;
					// during a removal it can be RecyclerView.NO_POSITION (-1), which is passed on
					// unchanged.
					listener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		TextView mTitleTv;
		TextView mProgressTv;
		ProgressBar mProgressBar;

		Holder(View itemView) {
			super(itemView);
			mTitleTv = itemView.findViewById(R.id.tv_title);
			mProgressTv = itemView.findViewById(R.id.tv_progress);
			mProgressBar = itemView.findViewById(R.id.pb_progress);
		}
	}
}
