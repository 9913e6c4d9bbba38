/*
 * Shows VideoInfo entries in a RecyclerView, inflating item_video_index rows and leaving all
 * per-row display to VideoIndexHolder through setVideoInfo.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.VideoIndexHolder;

import java.util.List;

public class VideoIndexAdapter extends RecyclerView.Adapter<VideoIndexHolder> {

    private List<VideoInfo> list;

    public VideoIndexAdapter(List<VideoInfo> list) {
        this.list = list;
    }

    @Override
    public VideoIndexHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_index, viewGroup, false);
        // The holder receives the parent's context alongside the inflated row.
        return new VideoIndexHolder(view, viewGroup.getContext());
    }

    @Override
    public void onBindViewHolder(VideoIndexHolder videoIndexHolder, int i) {
        VideoInfo videoInfo = list.get(i);
        videoIndexHolder.setVideoInfo(videoInfo);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list given to the constructor, so later changes to
        // that list show after a notify call.
        return list.size();
    }
}
