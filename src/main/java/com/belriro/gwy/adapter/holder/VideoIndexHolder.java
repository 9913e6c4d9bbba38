/*
 * Binds one VideoInfo to a row. Its cover image is loaded into the image view with a default
 * drawable, and a tap on the row opens SmallVideoActivity carrying the video's id.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.SmallVideoActivity;
import com.belriro.util.GlideLoadUtils;

public class VideoIndexHolder extends RecyclerView.ViewHolder {

    private ImageView mCoverIv;
    private Context context;
    private RelativeLayout mItemLayout;

    public VideoIndexHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        mCoverIv = itemView.findViewById(R.id.iv_cover);
        mItemLayout = itemView.findViewById(R.id.item_layout);
    }

    public void setVideoInfo(final VideoInfo videoInfo) {
        GlideLoadUtils.getInstance().glideLoad(context, videoInfo.getCover_image(), mCoverIv, R.drawable.gallery_default_image);
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes in under the key CATE_ID. The context from the constructor must be
                // one that can start an activity.
                context.startActivity(new Intent(context, SmallVideoActivity.class).putExtra("CATE_ID", videoInfo.getId()));
            }
        });
    }
}
