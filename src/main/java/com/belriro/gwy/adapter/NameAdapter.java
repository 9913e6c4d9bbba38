/*
 * Shows NameInfo entries in a RecyclerView, one item_name row each. The rows use NameHolder
 * instances that carry the shared click listener and are refilled with the entry and its index on
 * every bind.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.NameInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.NameHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class NameAdapter extends RecyclerView.Adapter<NameHolder> {
    private List<NameInfo> list;
    private MyItemClickListener listener;

    public NameAdapter(List<NameInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public NameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the row gets its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_name,parent,false);
        return new NameHolder(itemView,listener);
    }

    @Override
    public void onBindViewHolder(NameHolder holder, int position) {
        holder.setNameInfo(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
