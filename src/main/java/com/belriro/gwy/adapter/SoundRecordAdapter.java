/*
 * Lists each answer recording with its number, elapsed time, total time, progress bar and
 * play/pause icon, all read from the answer objects on each bind. The adapter keeps no playback
 * state of its own: the owner updates currentTime, totalTime and playStatus on the items and
 * rebinds the rows. Icon taps and finished drags go back through the two listeners with the row
 * position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.OnProgressChangedListener;
import com.belriro.util.TimeZoneUtil;

import java.util.List;

/**
 * 批改页：考生每题的回答录音。点播放按钮回调 MyItemClickListener，
 * 拖动进度条松手时回调 OnProgressChangedListener（进度 0~100）
 */
public class SoundRecordAdapter extends RecyclerView.Adapter<SoundRecordAdapter.SoundRecordHolder> {
    private List<InterviewAnswerInfo> list;
    private MyItemClickListener listener;
    private OnProgressChangedListener progressListener;

    public SoundRecordAdapter(List<InterviewAnswerInfo> list, MyItemClickListener listener, OnProgressChangedListener progressListener) {
        this.list = list;
        this.listener = listener;
        this.progressListener = progressListener;
    }

    @Override
    public SoundRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound_record, parent, false);
        return new SoundRecordHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SoundRecordHolder holder, final int position) {
        InterviewAnswerInfo info = list.get(position);
        // Rows are numbered from 1, so position 0 shows "1.".
        holder.mIndexTv.setText((position + 1) + ".");
        // 时间以毫秒记，显示为 mm:ss
        holder.mCurrentTimeTv.setText(TimeZoneUtil.secondToTime(info.getCurrentTime() / 1000));
        holder.mVideoTimeTv.setText(TimeZoneUtil.secondToTime(info.getTotalTime() / 1000));
        // 拖动中不被刷新打断
        if (!holder.dragging) {
            // Percent of total: 30000 of 120000 ms gives 30000*100/120000 = 25. The 100L makes the
            // product long before dividing, and a total of 0 gives 0 instead of a division by
            // zero.
            holder.mSeekBar.setProgress(info.getTotalTime() > 0 ? (int) (info.getCurrentTime() * 100L / info.getTotalTime()) : 0);
        }
        // A playStatus of 1 shows the pause icon; any other value shows the play icon.
        holder.mPlayIv.setImageResource(info.getPlayStatus() == 1 ? R.drawable.ic_voice_pasue : R.drawable.ic_voice_play);
        holder.mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is called without a null check, so the constructor must receive a
                // non-null one.
                listener.onItemClick(v, position);
            }
        });
        holder.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this holder's flag is true, rebinding leaves the bar where the finger put
                // it.
                holder.dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                holder.dragging = false;
                if (progressListener != null) {
                    // Reports the bar value (0 to 100) for this row; turning it into a time is
                    // left to the listener.
                    progressListener.onProgressChanged(position, seekBar.getProgress());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class SoundRecordHolder extends RecyclerView.ViewHolder {
        TextView mIndexTv;
        ImageView mPlayIv;
        TextView mCurrentTimeTv;
        TextView mVideoTimeTv;
        SeekBar mSeekBar;
        /**
         * Per-holder drag state, set and cleared by the seek bar callbacks bound above.
         */
        boolean dragging;

        SoundRecordHolder(View itemView) {
            super(itemView);
            mIndexTv = itemView.findViewById(R.id.tv_index);
            mPlayIv = itemView.findViewById(R.id.iv_play);
            mCurrentTimeTv = itemView.findViewById(R.id.tv_current_time);
            mVideoTimeTv = itemView.findViewById(R.id.tv_video_time);
            mSeekBar = itemView.findViewById(R.id.sb_voice);
        }
    }
}
