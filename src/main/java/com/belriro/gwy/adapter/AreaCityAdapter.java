/*
 * Shows CityInfo entries in a RecyclerView, one item_area_city row per entry. Each row is held by
 * an AreaCityHolder that gets the shared click listener and is refilled with the entry and its
 * index on every bind.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.CityInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.AreaCityHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class AreaCityAdapter extends RecyclerView.Adapter<AreaCityHolder> {
    /**
     * The list is held by reference, not copied. The caller must notify the adapter after changing
     * it, and it must not be null.
     */
    private List<CityInfo> list;
    private MyItemClickListener listener;

    public AreaCityAdapter(List<CityInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public AreaCityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_city,parent,false);
        return new AreaCityHolder(itemView,listener);
    }

    @Override
    public void onBindViewHolder(AreaCityHolder holder, int position) {
        holder.setCityInfo(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
