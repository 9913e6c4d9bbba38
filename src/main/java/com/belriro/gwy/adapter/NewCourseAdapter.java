/*
 * Binds NewCourseInfo entries into course rows: title, subtitle, a teacher line joined from the
 * teacher list, a learner count, a price label and a cover image. No click handling is set here.
 * The price is never parsed as a number. Empty or all-zero strings show the free label, and
 * anything else is shown as given after the yuan sign.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.entity.NewCourseInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.util.GlideLoadUtils;

import java.util.List;

/**
 * 课程列表：封面、标题、副标题、讲师、学习人数和价格。点击由 SwipeRecyclerView 处理
 */
public class NewCourseAdapter extends RecyclerView.Adapter<NewCourseAdapter.CourseHolder> {
    private List<NewCourseInfo> list;

    public NewCourseAdapter(List<NewCourseInfo> list) {
        this.list = list;
    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course, parent, false);
        return new CourseHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, int position) {
        NewCourseInfo info = list.get(position);
        holder.tvTitle.setText(info.getTitle());
        holder.tvSubtitle.setText(info.getSubtitle());
        // Nicknames are joined with single spaces. A null or empty teacher list leaves the builder
        // empty, so the teacher line is blank. For example, teachers A and B give the lecturer
        // prefix followed by A B.
        StringBuilder teachers = new StringBuilder();
        List<UserInfo> teacherList = info.getTeacherList();
        if (teacherList != null) {
            for (UserInfo teacher : teacherList) {
                if (teachers.length() > 0) {
                    teachers.append(" ");
                }
                teachers.append(teacher.getNickname());
            }
        }
        holder.tvTeacher.setText(teachers.length() > 0 ? "主讲：" + teachers : "");
        holder.tvStudentNum.setText(info.getStudentNum() + "人已学习");
        String price = info.getPrice();
        // The pattern accepts only zeros with an optional dot, so 0, 00, 0.00 and .0 show the free
        // label. Values such as 0.5 or 10 show ¥0.5 and ¥10.
        if (TextUtils.isEmpty(price) || price.matches("0*(\\.0*)?")) {
            holder.tvPrice.setText("免费");
        } else {
            holder.tvPrice.setText("¥" + price);
        }
        // The cover loads last, with gallery_default_image as the fallback image.
        GlideLoadUtils.getInstance().glideLoad(holder.itemView.getContext(), info.getSmallPicture(), holder.ivCover,
                R.drawable.gallery_default_image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class CourseHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvTeacher;
        TextView tvStudentNum;
        TextView tvPrice;

        CourseHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvTeacher = itemView.findViewById(R.id.tv_teacher);
            tvStudentNum = itemView.findViewById(R.id.tv_student_num);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}
