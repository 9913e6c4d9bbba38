/*
 * Binds one RecruitInfo to a list row: the title and join date text, colours chosen from the join
 * and match status codes, a match count line, and a row of tag chips built at bind time from a
 * comma-separated string. Clicks anywhere on the item layout go to the shared listener with the
 * bound position. Because holders are reused, every colour and the label container are reset on
 * each call to setRecruitInfo.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.RecruitInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class RecruitHolder extends RecyclerView.ViewHolder {

    private TextView mTitleTv;
    private LinearLayout mLabelLayout;
    private TextView mDescTv;
    private TextView mMatchTv;
    private LinearLayout mItemLayout;
    private MyItemClickListener listener;
    private Context context;

    public RecruitHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.context = itemView.getContext();
        this.listener = listener;

        mItemLayout = itemView.findViewById(R.id.item_layout);
        mTitleTv = itemView.findViewById(R.id.tv_title);
        mLabelLayout = itemView.findViewById(R.id.ll_label);
        mDescTv = itemView.findViewById(R.id.tv_desc);
        mMatchTv = itemView.findViewById(R.id.tv_match);
    }

    public void setRecruitInfo(RecruitInfo recruitInfo, final int position) {
        mTitleTv.setText(recruitInfo.getTitle());
        mDescTv.setText(recruitInfo.getJoin_date());
        // Status 1 and 2 get their own colours; every other value, including unknown codes, falls
        // back to grey.
        if (recruitInfo.getJoin_status() == 1) {
            mDescTv.setTextColor(ContextCompat.getColor(context, R.color.blueB));
        } else if (recruitInfo.getJoin_status() == 2) {
            mDescTv.setTextColor(ContextCompat.getColor(context, R.color.redD));
        } else {
            mDescTv.setTextColor(ContextCompat.getColor(context, R.color.grayA));
        }
        if (recruitInfo.getMatch_status() == 1) {  //有匹配职位 蓝色
            mMatchTv.setTextColor(ContextCompat.getColor(context, R.color.blueB));
        } else {
            mMatchTv.setTextColor(ContextCompat.getColor(context, R.color.blackB));
        }
        mMatchTv.setText("有匹配职位" + recruitInfo.getMatch_num());

        String label = recruitInfo.getTags();
        // isEmpty treats null and "" alike, so either one hides the whole label row.
        if (TextUtils.isEmpty(label)) {
            mLabelLayout.setVisibility(View.GONE);
        } else {
            mLabelLayout.setVisibility(View.VISIBLE);
            // Clears the chips left from the previous item this recycled row showed; without it,
            // labels would pile up across binds.
            mLabelLayout.removeAllViews();
            // split drops trailing empty pieces, so "a,b," gives two chips, while ",a" gives an
            // empty first chip followed by a.
            String[] labels = label.split(",");
            for (int i = 0; i < labels.length; i++) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins and padding here are raw pixels, while setTextSize(12) is in sp, so chip
                // spacing does not scale with the user's text size setting.
                layoutParams.setMargins(0, 10, 20, 10);
                textView.setLayoutParams(layoutParams);
                textView.setText(labels[i]);
                textView.setTextSize(12);
                textView.setPadding(20, 5, 20, 5);
                textView.setBackgroundResource(R.drawable.common_f6_3dp);
                textView.setTextColor(ContextCompat.getColor(context, R.color.grayA));
                mLabelLayout.addView(textView);
            }
        }
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }
}
