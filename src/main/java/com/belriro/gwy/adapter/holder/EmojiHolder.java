/*
 * Shows one chat expression image from the baijiayun live-core model, loaded by its URL through
 * GlideLoadUtils, and reports taps on the image to the listener with its position.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.livecore.models.imodels.IExpressionModel;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.GlideLoadUtils;

public class EmojiHolder extends RecyclerView.ViewHolder{
    private Context context;
    private MyItemClickListener listener;
    private ImageView mEmojiIv;
    /**
     * The caller supplies the context instead of the holder taking it from the item view, and the
     * image loader runs against that context.
     */
    public EmojiHolder(View itemView, Context context, MyItemClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        mEmojiIv = itemView.findViewById(R.id.iv_emoji);
    }

    public void setIExpressionModel(IExpressionModel model,int position){
        mEmojiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });
        GlideLoadUtils.getInstance().glideLoad(context,model.getUrl(),mEmojiIv,R.drawable.ic_head_default);
    }
}
