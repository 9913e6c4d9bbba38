/*
 * Shows one area name in a RecyclerView row and forwards taps on the row layout to the listener
 * given at construction, together with the position passed to the bind call.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.AreaInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class AreaHolder extends RecyclerView.ViewHolder{
    private MyItemClickListener listener;
    private TextView mAreaTv;
    private RelativeLayout mItemLayout;
    public AreaHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mItemLayout = itemView.findViewById(R.id.item_layout);
        mAreaTv = itemView.findViewById(R.id.tv_area);
    }

    /**
     * The click handler is replaced on each bind, so the listener receives the position from the
     * latest binding of this row.
     */
    public void setAreaInfo(AreaInfo areaInfo, int position){
        mAreaTv.setText(areaInfo.getName());
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });
    }
}
