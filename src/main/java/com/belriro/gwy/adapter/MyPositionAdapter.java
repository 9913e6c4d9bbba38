/*
 * Shows PositionInfo entries in a RecyclerView. Each item_my_position row gets a MyPositionHolder
 * built with the shared click listener, and each bind hands that holder the entry and its index.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.PositionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.MyPositionHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class MyPositionAdapter extends RecyclerView.Adapter<MyPositionHolder> {
    /**
     * The list is stored without a copy. Changes made by the caller appear once the adapter is
     * notified, and a null list fails on the first count.
     */
    private List<PositionInfo> list;
    private MyItemClickListener listener;

    public MyPositionAdapter(List<PositionInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public MyPositionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_position, parent, false);
        return new MyPositionHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(MyPositionHolder holder, int position) {
        holder.setPositionInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
