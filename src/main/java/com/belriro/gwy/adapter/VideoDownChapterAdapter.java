/*
 * Lists the downloads tracked by the Aliyun player download manager in a swipe-menu RecyclerView,
 * one row per AliyunDownloadMediaInfo. Rows are built through SwipeMenuAdapter's
 * onCreateContentView and onCompatCreateViewHolder. onBindViewHolder shows the title and either a
 * status icon or a progress bar, depending on the download status, and forwards row clicks to
 * MyItemClickListener. updateData and deleteData find an entry in the shared list with indexOf,
 * change or remove it, and then notify the RecyclerView.
 */
package com.belriro.gwy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class VideoDownChapterAdapter extends SwipeMenuAdapter {

    private Context context;
    private List<AliyunDownloadMediaInfo> mMediaInfos;
    private AliyunDownloadManager manager;
    private MyItemClickListener listener;

    public VideoDownChapterAdapter(Context context, List<AliyunDownloadMediaInfo> mediaInfos, AliyunDownloadManager downloadManager, MyItemClickListener listener) {
        this.context = context;
        this.manager = downloadManager;
        this.mMediaInfos = mediaInfos;
        this.listener = listener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int position) {
        // Inflated without a parent; the swipe-menu adapter wraps this content view itself.
        return View.inflate(context, R.layout.item_download_manager, null);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int position) {
        return new DownloadViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DownloadViewHolder mHolder = (DownloadViewHolder) holder;
        mHolder.mChapterTitleTv.setText(mMediaInfos.get(position).getTitle());
        // The same list element is read again here and used for the status logic below.
        final AliyunDownloadMediaInfo mediaInfo = mMediaInfos.get(position);
        mHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. deleteData calls
                // notifyDataSetChanged, which rebinds rows so their captured positions are
                // refreshed.
                listener.onItemClick(v, position);
            }
        });
        // A null status is written back as Idle on the stored object itself, since a switch on a
        // null enum would throw NullPointerException.
        if (mediaInfo.getStatus() == null) {
            mediaInfo.setStatus(AliyunDownloadMediaInfo.Status.Idle);
        }
        switch (mediaInfo.getStatus()) {
            case Idle:
            case Prepare:
            case Error:
                mHolder.mBGAProgressBar.setVisibility(View.GONE);
                mHolder.mProgressIv.setVisibility(View.VISIBLE);
                mHolder.mProgressIv.setImageResource(R.mipmap.ic_progress_download);
                break;
            // Only Wait and Start show numeric progress; every other state shows an icon.
            case Wait:
            case Start:
                mHolder.mBGAProgressBar.setVisibility(View.VISIBLE);
                mHolder.mProgressIv.setVisibility(View.GONE);
                // The bar shows the progress value stored on the media info, as last copied in by
                // updateData.
                mHolder.mBGAProgressBar.setProgress(mediaInfo.getProgress());
                break;
            case Stop:
                mHolder.mBGAProgressBar.setVisibility(View.GONE);
                mHolder.mProgressIv.setVisibility(View.VISIBLE);
                mHolder.mProgressIv.setImageResource(R.mipmap.ic_progress_pause);
                break;
            case Complete:
                mHolder.mBGAProgressBar.setVisibility(View.GONE);
                mHolder.mProgressIv.setVisibility(View.VISIBLE);
                mHolder.mProgressIv.setImageResource(R.mipmap.ic_progress_completed);
                break;
            // Other statuses leave the row's views as a recycled holder last set them.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return mMediaInfos == null ? 0 : mMediaInfos.size();
    }

    /**
     * Returns the live list, not a copy, so callers see and affect the adapter's data.
     */
    public List<AliyunDownloadMediaInfo> getDatas() {
        return mMediaInfos;
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mItemLayout;
        private TextView mChapterTitleTv;
        private BGAProgressBar mBGAProgressBar;
        private ImageView mProgressIv;
        private TextView mTimeTv;

        public DownloadViewHolder(View mView) {
            super(mView);
            mItemLayout = mView.findViewById(R.id.item_layout);
            mBGAProgressBar = mView.findViewById(R.id.progressBar);
            mProgressIv = mView.findViewById(R.id.progressIv);
            mTimeTv = mView.findViewById(R.id.tv_time);
            mChapterTitleTv = mView.findViewById(R.id.tv_chapter_title);
        }
    }

    public void updateData(AliyunDownloadMediaInfo mediaInfo) {
        // indexOf matches with equals and returns -1 when the entry is absent, which returns early
        // without any change.
        int index = mMediaInfos.indexOf(mediaInfo);
        if (index < 0 || index >= mMediaInfos.size()) {
            return;
        }
        // Copies only status and progress into the stored entry. The stored object is kept, so its
        // other fields remain as they were.
        mMediaInfos.get(index).setStatus(mediaInfo.getStatus());
        mMediaInfos.get(index).setProgress(mediaInfo.getProgress());
        Log.e("TAG", "updateData getProgress: " + mediaInfo.getProgress());
        // Passes the media info as a payload. Only the two-argument onBindViewHolder is
        // overridden, so the row is fully rebound.
        notifyItemChanged(index, mediaInfo);
    }


    public void deleteData(AliyunDownloadMediaInfo mediaInfo) {
        int index = mMediaInfos.indexOf(mediaInfo);
        if (index < 0 || index >= mMediaInfos.size()) {
            return;
        }
        // Removes by index, after the bounds check above has confirmed the entry exists.
        mMediaInfos.remove(index);
        // A full refresh rather than notifyItemRemoved, so every row rebinds and later rows get
        // click positions shifted down by one.
        notifyDataSetChanged();
    }
}
