/*
 * Lists written mock exams with name, start time, sign-up count and an action label picked by
 * MockInfo.status. The status value indexes STATUS_TEXT directly. A separate set of values decides
 * whether the label is drawn active (red with white text) or grey. Clicks pass the current adapter
 * position to an optional listener, and inflation uses the Context given to the constructor.
 */
package com.belriro.gwy.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.MockInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 笔试模考的各场考试：时间、报名人数和按 status 显示的操作
 */
public class MockExamAdapter extends RecyclerView.Adapter<MockExamAdapter.Holder> {
	/**
	 * The index is the status code: 0 is sign up, 1 and 2 enter the exam, 3 is ended, 4 is view
	 * score and 5 is submitted. A new status needs an entry here and a decision in the active set
	 * below.
	 */
	private static final String[] STATUS_TEXT = {"立即报名", "进入考试", "进入考试", "考试已结束", "查看成绩", "已交卷"};
	private Context context;
	private List<MockInfo> list;
	private MyItemClickListener listener;

	public MockExamAdapter(Context context, List<MockInfo> list, MyItemClickListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_mock_exam, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		MockInfo info = list.get(position);
		holder.mNameTv.setText(info.getName());
		holder.mTimeTv.setText("开考时间：" + info.getShowExamTime());
		holder.mJoinTv.setText(info.getJoin_num() + "人已报名");
		int status = info.getStatus();
		// Out-of-range codes such as -1 or 6 show an empty label instead of throwing.
		holder.mStatusTv.setText(status >= 0 && status < STATUS_TEXT.length ? STATUS_TEXT[status] : "");
		// Codes 0, 1, 2 and 4 get a red background with white text; 3, 5 and any unknown code are
		// drawn grey.
		boolean active = status == 0 || status == 1 || status == 2 || status == 4;
		holder.mStatusTv.setTextColor(ContextCompat.getColor(context, active ? R.color.white : R.color.grayA));
		holder.mStatusTv.setBackgroundResource(active ? R.drawable.common_red_2dp : R.drawable.common_f6_3dp);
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
		TextView mNameTv;
		TextView mTimeTv;
		TextView mJoinTv;
		TextView mStatusTv;

		Holder(View itemView) {
			super(itemView);
			mNameTv = itemView.findViewById(R.id.tv_name);
			mTimeTv = itemView.findViewById(R.id.tv_time);
			mJoinTv = itemView.findViewById(R.id.tv_join);
			mStatusTv = itemView.findViewById(R.id.tv_status);
		}
	}
}
