/*
 * Binds one city row of a RecyclerView list: the city name, a selection icon and a marker view,
 * all driven by the entity's selected flag. The adapter builds the holder with a shared click
 * listener and then calls the bind method for each position. A tap on the row layout reports the
 * tapped view and the bound position back through that listener, and the holder leaves any change
 * of selection to the caller.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.CityInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class AreaCityHolder extends RecyclerView.ViewHolder{
    private MyItemClickListener listener;
    private TextView mCityTv;
    private RelativeLayout mItemLayout;
    private ImageView mSelectedIv;
    private View mSelectedView;
    public AreaCityHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mItemLayout = itemView.findViewById(R.id.item_layout);
        mCityTv = itemView.findViewById(R.id.tv_city);
        mSelectedIv = itemView.findViewById(R.id.iv_selected);
        mSelectedView = itemView.findViewById(R.id.view_selected);
    }

    /**
     * Visibility and selected state are set on every call, in both branches, so a recycled row
     * never keeps a previous city's highlight.
     */
    public void setCityInfo(CityInfo cityInfo, int position){
        if (cityInfo.isSelected()){
            // 选中
            mSelectedIv.setVisibility(View.VISIBLE);
            mSelectedView.setVisibility(View.VISIBLE);
        }else {
            mSelectedIv.setVisibility(View.GONE);
            mSelectedView.setVisibility(View.GONE);
        }
        mCityTv.setSelected(cityInfo.isSelected());
        mCityTv.setText(cityInfo.getName());
        mItemLayout.setSelected(cityInfo.isSelected());
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });
    }
}
