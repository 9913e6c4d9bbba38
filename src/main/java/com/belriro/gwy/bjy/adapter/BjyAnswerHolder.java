/*
 * Renders one answer-sheet option as a tappable text view, styled as checked or unchecked from the
 * model's isActive flag, and reports each tap with its bound position to the listener supplied by
 * the adapter.
 */
package com.belriro.gwy.bjy.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class BjyAnswerHolder extends RecyclerView.ViewHolder{

    private TextView mContentTv;
    private Context context;
    private MyItemClickListener listener;
    public BjyAnswerHolder(View itemView, Context context, MyItemClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        mContentTv = itemView.findViewById(R.id.tv_answer);
    }

    /**
     * Runs on every bind. The click listener is replaced each time, so a recycled holder reports
     * the position it is currently showing, not the one it was first bound at.
     */
    public void setSheetOptionModel(LPAnswerSheetOptionModel model, final int position){
        mContentTv.setText(model.text);
        mContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called without a null check, so the adapter must be built with a
                // non-null listener before any option is tapped.
                listener.onItemClick(v,position);
            }
        });
        // Both branches set the background and the text color together, so a recycled view never
        // keeps the previous option's checked look.
        if(model.isActive){
            mContentTv.setBackgroundResource(R.drawable.bjy_question_tool_roundoption_checked);
            mContentTv.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else{
            mContentTv.setBackgroundResource(R.drawable.bjy_question_tool_roundoption_unchecked);
            mContentTv.setTextColor(ContextCompat.getColor(context,R.color.blueB));
        }
    }
}
