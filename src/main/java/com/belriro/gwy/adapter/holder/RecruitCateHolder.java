/*
 * Binds one RecruitCateInfo to a row showing its name. It sets the name view's selected state from
 * the item, and forwards taps on the name to the listener with the position given at bind time.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.RecruitCateInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class RecruitCateHolder extends RecyclerView.ViewHolder {

    private TextView mNameTv;
    private MyItemClickListener listener;

    public RecruitCateHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mNameTv = itemView.findViewById(R.id.tv_name);
    }

    public void setRecruitCate(RecruitCateInfo recruitCateInfo, final int position) {
        mNameTv.setText(recruitCateInfo.getName());
        // Set on every bind so a recycled row drops the previous item's selection.
        mNameTv.setSelected(recruitCateInfo.isSelected());
        mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }
}
