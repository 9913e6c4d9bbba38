/*
 * Shows a paged list of VideoInfo items, binding each page's cover, avatar, title and nickname.
 * When the pager selects a page, onPageSelected builds a fresh holder over that page's view and
 * stores it in mCurrentHolder. It then wires the close button and seek bar and calls playVideo,
 * which notifies the OnPageSelectedLister and shows the activity's progress dialog. A main-looper
 * handler and the seek bar listener share the status_dragging flag. mContext must be a
 * SmallVideoDetailActivity, because the close click and playVideo cast it and would throw
 * ClassCastException otherwise.
 */
package com.belriro.gwy.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.SmallVideoDetailActivity;
import com.belriro.util.AnimationUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.video.VideoPlayAdapter;

import java.util.List;

public class VideoDetailsAdapter extends VideoPlayAdapter<VideoDetailsAdapter.ViewHolder> {

    /**
     * 刷新进度
     */
    private static final int UPDATE_VIDEO_PROGRESS = 3;

    private Context mContext;
    public List<VideoInfo> videoBeanList;
    /**
     * Set to true on the first user-driven progress change and back to false when touch tracking
     * stops; the handler reads it on each tick.
     */
    private boolean status_dragging;
    private OnPageSelectedLister listener;

    /**
     * Wraps the selected page's view and is built in onPageSelected, separately from the holder
     * the RecyclerView bound. hideCover dereferences it, so it is null until a page has been
     * selected.
     */
    private VideoDetailsAdapter.ViewHolder mCurrentHolder;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_VIDEO_PROGRESS) {
                if (!status_dragging) {
                    ViewHolder holder = mCurrentHolder;
                }
                // The re-post sits outside the dragging check, so ticks keep coming while the user
                // drags and resume their work once dragging ends.
                mHandler.sendEmptyMessageDelayed(UPDATE_VIDEO_PROGRESS, 1000);
            }
        }
    };

    public interface OnPageSelectedLister {
        void onPageSelected(int position);
    }

    /**
     * SeekBar监听器
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic changes such as setProgress(0) in onPageSelected report fromUser false,
            // so they never count as a drag.
            if (!fromUser)
                return;
            status_dragging = true;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The seek bar stays selected for the length of the touch and is cleared in
            // onStopTrackingTouch.
            if (!seekBar.isSelected())
                seekBar.setSelected(true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.isSelected())
                seekBar.setSelected(false);
            status_dragging = false;
        }
    };

    public VideoDetailsAdapter(Context mContext, List<VideoInfo> videoBeanList,
                               OnPageSelectedLister listener) {
        this.mContext = mContext;
        this.videoBeanList = videoBeanList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public VideoDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_video_details, parent, false);

        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoDetailsAdapter.ViewHolder holder, int position) {
        VideoInfo videoBean = videoBeanList.get(position);

        // The default image and launcher icon serve as placeholders for the cover and the avatar.
        GlideLoadUtils.getInstance().glideLoad(mContext, videoBean.getCover_image(), holder.ivCover, R.drawable.gallery_default_image);
        GlideLoadUtils.getInstance().glideLoad(mContext, videoBean.getCover_avator(), holder.ivUserHead, R.mipmap.ic_launcher);

        holder.tvTitle.setText(videoBean.getTitle());
        holder.tvNickName.setText(videoBean.getNickname());
    }

    @Override
    public int getItemCount() {
        return videoBeanList.size();
    }

    /**
     * Replaces the contents of videoBeanList in place, so the list passed to the constructor is
     * modified as well. notifyDataSetChanged then rebinds every page.
     */
    public void setData(List<VideoInfo> datas) {

        if (videoBeanList != null && videoBeanList.size() > 0) {
            videoBeanList.clear();
        }

        videoBeanList.addAll(datas);

        notifyDataSetChanged();
    }

    public void pause() {
    }

    public void release() {
    }

    @Override
    public void onPageSelected(int position, View itemView) {

        // Empties the previous page's video container before switching, so views added there do
        // not stay attached to a page that has scrolled away.
        if (mCurrentHolder != null)
            mCurrentHolder.flVideo.removeAllViews();

        // A new holder re-finds the views inside itemView instead of reusing the instance the
        // RecyclerView bound to that position.
        mCurrentHolder = new VideoDetailsAdapter.ViewHolder(itemView);
        // The cover is made visible again on every selection; hideCover later fades it out.
        mCurrentHolder.ivCover.setVisibility(View.VISIBLE);

        mCurrentHolder.ivClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SmallVideoDetailActivity)mContext).finish();
            }
        });

        mCurrentHolder.flVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mCurrentHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Progress is reset before the listener is attached, and the reset is not user-driven in
        // any case, so it leaves status_dragging unchanged.
        mCurrentHolder.sbPlay.setProgress(0);

        mCurrentHolder.sbPlay.setOnSeekBarChangeListener(seekBarChangeListener);

        playVideo(position);
    }

    private void playVideo(int position) {

        // The page listener is optional; a null listener is skipped.
        if (listener != null)
            listener.onPageSelected(position);

        VideoInfo videoBean = videoBeanList.get(position);

        ((SmallVideoDetailActivity)mContext).showProgressDialog();
    }

    /**
     * 隐藏封面
     */
    private void hideCover() {

        // The isShown check keeps the hide animation from running on a cover that is already
        // invisible. The animation runs for 1500 ms.
        if (mCurrentHolder.ivCover != null && mCurrentHolder.ivCover.isShown()) {

            AnimationUtils.showAndHiddenAnimation(mCurrentHolder.ivCover, AnimationUtils.AnimationState.STATE_HIDDEN, 1500);

        }
    }

    /**
     * Caches the views of item_video_details, looked up once per inflated or wrapped view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout flVideo;
        private ImageView ivCover;
        private ImageView ivClosed;
        private ImageView ivUserHead;
        private SeekBar sbPlay;
        private TextView tvTitle;
        private ImageView ivPlay;
        private TextView tvNickName;

        ViewHolder(@NonNull View view) {
            super(view);
            flVideo = view.findViewById(R.id.flVideo);
            ivCover = view.findViewById(R.id.ivCover);
            ivClosed = view.findViewById(R.id.iv_closed);
            ivUserHead = view.findViewById(R.id.iv_user_head);
            sbPlay = view.findViewById(R.id.sb_play);
            tvTitle = view.findViewById(R.id.tv_title);
            ivPlay = view.findViewById(R.id.iv_play);
            tvNickName = view.findViewById(R.id.tv_nickName);
        }
    }
}
