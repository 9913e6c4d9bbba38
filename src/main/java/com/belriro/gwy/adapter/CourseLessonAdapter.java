/*
 * Shows LessonInfo entries in a RecyclerView, inflating one item_lesson row per entry and binding
 * it through a CourseLessonHolder created with the shared click listener.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.LessonInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.CourseLessonHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class CourseLessonAdapter extends RecyclerView.Adapter<CourseLessonHolder> {
    private List<LessonInfo> list;
    private MyItemClickListener listener;

    public CourseLessonAdapter(List<LessonInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public CourseLessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson,parent,false);
        return new CourseLessonHolder(itemView,listener);
    }

    @Override
    public void onBindViewHolder(CourseLessonHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount. If the caller's list shrinks
        // without notifying the adapter, get throws IndexOutOfBoundsException here.
        holder.setLessonInfo(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
