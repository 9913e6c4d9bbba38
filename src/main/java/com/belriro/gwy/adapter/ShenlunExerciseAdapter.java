/*
 * Binds ShenlunExerciseInfo entries into rows with a title, an intro that is hidden when empty,
 * and a done/total progress line. Row clicks go to an optional listener with the current adapter
 * position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.ShenlunExerciseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 申论练习列表：标题、简介和完成进度（已完成/总数）
 */
public class ShenlunExerciseAdapter extends RecyclerView.Adapter<ShenlunExerciseAdapter.Holder> {
	private List<ShenlunExerciseInfo> list;
	private MyItemClickListener listener;

	public ShenlunExerciseAdapter(List<ShenlunExerciseInfo> list, MyItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenlun_exercise, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		ShenlunExerciseInfo info = list.get(position);
		holder.mTitleTv.setText(info.getTitle());
		holder.mIntroTv.setText(info.getIntro());
		// Hiding the intro removes its space instead of leaving a blank line. Visibility is set
		// both ways on each bind so recycled rows are reset.
		holder.mIntroTv.setVisibility(TextUtils.isEmpty(info.getIntro()) ? View.GONE : View.VISIBLE);
		// For example, done_num 3 and num 10 give the completed prefix followed by 3/10.
		holder.mProgressTv.setText("已完成 " + info.getDone_num() + "/" + info.getNum());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener, clicks on the row do nothing.
				if (listener != null) {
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
		TextView mIntroTv;
		TextView mProgressTv;

		Holder(View itemView) {
			super(itemView);
			mTitleTv = itemView.findViewById(R.id.tv_title);
			// The intro text goes into the view with id tv_desc.
			mIntroTv = itemView.findViewById(R.id.tv_desc);
			mProgressTv = itemView.findViewById(R.id.tv_progress);
		}
	}
}
