/*
 * Lists playback chapters in a swipe-menu RecyclerView and ties each row to the DownloadTask in a
 * shared DownloadManager whose room id matches the chapter's vid. Binding looks the task up and
 * draws its state: not downloaded, paused, downloading with a percentage, or finished. It also
 * installs a DownloadListener that redraws the row as the task changes. Clicks drive the task:
 * start or resume it, pause it, or open BjyPlayBackActivity with the local files once it is
 * finished. Chapters with no task hand the click to the item click listener. A download error
 * calls the callback listener, so setCallBackListener must be called before any download can fail.
 */
package com.belriro.gwy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.download.DownloadListener;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.belriro.entity.DownloadChapterInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.bjy.BjyPlayBackActivity;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class LiveDownChapterAdapter extends SwipeMenuAdapter {

    private List<DownloadChapterInfo> downloadChapterInfoList;
    private Context context;
    /**
     * Shared with the caller. Every bind scans its whole task list, so the cost of a bind grows
     * with the number of tasks.
     */
    private DownloadManager manager;
    /**
     * Receives clicks only for chapters that have no download task, together with the position
     * captured at bind time.
     */
    private MyItemClickListener listener;
    /**
     * Stays null until setCallBackListener is called. onError calls it without a null check,
     * passing an empty string.
     */
    private MyOnCallBackListener callBackListener;

    public LiveDownChapterAdapter(Context context, List<DownloadChapterInfo> downloadChapterInfoList, DownloadManager manager, MyItemClickListener listener) {
        this.context = context;
        this.manager = manager;
        this.downloadChapterInfoList = downloadChapterInfoList;
        this.listener = listener;
    }

    public void setCallBackListener(MyOnCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return View.inflate(context, R.layout.item_download_manager, null);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DownloadViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DownloadViewHolder viewHolder = (DownloadViewHolder) holder;

        // Copied into a final local so the anonymous click listener can use it. It holds the
        // position at this bind, not a live one, so a click after items shift without a rebind
        // reports the old index.
        final int adapterPosition = position;
        //设置数据
        viewHolder.mChapterTitleTv.setText(downloadChapterInfoList.get(position).getTitle());
        viewHolder.mTimeTv.setText("回放");

        // The chapter's vid must parse as a decimal long, or parseLong throws
        // NumberFormatException. A null result means no download exists yet for that chapter.
        final DownloadTask task = getDownloadTask(Long.parseLong(downloadChapterInfoList.get(adapterPosition).getVid()));
        // Recorded on the holder so the task's listener can tell whether this holder still shows
        // that task when callbacks arrive.
        viewHolder.task = task;

        viewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a task, the adapter does nothing itself and passes the click and the
                // bound position to the item listener.
                if (task == null) {
                    listener.onItemClick(view, adapterPosition);
                    return;
                }
                // Each click moves the task one step. New, Error and Pause start it, Downloading
                // pauses it, and Finish plays it. Any status not listed here falls through and the
                // click does nothing.
                switch (task.getTaskStatus()) {
                    case New:
                    case Error:
                    case Pause:
                        task.start();
                        break;
                    case Downloading:
                        task.pause();
                        break;
                    case Finish:
                        //启动下载回放
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOnLine", false);
                        bundle.putString("videoPath", task.getVideoFilePath());
                        bundle.putString("signalPath", task.getSignalFilePath());
                        SysUtils.startAct(context, new BjyPlayBackActivity(), bundle);
                        break;
                }
            }
        });

        //task为空说明没有下载到本地
        if (task == null) {
            viewHolder.mBGAProgressBar.setVisibility(View.GONE);
            viewHolder.mProgressIv.setVisibility(View.VISIBLE);
            viewHolder.mProgressIv.setImageResource(R.mipmap.ic_progress_download);
            // Returning here skips installing a download listener because there is no task to
            // watch. The row keeps the download icon until a later bind finds a task.
            return;
        }
        task.getVideoDownloadInfo();
        String downloadedLength = Formatter.formatFileSize(context, task.getDownloadedLength());
        String totalLength = Formatter.formatFileSize(context, task.getTotalLength());
        // The percentage is an integer and is truncated: 25 MB of 100 MB gives 0.25 * 100 = 25,
        // and 99.9% shows as 99. The float cast avoids long integer division, which would give 0
        // until the download completed.
        final int progress = (int) ((task.getDownloadedLength() / (float) task.getTotalLength()) * 100);
        //根据下载状态设置显示界面
        switch (task.getTaskStatus()) {
            case New:
            case Error:
                viewHolder.mBGAProgressBar.setVisibility(View.GONE);
                viewHolder.mProgressIv.setVisibility(View.VISIBLE);
                viewHolder.mProgressIv.setImageResource(R.mipmap.ic_progress_download);
                break;
            case Pause:
                viewHolder.mBGAProgressBar.setVisibility(View.GONE);
                viewHolder.mProgressIv.setVisibility(View.VISIBLE);
                viewHolder.mProgressIv.setImageResource(R.mipmap.ic_progress_pause);
                break;
            case Downloading:
                viewHolder.mBGAProgressBar.setVisibility(View.VISIBLE);
                viewHolder.mProgressIv.setVisibility(View.GONE);
                viewHolder.mBGAProgressBar.setProgress(progress);
                break;
            case Finish:
                viewHolder.mBGAProgressBar.setVisibility(View.GONE);
                viewHolder.mProgressIv.setVisibility(View.VISIBLE);
                viewHolder.mProgressIv.setImageResource(R.mipmap.ic_progress_completed);
                break;
        }
        // Each bind sets a new listener that writes to this holder's views, so updates follow the
        // most recent bind for the task. A listener whose holder has since been bound to another
        // chapter leaves its views alone; an error still reloads the list, which rebinds them.
        task.setDownloadListener(new DownloadListener() {
            @Override
            public void onStarted(DownloadTask task) {
            }

            @Override
            public void onProgress(DownloadTask task) {
                if (viewHolder.task != task) {
                    return;
                }
                String downloadedLength = Formatter.formatFileSize(context, task.getDownloadedLength());
                String totalLength = Formatter.formatFileSize(context, task.getTotalLength());
                // Uses the same truncated percentage as at bind time. The bar is shown and the
                // icon hidden on every update because a pause or error may have swapped them.
                int progress = (int) ((task.getDownloadedLength() / (float) task.getTotalLength()) * 100);

                viewHolder.mBGAProgressBar.setVisibility(View.VISIBLE);
                viewHolder.mBGAProgressBar.setProgress(progress);
                viewHolder.mProgressIv.setVisibility(View.GONE);
            }

            @Override
            public void onError(DownloadTask task, HttpException e) {
                e.printStackTrace();

                viewHolder.mBGAProgressBar.setVisibility(View.GONE);
                viewHolder.mProgressIv.setVisibility(View.VISIBLE);
                viewHolder.mProgressIv.setImageResource(R.mipmap.ic_progress_download);
                ToastUtils.show(context, "下载出错，请重新尝试");

                // Runs without the holder check above, so it fires even when this holder now shows
                // another chapter. The empty string is the only argument sent.
                callBackListener.onSubmit("");
            }

            @Override
            public void onPaused(DownloadTask task) {
                if (viewHolder.task != task) {
                    return;
                }
                viewHolder.mBGAProgressBar.setVisibility(View.GONE);
                viewHolder.mProgressIv.setVisibility(View.VISIBLE);
                viewHolder.mProgressIv.setImageResource(R.mipmap.ic_progress_pause);
            }

            @Override
            public void onFinish(DownloadTask task) {
                if (viewHolder.task != task) {
                    return;
                }
                viewHolder.mBGAProgressBar.setVisibility(View.GONE);
                viewHolder.mProgressIv.setVisibility(View.VISIBLE);
                viewHolder.mProgressIv.setImageResource(R.mipmap.ic_progress_completed);
            }

            @Override
            public void onDeleted(DownloadTask task) {
                // Redraws every row without a holder check, so each bind looks its task up again
                // from the manager.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rows come only from the chapter list. Tasks in the manager with no matching chapter are
        // never shown.
        return downloadChapterInfoList.size();
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder {

        /**
         * This is the only link between a row and a download. It is rewritten on each bind,
         * including to null, and the listener callbacks compare against it.
         */
        private DownloadTask task;
        private RelativeLayout mItemLayout;
        private BGAProgressBar mBGAProgressBar;
        private ImageView mProgressIv;
        private TextView mTimeTv;
        private TextView mChapterTitleTv;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            mItemLayout = itemView.findViewById(R.id.item_layout);
            mBGAProgressBar = itemView.findViewById(R.id.progressBar);
            mProgressIv = itemView.findViewById(R.id.progressIv);
            mTimeTv = itemView.findViewById(R.id.tv_time);
            mChapterTitleTv = itemView.findViewById(R.id.tv_chapter_title);
        }
    }

    /**
     * A linear search that returns the first task whose room id equals the given id. It returns
     * null when none match or the manager has no tasks. If two tasks share a room id, the one
     * earlier in getAllTasks wins.
     */
    private DownloadTask getDownloadTask(long roomId) {
        List<DownloadTask> tasks = manager.getAllTasks();
        for (DownloadTask task : tasks) {
            if (task.getVideoDownloadInfo().roomId == roomId) {
                return task;
            }
        }
        return null;
    }
}
