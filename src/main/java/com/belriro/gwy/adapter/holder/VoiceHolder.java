/*
 * Binds one InterviewAnswerInfo to an audio answer row: numbering, current and total play time, a
 * progress bar, a play or pause image, and an optional button that opens ExamplesActivity for the
 * answer's video id. Timing and play status are read from the info object on every bind, so the
 * caller updates those fields and rebinds the row to move the progress. Taps on the play image go
 * to the shared listener with the bound position.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.gwy.ExamplesActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.TimeZoneUtil;

public class VoiceHolder extends RecyclerView.ViewHolder {

    private TextView mIndexTv;//序号
    private TextView mCurrentTimeTv;//当前播放时间
    private TextView mVideoTimeTv;//总时长
    private ImageView mPlayIv;
    private ProgressBar mProgressBar;
    private TextView mExamplesTv;//示例
    private MyItemClickListener listener;
    private Context context;

    public VoiceHolder(View itemView, Context context, MyItemClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;

        mIndexTv = itemView.findViewById(R.id.tv_index);
        mPlayIv = itemView.findViewById(R.id.iv_play);
        mCurrentTimeTv = itemView.findViewById(R.id.tv_current_time);
        mVideoTimeTv = itemView.findViewById(R.id.tv_video_time);
        mProgressBar = itemView.findViewById(R.id.pb_voice);
        mExamplesTv = itemView.findViewById(R.id.tv_examples);
    }

    public void setInterviewAnswerInfo(final InterviewAnswerInfo interviewAnswerInfo, final int position) {
        // Positions are zero-based, so position 0 shows 1.
        mIndexTv.setText((position + 1) + ".");
        // Times are kept in milliseconds and divided down to whole seconds with truncation, so
        // 90500 ms becomes 90.
        mCurrentTimeTv.setText(TimeZoneUtil.secondToTime(interviewAnswerInfo.getCurrentTime() / 1000));
        mVideoTimeTv.setText(TimeZoneUtil.secondToTime(interviewAnswerInfo.getTotalTime() / 1000));
        // This guards against dividing by zero. When the total is 0 the bar is reset, so a reused
        // row does not keep its old progress. For example, 30000 of 120000 gives 25. The product is
        // int, so it overflows once the current time passes 21,474,836 ms.
        if (interviewAnswerInfo.getTotalTime() > 0) {
            mProgressBar.setProgress(interviewAnswerInfo.getCurrentTime() * 100 / interviewAnswerInfo.getTotalTime());
        } else {
            mProgressBar.setProgress(0);
        }

        // Only status 1 shows the pause image; any other value shows the play image.
        if (interviewAnswerInfo.getPlayStatus() == 1) {
            mPlayIv.setImageResource(R.drawable.ic_voice_pasue);
        } else {
            mPlayIv.setImageResource(R.drawable.ic_voice_play);
        }
        mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

        if (TextUtils.isEmpty(interviewAnswerInfo.getAnswer_alivid())) {
            // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not
            // an example exists.
            mExamplesTv.setVisibility(View.INVISIBLE);
        } else {
            mExamplesTv.setVisibility(View.VISIBLE);
            mExamplesTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the same non-empty id under the key VID.
                    context.startActivity(new Intent(context, ExamplesActivity.class).putExtra("VID", interviewAnswerInfo.getAnswer_alivid()));
                }
            });
        }
    }
}
