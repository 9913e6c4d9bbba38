/*
 * Feeds PositionInfo entries to PositionHolder. The holder receives the listener once when it is
 * created, and the item plus its bound position on each bind; it does all the view work itself.
 * Inflation uses the Context given to the constructor.
 */
package com.belriro.gwy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.PositionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.PositionHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 职位列表；listener 收到的是"加入职位对比"按钮的点击
 */
public class PositionAdapter extends RecyclerView.Adapter<PositionHolder> {
    private List<PositionInfo> list;
    private Context context;
    private MyItemClickListener listener;

    public PositionAdapter(List<PositionInfo> list, Context context, MyItemClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PositionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_position, parent, false);
        // Each holder keeps this same listener for as long as it is reused.
        return new PositionHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(PositionHolder holder, int position) {
        // Passes the index as of this bind. If rows move without a rebind, the value the holder
        // was given is not updated.
        holder.setPositionInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
