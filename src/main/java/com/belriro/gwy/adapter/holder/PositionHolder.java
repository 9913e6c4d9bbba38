/*
 * Binds one PositionInfo to a RecyclerView row. The constructor looks up the row's views once, and
 * setPositionInfo fills them on each bind. On each bind it also picks colours for the match text
 * and the comparison button, and wires that button to the shared click listener. The listener
 * receives the adapter position passed to the bind call, so the caller decides what a click on the
 * add-to-comparison button does for that row.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.PositionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class PositionHolder extends RecyclerView.ViewHolder {

    private TextView mZwmcTv;
    private TextView mXlTv;
    private TextView mZkrsTv;
    private TextView mBmmcTv;
    private TextView mZyTv;
    /**
     * Taken from the item view, so colours are resolved against the row's own context.
     */
    private Context mContext;
    private MyItemClickListener listener;
    private LinearLayout mItemLayout;
    private TextView mMatchTv;
    private TextView mAddTv;

    public PositionHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mContext = itemView.getContext();

        mZwmcTv = itemView.findViewById(R.id.tv_zwmc);
        mXlTv = itemView.findViewById(R.id.tv_xl);
        mZkrsTv = itemView.findViewById(R.id.tv_zkrs);
        mBmmcTv = itemView.findViewById(R.id.tv_bmmc);
        mZyTv = itemView.findViewById(R.id.tv_zy);
        mItemLayout = itemView.findViewById(R.id.item_layout);
        mMatchTv = itemView.findViewById(R.id.tv_match);
        mAddTv = itemView.findViewById(R.id.tv_position_add);
    }

    /**
     * Every branch sets both states explicitly, because a recycled row still carries the colours
     * and background of the item it showed last.
     */
    public void setPositionInfo(PositionInfo positionInfo, final int position) {
        mZwmcTv.setText(positionInfo.getZwxx_job_title());
        mBmmcTv.setText(positionInfo.getZwxx_work_units());
        mZkrsTv.setText("招录" + positionInfo.getZwxx_job_num() + "人");
        mXlTv.setText(positionInfo.getGrtj_major());
        mZyTv.setText(positionInfo.getGrtj_education());
        mMatchTv.setText(positionInfo.getMatch_percent_desc());
        // The literal is the receiver of equals, so a null code falls to the green branch instead
        // of throwing.
        if ("100".equals(positionInfo.getMatch_percent_code())) {  //完全匹配显示红色
            mMatchTv.setTextColor(ContextCompat.getColor(mContext, R.color.redD));
        } else {
            mMatchTv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        }
        // Any value other than 0 counts as added.
        if (positionInfo.getIs_addjob() == 0) {  //未加入
            mAddTv.setTextColor(ContextCompat.getColor(mContext, R.color.redD));
            mAddTv.setBackgroundResource(R.drawable.red_frame_2dp);
            mAddTv.setText("+加入职位对比");
        } else {
            mAddTv.setTextColor(ContextCompat.getColor(mContext, R.color.blackA));
            mAddTv.setBackgroundResource(R.drawable.black_frame_3dp);
            mAddTv.setText("已加入职位对比");
        }
        // A new listener replaces the old one on each bind, so the position reported is always the
        // one from the latest call.
        mAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }
}
