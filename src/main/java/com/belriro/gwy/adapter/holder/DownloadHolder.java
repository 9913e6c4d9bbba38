/*
 * Binds a downloaded course card with its title, a cover image and a label giving the number of
 * cached lessons. The cover loads through GlideLoadUtils with a default gallery image as the
 * drawable argument. No click handler is set when the card is bound.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.DownloadInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.RoundAngleImageView;

public class DownloadHolder extends RecyclerView.ViewHolder{
    private Context context;
    private MyItemClickListener listener;
    private RoundAngleImageView mCoverIv;
    private TextView mLengthTv;
    private TextView mTitleTv;
    public DownloadHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.context = itemView.getContext();
        this.listener = listener;
        mCoverIv = itemView.findViewById(R.id.iv_cover);
        mLengthTv = itemView.findViewById(R.id.tv_length);
        mTitleTv = itemView.findViewById(R.id.tv_title);
    }

    public void setDownloadInfo(DownloadInfo info, int position){
        mTitleTv.setText(info.getTitle());
        GlideLoadUtils.getInstance().glideLoad(context,info.getCoverImg(),mCoverIv,R.drawable.gallery_default_image);
        // The label wraps the lesson total in fixed text, so a total of 12 shows as "已缓存12课时".
        mLengthTv.setText("已缓存"+info.getTotalLesson()+"课时");
    }
}
