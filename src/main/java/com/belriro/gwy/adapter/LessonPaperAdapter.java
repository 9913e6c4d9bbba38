/*
 * Lists lesson homework papers by title, with a status label chosen from the string status. The
 * values "1" and "2" each get their own label; any other value, null included, falls to the
 * answer-now label. Row clicks go straight to the listener along with the position the row was
 * bound at.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.LessonPaperInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 课时作业列表：试卷名与作答状态，点击交给 listener
 */
public class LessonPaperAdapter extends RecyclerView.Adapter<LessonPaperAdapter.ViewHolder> {
    private List<LessonPaperInfo> list;
    private MyItemClickListener listener;

    public LessonPaperAdapter(List<LessonPaperInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson_paper, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LessonPaperInfo info = list.get(position);
        holder.mTitleTv.setText(info.getTitle());
        // Putting the literal first keeps a null status from throwing, so it simply reaches the
        // else branch.
        if ("1".equals(info.getStatus())) {
            holder.mStatusTv.setText("批改中");
        } else if ("2".equals(info.getStatus())) {
            holder.mStatusTv.setText("查看结果");
        } else {
            holder.mStatusTv.setText("去答题");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured when this row was bound, not a fresh adapter
                // position. The listener is called without a null check, so one must be supplied.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTv;
        private TextView mStatusTv;

        ViewHolder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.tv_paper_title);
            mStatusTv = itemView.findViewById(R.id.tv_paper_status);
        }
    }
}
