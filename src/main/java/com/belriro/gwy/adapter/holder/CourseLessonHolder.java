/*
 * Fills a course lesson row with a sequence number, the title, a type or time label, a
 * learning-progress label and a free-lesson icon. Live lessons choose their labels from a numeric
 * status, and replays also show progress. Every other lesson type shows its length and progress.
 * The progress text and colour follow the learn status, and a tap on the row goes to the listener
 * with the bound position.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.LessonInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.StringUtils;

public class CourseLessonHolder extends RecyclerView.ViewHolder{
    private Context context;
    private MyItemClickListener listener;
    private TextView mNumberTv;
    private TextView mLessonTypeTv;
    private TextView mLessonNameTv;
    private TextView mLessonStatusTv;
    private LinearLayout mItemLayout;
    public CourseLessonHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.context = itemView.getContext();
        this.listener = listener;
        mNumberTv = itemView.findViewById(R.id.tv_number);
        mLessonTypeTv = itemView.findViewById(R.id.tv_lesson_type);
        mLessonNameTv = itemView.findViewById(R.id.tv_lesson_name);
        mLessonStatusTv = itemView.findViewById(R.id.tv_lesson_status);
        mItemLayout = itemView.findViewById(R.id.item_layout);
    }

    /**
     * The number shown is position + 1, so the first row reads 1.
     */
    public void setLessonInfo(LessonInfo info, int position){
        mNumberTv.setText(String.valueOf(position+1));
        mLessonNameTv.setText(info.getTitle());
        // Only the exact type string "live" takes this branch. A null or any other type is handled
        // as a recorded lesson.
        if ("live".equals(info.getType())){
            int status = info.getStatus();
            // Statuses 1, 2, 3, 4, 6 and 7 each set their own label. Any other value, 5 included,
            // blanks both labels.
            if (status == 1){
                //未直播，显示直播时间
                mLessonTypeTv.setText(""+info.getStartTimeFmt());
                mLessonStatusTv.setText("");
            }else if (status == 2){
                //正在直播
                mLessonTypeTv.setText("正在直播中");
                mLessonStatusTv.setText("");
            }else if (status == 3){
                //回放，观看至
                mLessonTypeTv.setText("回放");
                // "learning" shows the resume point in red and "finished" shows a done label in
                // green. Any other learn status, null included, shows an unwatched label in grey.
                if ("learning".equals(info.getLearnStatus())){
                    // learnTime is multiplied by 1000L, which makes the product a long before
                    // StringUtils.getCountDown formats it, so large values cannot overflow int.
                    mLessonStatusTv.setText("观看至："+ StringUtils.getCountDown(info.getLearnTime()*1000L));
                    mLessonStatusTv.setTextColor(ContextCompat.getColor(context,R.color.redC));
                }else if ("finished".equals(info.getLearnStatus())){
                    mLessonStatusTv.setText("已看完");
                    mLessonStatusTv.setTextColor(ContextCompat.getColor(context,R.color.green));
                }else {
                    mLessonStatusTv.setText("未观看");
                    mLessonStatusTv.setTextColor(ContextCompat.getColor(context,R.color.grayA));
                }
            }else if (status == 4){
                mLessonTypeTv.setText("直播已结束");
                mLessonStatusTv.setText("");
            }else if (status == 6){
                mLessonTypeTv.setText("回放转换中");
                mLessonStatusTv.setText("");
            }else if (status == 7){
                mLessonTypeTv.setText("进入教室");
                mLessonStatusTv.setText("");
            }else {
                mLessonTypeTv.setText("");
                mLessonStatusTv.setText("");
            }
        }else {
            // 录播
            mLessonTypeTv.setText(info.getLength());
            // Applies the same three-way learn-status mapping as the replay case above.
            if ("learning".equals(info.getLearnStatus())){
                mLessonStatusTv.setText("观看至："+ StringUtils.getCountDown(info.getLearnTime()*1000L));
                mLessonStatusTv.setTextColor(ContextCompat.getColor(context,R.color.redC));
            }else if ("finished".equals(info.getLearnStatus())){
                mLessonStatusTv.setText("已看完");
                mLessonStatusTv.setTextColor(ContextCompat.getColor(context,R.color.green));
            }else {
                mLessonStatusTv.setText("未观看");
                mLessonStatusTv.setTextColor(ContextCompat.getColor(context,R.color.grayA));
            }
        }
        if (info.getFree() == 1){
            //免费课显示免费图标标签
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_free_money);
            // setCompoundDrawables draws a drawable at the bounds it already has, so the bounds
            // are first set to the drawable's minimum size. Without them the icon would have no
            // area to draw in.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            mLessonNameTv.setCompoundDrawables(null,null,drawable,null);
        }else {
            // Clearing the drawable matters because rows are recycled: otherwise a lesson that is
            // not free would inherit the icon.
            mLessonNameTv.setCompoundDrawables(null,null,null,null);
        }
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });
    }
}
