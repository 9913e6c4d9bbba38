/*
 * Renders an answer sheet of AnswerInfo items with a numbered title, an answered or unanswered
 * status with a character count, and the answer text. The answer text is shown only when the
 * item's isOpend flag is set. The adapter never toggles that flag: the owner must change it on the
 * item and notify the adapter for the row to expand or collapse.
 */
package com.belriro.gwy.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.AnswerInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 申论答题卡：每题一行，显示是否已作答及字数；点一行展开或收起该题的答案
 */
public class ShenlunAnswerAdapter extends RecyclerView.Adapter<ShenlunAnswerAdapter.Holder> {
	private List<AnswerInfo> list;
	private MyItemClickListener listener;

	public ShenlunAnswerAdapter(List<AnswerInfo> list, MyItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenlun_answer, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		AnswerInfo info = list.get(position);
		// A missing or non-positive no falls back to the one-based row index, so row 0 with no 0
		// is numbered 1.
		int no = info.getNo() > 0 ? info.getNo() : position + 1;
		holder.mTitleTv.setText("第" + no + "题  " + info.getTitle());
		// Null and empty content both count as unanswered, which also guards the length() call
		// below.
		boolean answered = !TextUtils.isEmpty(info.getContent());
		// The count is the content's String length; for example, 300 characters of answer show
		// 300.
		holder.mStatusTv.setText(answered ? "已作答 共" + info.getContent().length() + "字" : "未作答");
		holder.mStatusTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), answered ? R.color.blueB : R.color.grayA));
		holder.mContentTv.setText(answered ? info.getContent() : "还没有作答");
		// Visibility is set on every bind, so a recycled row follows its new item's flag.
		holder.mContentTv.setVisibility(info.isOpend() ? View.VISIBLE : View.GONE);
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
		TextView mStatusTv;
		TextView mContentTv;

		Holder(View itemView) {
			super(itemView);
			mTitleTv = itemView.findViewById(R.id.tv_title);
			mStatusTv = itemView.findViewById(R.id.tv_status);
			mContentTv = itemView.findViewById(R.id.tv_content);
		}
	}
}
