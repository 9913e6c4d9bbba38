/*
 * Shows ProvincesInfo entries in a RecyclerView with rows from item_area_province. Each
 * AreaProvinceHolder is built once with the shared click listener, and onBindViewHolder passes it
 * the entry plus its index whenever RecyclerView reuses it.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.ProvincesInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.AreaProvinceHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class AreaProvinceAdapter extends RecyclerView.Adapter<AreaProvinceHolder> {
    private List<ProvincesInfo> list;
    private MyItemClickListener listener;

    public AreaProvinceAdapter(List<ProvincesInfo> list, MyItemClickListener listener) {
        // The list is kept by reference, so additions or removals made by the caller show up only
        // after the adapter is notified.
        this.list = list;
        this.listener = listener;
    }

    @Override
    public AreaProvinceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_province,parent,false);
        return new AreaProvinceHolder(itemView,listener);
    }

    @Override
    public void onBindViewHolder(AreaProvinceHolder holder, int position) {
        holder.setProvinces(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
