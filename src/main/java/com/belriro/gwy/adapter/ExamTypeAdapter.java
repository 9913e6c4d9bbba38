/*
 * Shows a grid of LearnTypeInfo titles where each entry whose isSelected flag is set gets a red
 * background and white text, and every other entry gets grey with dark text. The adapter only
 * reads the list it was given. To change the selection, the holder of the list must update the
 * LearnTypeInfo objects and then notify the adapter; only then does the look change.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.LearnTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 考试类型 / 地区的格子，选中的一项高亮
 */
public class ExamTypeAdapter extends RecyclerView.Adapter<ExamTypeAdapter.TypeHolder> {

	/**
	 * Kept by reference, so getItemCount and every bind read the caller's current list.
	 */
	private final List<LearnTypeInfo> list;
	private final MyItemClickListener listener;

	public ExamTypeAdapter(List<LearnTypeInfo> list, MyItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}

	@Override
	public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_type, parent, false));
	}

	@Override
	public void onBindViewHolder(final TypeHolder holder, int position) {
		LearnTypeInfo info = list.get(position);
		holder.tvTitle.setText(info.getTitle());
		// Background and text colour are set in both branches, so a recycled view never keeps the
		// look of the item it showed before.
		holder.tvTitle.setSelected(info.isSelected());
		holder.tvTitle.setBackgroundResource(info.isSelected() ? R.drawable.common_red_2dp : R.drawable.common_f6_3dp);
		holder.tvTitle.setTextColor(holder.itemView.getResources().getColor(info.isSelected() ? R.color.white : R.color.blackA));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAdapterPosition gives the row's current index even after earlier rows were
				// inserted or removed, but it can be RecyclerView.NO_POSITION while the item is
				// being removed.
				listener.onItemClick(v, holder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class TypeHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;

		TypeHolder(View itemView) {
			super(itemView);
			tvTitle = itemView.findViewById(R.id.tv_title);
		}
	}
}
