/*
 * Shows one selectable name from the entity, choosing which field to display by the type string
 * "colleges", "majors" or "cert". The selected flag drives the text's selected state and the check
 * icon, and a tap on the row goes to the listener with the bound position.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.NameInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class NameHolder extends RecyclerView.ViewHolder{
    private MyItemClickListener listener;
    private TextView mNameTv;
    private RelativeLayout mItemLayout;
    private ImageView mSelectedIv;
    public NameHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mNameTv = itemView.findViewById(R.id.tv_name);
        mItemLayout = itemView.findViewById(R.id.item_layout);
        mSelectedIv = itemView.findViewById(R.id.iv_selected);
    }

    public void setNameInfo(NameInfo info, int position){
        // Each type reads its own name field. A type other than these three leaves the text as it
        // was.
        if ("colleges".equals(info.getType())){
            mNameTv.setText(info.getSname());
        }else if ("majors".equals(info.getType())){
            mNameTv.setText(info.getMname());
        }else if ("cert".equals(info.getType())){
            mNameTv.setText(info.getCname());
        }
        mNameTv.setSelected(info.isSelected());
        // GONE removes the check icon from layout, so an unselected row gives up the icon's space
        // instead of only hiding it.
        mSelectedIv.setVisibility(info.isSelected()? View.VISIBLE:View.GONE);
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });
    }
}
