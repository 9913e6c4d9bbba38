/*
 * Shows RecruitCateInfo entries in a RecyclerView by inflating item_recruit_cate rows. Each row is
 * bound through a RecruitCateHolder that holds the shared click listener and receives the entry
 * plus its index.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.RecruitCateInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.RecruitCateHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class RecruitCateAdapter extends RecyclerView.Adapter<RecruitCateHolder> {
    private List<RecruitCateInfo> list;
    /**
     * One listener instance is passed to every holder this adapter creates. It is read only in
     * onCreateViewHolder, not on bind.
     */
    private MyItemClickListener listener;

    public RecruitCateAdapter(List<RecruitCateInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecruitCateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recruit_cate,parent,false);
        return new RecruitCateHolder(itemView,listener);
    }

    @Override
    public void onBindViewHolder(RecruitCateHolder holder, int position) {
        holder.setRecruitCate(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
