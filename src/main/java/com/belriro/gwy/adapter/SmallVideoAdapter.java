/*
 * Shows small videos as grid cells of cover image, title and play count, and reports taps to the
 * listener by row position. The adapter reads the list it was given on every bind and count, so
 * whoever changes that list must also call the adapter's notify methods.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.GlideLoadUtils;

import java.util.List;

/**
 * 小视频两列宫格：封面、标题、播放次数
 */
public class SmallVideoAdapter extends RecyclerView.Adapter<SmallVideoAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; its size is the item count.
     */
    private List<VideoInfo> list;
    private MyItemClickListener listener;

    public SmallVideoAdapter(List<VideoInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_video, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind reads the item again, so a changed title or count shows after the row is
        // rebound.
        VideoInfo info = list.get(position);
        // The cover loads through the shared image loader, with the default gallery drawable
        // passed in for the image view.
        GlideLoadUtils.getInstance().glideLoad(holder.itemView.getContext(), info.getCover_image(), holder.mCoverIv, R.drawable.gallery_default_image);
        holder.mTitleTv.setText(info.getTitle());
        // Count and suffix are joined as text, e.g. a scan_num of 12 shows "12次播放".
        holder.mScanTv.setText(info.getScan_num() + "次播放");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps on the cell do nothing.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mCoverIv;
        private TextView mTitleTv;
        private TextView mScanTv;

        ViewHolder(View itemView) {
            super(itemView);
            mCoverIv = itemView.findViewById(R.id.iv_cover);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mScanTv = itemView.findViewById(R.id.tv_scan_num);
        }
    }
}
