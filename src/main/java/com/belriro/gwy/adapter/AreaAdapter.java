/*
 * Shows a list of AreaInfo entries in a RecyclerView. Each row is inflated from
 * item_selected_area, wrapped in an AreaHolder that receives the shared click listener, and filled
 * from the entry at its position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.AreaInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.AreaHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaHolder> {
    private List<AreaInfo> list;
    private MyItemClickListener listener;

    public AreaAdapter(List<AreaInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the row's layout params from the
        // list while leaving it to RecyclerView to attach the row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_area,parent,false);
        return new AreaHolder(itemView,listener);
    }

    @Override
    public void onBindViewHolder(AreaHolder holder, int position) {
        holder.setAreaInfo(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
