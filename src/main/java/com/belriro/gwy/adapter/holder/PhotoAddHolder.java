/*
 * Renders one cell of a photo grid, which is either the add tile or a picked photo with a delete
 * icon. Both actions go through the single onSubmit callback: 0 comes from the add tile and 1 from
 * the delete icon. The constructor sizes each cell as a square so that three cells fit across the
 * screen.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baijiayun.glide.Glide;
import com.belriro.entity.PhotoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.OnClickListenerUtils;
import com.belriro.util.APPUtils;
import com.belriro.util.GlideLoadUtils;

public class PhotoAddHolder extends RecyclerView.ViewHolder{
    private Context context;
    private OnClickListenerUtils.OnItemClickListerner listener;
    private ImageView mImgIv;
    private ImageView mDelIv;
    private RelativeLayout mItemLayout;
    public PhotoAddHolder(View itemView, Context context, OnClickListenerUtils.OnItemClickListerner listener) {
        super(itemView);
        this.listener = listener;
        this.context = context;
        mImgIv = itemView.findViewById(R.id.iv_img);
        mDelIv = itemView.findViewById(R.id.iv_delete);
        mItemLayout = itemView.findViewById(R.id.item_layout);

        // Five 10dp gaps are reserved across the row and the rest is split among three cells. With
        // a 1080px screen and dp10 at 30px, each cell is (1080 − 150) / 3 = 310px square.
        int gapsWidth = context.getResources().getDimensionPixelSize(R.dimen.dp10)*5;

        int cellSize = (APPUtils.getScreenWidth(context)-gapsWidth)/3;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellSize,cellSize);
        // The top margin is a raw 20 pixels rather than a dimension resource, so it does not scale
        // with screen density.
        layoutParams.topMargin = 20;
        mItemLayout.setLayoutParams(layoutParams);
    }

    public void setPhoto(PhotoInfo photo,  int position){
        // The literal "ADD_PHOTO" in place of a URL marks the add tile. That tile reports
        // onSubmit(position, 0) and hides the delete icon without removing the icon's handler.
        if ("ADD_PHOTO".equals(photo.getImageUrl())){
            mImgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSubmit(position,0);
                }
            });
            Glide.with(context).load(R.drawable.ic_add_img).into(mImgIv);
            mDelIv.setVisibility(View.GONE);
        }else {
            // A real photo shows the delete icon, which calls onSubmit(position, 1). The image
            // loads from the photo's URL with placeholder_square as the drawable argument, and
            // drops the add action a recycled add tile left on it.
            mImgIv.setOnClickListener(null);
            mDelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSubmit(position,1);
                }
            });
            mDelIv.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoad(context,photo.getImageUrl(),mImgIv,R.drawable.placeholder_square);
        }
    }
}
