/*
 * Shows DownloadInfo entries in a RecyclerView. Each row is inflated from item_my_download and
 * handled by a DownloadHolder holding the shared click listener, which is given the entry and its
 * position on every bind.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.DownloadInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.DownloadHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadHolder> {
    private List<DownloadInfo> list;
    private MyItemClickListener listener;

    public DownloadAdapter(List<DownloadInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_download,parent,false);
        return new DownloadHolder(itemView,listener);
    }

    @Override
    public void onBindViewHolder(DownloadHolder holder, int position) {
        holder.setDownloadInfo(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        // Reads the live size of the caller's list, which is stored without copying, so the list
        // must be non-null.
        return list.size();
    }
}
