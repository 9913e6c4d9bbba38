/*
 * Lists ExerciseInfo practice sets with a title, a paper count and an add button whose text and
 * colours depend on is_set. Clicking anywhere on the row passes the row position to the listener.
 * The adapter never changes is_set itself, so the owner must update the item and notify the
 * adapter for the button to flip.
 */
package com.belriro.gwy.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.ExerciseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 专项练习选择列表：点一行切换是否加入我的练习
 */
public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.Holder> {
	private List<ExerciseInfo> list;
	private MyItemClickListener listener;

	public ExerciseAdapter(List<ExerciseInfo> list, MyItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exercise, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		ExerciseInfo info = list.get(position);
		holder.mTitleTv.setText(info.getTitle());
		// Built by concatenation: for example, paper_num 12 puts 12 between the two surrounding
		// characters.
		holder.mDescTv.setText("共" + info.getPaper_num() + "套试卷");
		// Only the exact value 1 counts as added: grey text on a filled background. The values 0,
		// 2 and negative numbers all show the red-outlined add state.
		if (info.getIs_set() == 1) {
			holder.mSetTv.setText("已添加");
			// Text colour and background are reset in both branches so a recycled row does not
			// keep the previous item's state.
			holder.mSetTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.grayA));
			holder.mSetTv.setBackgroundResource(R.drawable.common_f6_3dp);
		} else {
			holder.mSetTv.setText("添加");
			holder.mSetTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.redA));
			holder.mSetTv.setBackgroundResource(R.drawable.red_frame_2dp);
		}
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
		TextView mDescTv;
		TextView mSetTv;

		Holder(View itemView) {
			super(itemView);
			mTitleTv = itemView.findViewById(R.id.tv_title);
			mDescTv = itemView.findViewById(R.id.tv_desc);
			mSetTv = itemView.findViewById(R.id.tv_set);
		}
	}
}
