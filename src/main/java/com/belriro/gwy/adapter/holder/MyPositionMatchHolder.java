/*
 * Lays out one row of a table that compares a position's requirement with the user's own
 * information and adds a match mark. Cell widths are fixed fractions of the screen, and the row
 * height grows with the longer of the two texts, so all cells in a row share one height. When the
 * self value is empty or "-", that cell becomes a red link that opens ResumeDetailActivity.
 * Otherwise the cell shows the value and has no click handler.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.MatchInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.ResumeDetailActivity;
import com.belriro.util.APPUtils;

public class MyPositionMatchHolder extends RecyclerView.ViewHolder{
    private Context context;
    private TextView mNameTv;
    private TextView mPostTv;
    private TextView mSelfTv;
    private TextView mStatusTv;
    private LinearLayout mItemLayout;
    public MyPositionMatchHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        mNameTv = itemView.findViewById(R.id.tv_name);
        mPostTv = itemView.findViewById(R.id.tv_post);
        mSelfTv = itemView.findViewById(R.id.tv_self);
        mStatusTv = itemView.findViewById(R.id.tv_status);
        mItemLayout = itemView.findViewById(R.id.item_layout);
    }

    public void setMatchInfo(MatchInfo info, int position){
        String post = info.getPost();
        String selfInfo = info.getSelf_info();
        // The base height is 40dp and the longer string decides the final height. Because length/6
        // is integer division, a 14-character post gives (2+1) × 40dp = 120dp, and 6 characters or
        // fewer keep 40dp.
        int height = APPUtils.dip2px(mItemLayout.getContext(),40);

        // 每6个字符增加一行高度
        if (post.length()>selfInfo.length()){
            if (post.length()>6){
                height = (int) ((Math.floor(post.length()/6)+1)*height);
            }
        }else {
            if (selfInfo.length()>6){
                height = (int) ((Math.floor(selfInfo.length()/6)+1)*height);
            }
        }
        // The available width is the screen minus 30dp. The name, post and self cells take 2/7
        // each and the status cell takes 1/7, which fills 7/7. With 700px available, that gives
        // 200px per text cell and 100px for status.
        int width = APPUtils.getScreenWidth(mItemLayout.getContext())- APPUtils.dip2px(mItemLayout.getContext(),30);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width*2/7,height);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(1,1,1,1);
        mNameTv.setLayoutParams(layoutParams);
        mPostTv.setLayoutParams(layoutParams);
        mSelfTv.setLayoutParams(layoutParams);
        mNameTv.setText(info.getName());
        mPostTv.setText(post);
        if ("-".equals(selfInfo)||TextUtils.isEmpty(selfInfo)){
            // 去完善
            mSelfTv.setText("去完善>");
            mSelfTv.setTextColor(ContextCompat.getColor(context,R.color.redA));
            mSelfTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ResumeDetailActivity.class));

                }
            });
        }else {
            mSelfTv.setText(selfInfo);
            mSelfTv.setTextColor(ContextCompat.getColor(context,R.color.blackA));
            // The listener is cleared because a recycled row may still carry the resume link from
            // an earlier incomplete entry.
            mSelfTv.setOnClickListener(null);
        }

        LinearLayout.LayoutParams statusLayoutParams = new LinearLayout.LayoutParams(width/7,height);
        statusLayoutParams.gravity = Gravity.CENTER;
        statusLayoutParams.setMargins(1,1,1,1);
        mStatusTv.setLayoutParams(statusLayoutParams);

        // Only status 1 shows a check mark, and every other value leaves the cell blank.
        if (info.getStatus() == 1){
            mStatusTv.setText("√");
        }else {
            mStatusTv.setText("");
        }
    }
}
