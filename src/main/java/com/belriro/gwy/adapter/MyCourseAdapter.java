/*
 * Binds SchoolCourse entries into rows showing a cover image, a title, a learned/total lesson
 * count and a stick tag. The adapter sets no click handlers, so any interaction with a row has to
 * be set up on the RecyclerView by its owner. Every view is set on each bind.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.R;
import com.belriro.util.GlideLoadUtils;

import java.util.List;

/**
 * 我的课程：封面、标题、学习进度，置顶的课程带"置顶"标记。点击和菜单由 SwipeRecyclerView 处理
 */
public class MyCourseAdapter extends RecyclerView.Adapter<MyCourseAdapter.MyCourseHolder> {
    private List<SchoolCourse> list;

    public MyCourseAdapter(List<SchoolCourse> list) {
        this.list = list;
    }

    @Override
    public MyCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_course, parent, false);
        return new MyCourseHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyCourseHolder holder, int position) {
        SchoolCourse course = list.get(position);
        holder.tvTitle.setText(course.getTitle());
        // For example, learnedNum 3 and lessonNum 10 give the learned prefix followed by 3/10 and
        // the lesson suffix.
        holder.tvProgress.setText("已学" + course.getLearnedNum() + "/" + course.getLessonNum() + "课时");
        // Any non-zero stick value shows the tag. Visibility is set in both directions so a
        // recycled row does not keep it.
        holder.tvStick.setVisibility(course.getStick() == 0 ? View.GONE : View.VISIBLE);
        // The cover loads through GlideLoadUtils, with gallery_default_image as the fallback for
        // this row.
        GlideLoadUtils.getInstance().glideLoad(holder.itemView.getContext(), course.getSmallPicture(), holder.ivCover,
                R.drawable.gallery_default_image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyCourseHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvProgress;
        TextView tvStick;

        MyCourseHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            tvStick = itemView.findViewById(R.id.tv_stick);
        }
    }
}
