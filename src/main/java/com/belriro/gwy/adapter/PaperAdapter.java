/*
 * Binds PaperInfo entries into rows with a title, a question count and a status label coloured by
 * is_lock. Value 2 shows the report label in blue, with the score in brackets when there is one.
 * Value 1 shows start practice in red, and any other value shows locked in grey. Every row click,
 * locked rows included, goes to an optional listener, which must decide what each state allows.
 */
package com.belriro.gwy.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.PaperInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 试卷列表：is_lock 0 未解锁，1 可开始练习，2 已完成可看报告
 */
public class PaperAdapter extends RecyclerView.Adapter<PaperAdapter.Holder> {
	private List<PaperInfo> list;
	private MyItemClickListener listener;

	public PaperAdapter(List<PaperInfo> list, MyItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paper, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		PaperInfo paper = list.get(position);
		holder.mTitleTv.setText(paper.getTitle());
		// For example, timu_num 20 puts 20 between the two surrounding characters.
		holder.mNumTv.setText("共" + paper.getTimu_num() + "题");
		int color;
		if (paper.getIs_lock() == 2) {
			// For example, score 85 gives the report label followed by the bracketed 85 and the
			// points suffix; a null or empty score leaves just the label.
			holder.mStatusTv.setText(TextUtils.isEmpty(paper.getScore()) ? "查看报告" : "查看报告（" + paper.getScore() + "分）");
			color = R.color.blueB;
		} else if (paper.getIs_lock() == 1) {
			holder.mStatusTv.setText("开始练习");
			color = R.color.redA;
		} else {
			holder.mStatusTv.setText("未解锁");
			color = R.color.grayA;
		}
		// color holds a resource id that every branch sets; it is only turned into an actual
		// colour here, and it is set on each bind so recycled rows are reset.
		holder.mStatusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), color));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		TextView mNumTv;
		TextView mStatusTv;

		Holder(View itemView) {
			super(itemView);
			mTitleTv = itemView.findViewById(R.id.tv_title);
			mNumTv = itemView.findViewById(R.id.tv_num);
			mStatusTv = itemView.findViewById(R.id.tv_status);
		}
	}
}
