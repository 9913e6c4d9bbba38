/*
 * Lists interview mock exams with name, start time and sign-up count. A switch on exam_status
 * picks the action label and an active flag, and for exam_status 4 the label also depends on
 * status. Active rows get a red background with white text, inactive rows grey. Clicks pass the
 * position captured at bind time to the listener, which is called without a null check.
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
 * 面试模考的各场考试：名称、开考时间、报名人数和按 exam_status 显示的操作
 */
public class MockInterViewAdapter extends RecyclerView.Adapter<MockInterViewAdapter.Holder> {
    /**
     * Used both for inflating rows and for resolving colours.
     */
    private Context context;
    private List<MockInfo> list;
    private MyItemClickListener listener;

    public MockInterViewAdapter(Context context, List<MockInfo> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_mock_interview, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        MockInfo info = list.get(position);
        holder.mNameTv.setText(info.getName());
        holder.mTimeTv.setText("开考时间：" + info.getShowExamTime());
        holder.mJoinTv.setText(info.getJoin_num() + "人已报名");
        String text;
        // Starts true, so only the cases that clear it (3, 6 and unknown values) are drawn grey.
        boolean active = true;
        switch (info.getExam_status()) {
            case 0:
                text = "立即报名";
                break;
            // Codes 1 and 2 share the enter-room label and both stay active.
            case 1:
            case 2:
                text = "进入考场";
                break;
            case 3:
                text = "考试已结束";
                active = false;
                break;
            case 4:
                // Within exam_status 4, only status 2 shows the view-score label; any other status
                // shows the grading-in-progress label. Both stay active.
                text = info.getStatus() == 2 ? "查看成绩" : "批改中";
                break;
            case 5:
                text = "已交卷";
                break;
            case 6:
                text = "报名未开始";
                active = false;
                break;
            // Unknown codes show no text in the grey style, so a recycled row never keeps the
            // previous item's label.
            default:
                text = "";
                active = false;
                break;
        }
        holder.mStatusTv.setText(text);
        // Colour and background are set on every bind for the same recycling reason.
        holder.mStatusTv.setTextColor(ContextCompat.getColor(context, active ? R.color.white : R.color.grayA));
        holder.mStatusTv.setBackgroundResource(active ? R.drawable.common_red_2dp : R.drawable.common_f6_3dp);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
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
