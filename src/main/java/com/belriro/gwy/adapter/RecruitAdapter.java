/*
 * Shows RecruitInfo entries in a RecyclerView. Rows are inflated from item_recruit, each wrapped
 * in a RecruitHolder with the shared click listener, and bound to the entry at their position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.RecruitInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.RecruitHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class RecruitAdapter extends RecyclerView.Adapter<RecruitHolder> {
    private List<RecruitInfo> list;
    private MyItemClickListener listener;

    public RecruitAdapter(List<RecruitInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecruitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recruit,parent,false);
        return new RecruitHolder(itemView,listener);
    }

    @Override
    public void onBindViewHolder(RecruitHolder holder, int position) {
        holder.setRecruitInfo(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        // Counts the caller's live list. After the list changes, the caller must notify the
        // adapter before RecyclerView binds again.
        return list.size();
    }
}
