/*
 * Binds QuestionInfo entries into rows with a title, the content, one line combining nickname,
 * time and an optional topic, and an answer count. Row clicks go to an optional listener with the
 * current adapter position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.QuestionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 问答列表：问题标题、描述、提问者、时间、话题和回答数；点一行打开详情
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.Holder> {
	private List<QuestionInfo> list;
	private MyItemClickListener listener;

	public QuestionAdapter(List<QuestionInfo> list, MyItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		QuestionInfo info = list.get(position);
		holder.mTitleTv.setText(info.getTitle());
		holder.mContentTv.setText(info.getContent());
		// Parts are separated by two spaces, and the topic part is added only when it is
		// non-empty. For example, nickname user1, time 10:00 and topic math give user1  10:00
		// #math#.
		holder.mUserTv.setText(info.getNickname() + "  " + info.getTime()
				+ (TextUtils.isEmpty(info.getTopic()) ? "" : "  #" + info.getTopic() + "#"));
		// reviewNum is shown as the number of answers.
		holder.mAnswerTv.setText(info.getReviewNum() + "个回答");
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
		TextView mContentTv;
		TextView mUserTv;
		TextView mAnswerTv;

		Holder(View itemView) {
			super(itemView);
			mTitleTv = itemView.findViewById(R.id.tv_title);
			mContentTv = itemView.findViewById(R.id.tv_content);
			mUserTv = itemView.findViewById(R.id.tv_user);
			mAnswerTv = itemView.findViewById(R.id.tv_answer_num);
		}
	}
}
