/*
 * Displays a downloaded chapter's title in a RecyclerView row and reports taps on the inner row
 * layout to the listener with the bound position. The constructor resolves all child views once,
 * so each bind only updates the title and the click handler.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.belriro.entity.DownloadChapterInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class DownloadChapterHolder extends RecyclerView.ViewHolder{
    private MyItemClickListener listener;
    private ImageView mProgressIv;
    private BGAProgressBar mProgressBar;
    private TextView mTimeTv;
    private TextView mChapterTitleTv;
    private RelativeLayout mItemLayout;
    /**
     * The click target is the rl_item layout, not the whole item view.
     */
    public DownloadChapterHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mProgressIv = itemView.findViewById(R.id.progressIv);
        mProgressBar = itemView.findViewById(R.id.progressBar);
        mTimeTv = itemView.findViewById(R.id.tv_time);
        mChapterTitleTv = itemView.findViewById(R.id.tv_chapter_title);
        mItemLayout = itemView.findViewById(R.id.rl_item);
    }

    /**
     * The handler captures the position passed to this call. The adapter must rebind rows when
     * items shift so that clicks report the current index.
     */
    public void setDownloadChapterInfo(DownloadChapterInfo info, int position){
        mChapterTitleTv.setText(info.getTitle());
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });
    }
}
