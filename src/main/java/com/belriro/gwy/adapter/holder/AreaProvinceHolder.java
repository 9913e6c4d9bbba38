/*
 * Renders a province row with its name, its selected state and a count of selected cities, which
 * the holder works out itself from the province's city list. Taps on the row layout go to the
 * listener with the bound position.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.CityInfo;
import com.belriro.entity.ProvincesInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class AreaProvinceHolder extends RecyclerView.ViewHolder{
    private MyItemClickListener listener;
    private TextView mProvinceTv;
    private TextView mCountTv;
    private LinearLayout mItemLayout;
    public AreaProvinceHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mProvinceTv = itemView.findViewById(R.id.tv_province);
        mItemLayout = itemView.findViewById(R.id.item_layout);
        mCountTv = itemView.findViewById(R.id.tv_count);
    }

    public void setProvinces(ProvincesInfo provinceInfo, int position){
        mProvinceTv.setText(provinceInfo.getName());
        mProvinceTv.setSelected(provinceInfo.isSelected());
        mItemLayout.setSelected(provinceInfo.isSelected());
        // For a province where two of five cities are selected, the badge reads "(2)". When none
        // are selected it is hidden, so an untouched province shows no count.
        int selectedCount = getSelectedCount(provinceInfo.getCityInfoList());
        if (selectedCount>0){
            mCountTv.setText("("+selectedCount+")");
            mCountTv.setVisibility(View.VISIBLE);
        }else {
            mCountTv.setVisibility(View.GONE);
        }

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });

    }

    /**
     * Counts the cities whose selected flag is true by scanning the whole list. A null or empty
     * list yields 0 instead of failing.
     */
    private int getSelectedCount(List<CityInfo> cities) {
        int count = 0;
        if (null!=cities&&!cities.isEmpty()){
            for (int i = 0; i<cities.size();i++){
                if (cities.get(i).isSelected()){
                    count++;
                }
            }
        }
        return count;
    }
}
