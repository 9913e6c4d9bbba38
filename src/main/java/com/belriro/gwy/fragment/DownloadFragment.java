/*
 * Lists the user's downloaded courses of one kind, live replays or recorded videos, chosen by the
 * "type" argument set in newInstance. initData reads that argument. initViewData then installs the
 * adapter over the shared downloadInfoList and fills it from either the Baijiayun download manager
 * or the Aliyun completed-download database, grouping items by course id through hasSameCourse.
 * Tapping a row opens the live or video download screen for that course, while the refresh gesture
 * only turns the spinner on and off. initData must run before initViewData, because the choice
 * between the two sources reads type.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.aliyun.downloader.DownloaderConfig;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.database.DatabaseManager;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;
import com.aliyun.svideo.common.utils.FileUtils;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.sdd.jss.swiperecyclerviewlib.widget.DefaultItemDecoration;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.entity.DownloadInfo;
import com.belriro.gwy.LiveDownloadActivity;
import com.belriro.gwy.MyDownloadActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.VideoDownloadActivity;
import com.belriro.gwy.adapter.DownloadAdapter;
import com.belriro.gwy.bjy.BjyDownloadService;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:下载
 */
public class DownloadFragment extends NewBaseFragment {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout mNoDataLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private DownloadAdapter mDownloadAdapter;
    /**
     * Backing list shared with the adapter; both loaders append to it with addAll and then notify,
     * so the adapter shows the grouped entries without being recreated.
     */
    private List<DownloadInfo> downloadInfoList = new ArrayList<>(15);
    /**
     * Read from the "type" argument; only the value "live" selects the Baijiayun source, and any
     * other value, including null, selects the Aliyun source.
     */
    private String type;

    /**
     * Pull-to-refresh runs loadData, which shows and then hides the spinner but does not reload
     * the download lists.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes downloadInfoList directly, so the rows must stay in the same
            // order as that list.
            DownloadInfo downloadInfo = downloadInfoList.get(position);//获取数据源
            if (downloadInfo != null) {
                // Live entries open LiveDownloadActivity and every other type opens
                // VideoDownloadActivity; both receive the same three extras, with the course id
                // parsed from its string form to an int.
                if ("live".equals(downloadInfo.getType())) {//直播
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", Integer.parseInt(downloadInfo.getCourseId()));
                    bundle.putString("course_cover",downloadInfo.getCoverImg());
                    bundle.putString("course_name",downloadInfo.getTitle());
                    SysUtils.startAct(getActivity(), new LiveDownloadActivity(), bundle);
                } else {//录播
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", Integer.parseInt(downloadInfo.getCourseId()));
                    bundle.putString("course_cover",downloadInfo.getCoverImg());
                    bundle.putString("course_name",downloadInfo.getTitle());
                    SysUtils.startAct(getActivity(), new VideoDownloadActivity(), bundle);
                }
            }
        }
    };

    /**
     * The type goes into the arguments bundle rather than a field, and initData reads it back from
     * there.
     */
    public static DownloadFragment newInstance(String type) {
        DownloadFragment downLoadFragment = new DownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        downLoadFragment.setArguments(bundle);
        return downLoadFragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_download;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    @Override
    protected void initView() {
        // Vertical list with a divider drawn in the grayA color between rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.grayA)));
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
    }

    @Override
    protected void initViewData() {
        // The adapter wraps downloadInfoList itself, so later addAll calls on that list followed
        // by notifyDataSetChanged update the rows; row taps are handled by mItemClickListener on
        // the recycler view, not by this listener.
        mDownloadAdapter = new DownloadAdapter(downloadInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        mRecyclerView.setAdapter(mDownloadAdapter);
        // Both sources are read synchronously, so downloadInfoList already holds one entry per
        // course when the tab title count is taken afterwards; tab index 1 is used for live and 0
        // otherwise.
        if ("live".equals(type)) {
            getBjyData();
        } else {
            getAliData();
        }
        // 标签标题上显示已缓存的课程数，如 "点播(2)"
        if (getActivity() instanceof MyDownloadActivity) {
            ((MyDownloadActivity) getActivity()).updateTabTitle("live".equals(type) ? 1 : 0, downloadInfoList.size());
        }
    }

    @Override
    public void loadData() {
        // Posting defers the spinner update to a later turn of the looper; getDataRequest posts
        // its stop right after, so the two run in order and the spinner is switched on and then
        // off again.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                    mRecyclerView.loadMoreFinish(false, false);
                }
            }
        });
        getDataRequest();
    }


    /**
     * Only clears the refreshing state; no request is sent, so a refresh leaves the list contents
     * unchanged.
     */
    private void getDataRequest() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the spinner when the view is torn down, so it is not left running; the null check
        // skips this when the view field is not set.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 阿里云下载
     */
    private void getAliData() {
        // Entries are collected here, one per course, and appended to the shared list only after
        // the whole scan is done.
        List<DownloadInfo> downloadInfoLists = new ArrayList<>();
        // The database is created before selectCompletedList queries it, and the download
        // directory is set to the app's file directory plus the player's DOWNLOAD_DIR_PATH.
        DatabaseManager.getInstance().createDataBase(getActivity());
        AliyunDownloadManager.getInstance(getActivity())
                .setDownloadDir(FileUtils.getDir(getActivity()) + GlobalPlayerConfig.DOWNLOAD_DIR_PATH); // 设置下载路径

        DownloaderConfig downloaderConfig = new DownloaderConfig();
        downloaderConfig.mConnectTimeoutS = 3;
        downloaderConfig.mNetworkTimeoutMs = 5000L;

        // Only completed downloads are listed; when the query returns null, nothing is added and
        // the adapter is not notified.
        List<AliyunDownloadMediaInfo> mediaInfos = DatabaseManager.getInstance().selectCompletedList();
        if (mediaInfos != null) {
            for (int i = 0; i < mediaInfos.size(); i++) {
                AliyunDownloadMediaInfo aliyunDownloadMediaInfo = mediaInfos.get(i);
                // tvId must be non-null, because hasSameCourse and the counting loop both call
                // equals on it.
                String courseId = aliyunDownloadMediaInfo.getTvId();
                LogUtil.e("TAG", "mediaInfo ==" + aliyunDownloadMediaInfo.getSize());
                // Items are grouped by tvId. The first item of a course creates the entry with its
                // own size and a lesson count of 1, and each later item only adds 1 to the count
                // without adding its size; for tvIds A, A, B this yields A with 2 lessons and B
                // with 1.
                if (!hasSameCourse(downloadInfoLists, courseId)) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setCourseId(aliyunDownloadMediaInfo.getTvId());
                    downloadInfo.setTitle(aliyunDownloadMediaInfo.getTitle());
                    downloadInfo.setCoverImg(aliyunDownloadMediaInfo.getCoverUrl());
                    downloadInfo.setType("video");
                    downloadInfo.setTotalLength(aliyunDownloadMediaInfo.getSize());
                    downloadInfo.setTotalLesson(1);
                    downloadInfoLists.add(downloadInfo);
                } else {
                    for (int j = 0; j < downloadInfoLists.size(); j++) {
                        if (courseId.equals(downloadInfoLists.get(j).getCourseId())) {
                            downloadInfoLists.get(j).setTotalLesson(downloadInfoLists.get(j).getTotalLesson() + 1);
                        }
                    }
                }
            }
            downloadInfoList.addAll(downloadInfoLists);
            mDownloadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 直播回放下载
     */
    private void getBjyData() {
        // Downloads are kept in gkt_video_downloaded at the root of external storage, and
        // loadDownloadInfo runs before getAllTasks so the tasks are loaded before they are listed.
        DownloadManager downloadManager = BjyDownloadService.getDownloadManager(getActivity());
        downloadManager.setTargetFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "gkt_video_downloaded" + "/");
        downloadManager.loadDownloadInfo();
        List<DownloadTask> downloadTaskList = downloadManager.getAllTasks();
        List<DownloadInfo> downloadInfoLists = new ArrayList<>();
        LogUtil.e("TAG", "downloadTaskList.size ==" + downloadTaskList.size());
        for (int i = 0; i < downloadTaskList.size(); i++) {
            LogUtil.e("TAG", "i==" + i + "|extraInfo==" + downloadTaskList.get(i).getVideoDownloadInfo().extraInfo);
            String extraInfo = downloadTaskList.get(i).getVideoDownloadInfo().extraInfo;
            // extraInfo packs the course data as fields joined by "&_&": field 0 is the course id,
            // 1 the title and 2 the cover. Tasks with empty extraInfo or fewer than four fields
            // are skipped; "12&_&Math&_&cover.png&_&x" gives course id "12", title "Math" and
            // cover "cover.png".
            if (!TextUtils.isEmpty(extraInfo)) {
                String[] strings = extraInfo.split("&_&");
                if (strings.length >= 4) {
                    try {
                        if (!hasSameCourse(downloadInfoLists, strings[0])) {
                            DownloadInfo downloadInfo = new DownloadInfo();
                            downloadInfo.setCourseId(strings[0]);
                            downloadInfo.setTitle(strings[1]);
                            downloadInfo.setCoverImg(strings[2]);
                            downloadInfo.setType("live");
                            // Only the first task of a course supplies the length, taken from its
                            // downloaded length; later tasks of the same course only raise the
                            // lesson count.
                            downloadInfo.setTotalLength(downloadTaskList.get(i).getDownloadedLength());
                            downloadInfo.setTotalLesson(1);
                            downloadInfoLists.add(downloadInfo);
                        } else {
                            for (int j = 0; j < downloadInfoLists.size(); j++) {
                                if (strings[0].equals(downloadInfoLists.get(j).getCourseId())) {
                                    downloadInfoLists.get(j).setTotalLesson(downloadInfoLists.get(j).getTotalLesson() + 1);
                                }
                            }
                        }

                    } catch (Exception e) {
                        // An exception while building an entry is printed and only that task is
                        // skipped; the loop carries on with the remaining tasks.
                        e.printStackTrace();
                    }

                }
            }
        }
        // Unlike the Aliyun path, the adapter is notified here even when no task qualified.
        downloadInfoList.addAll(downloadInfoLists);
        mDownloadAdapter.notifyDataSetChanged();

    }

    /**
     * 是否包含同一课程
     */
    private boolean hasSameCourse(List<DownloadInfo> downloadInfoLists, String courseId) {
        // Linear scan comparing with equals on courseId, so courseId must be non-null; each call
        // makes one pass over the entries grouped so far.
        for (int i = 0; i < downloadInfoLists.size(); i++) {
            if (courseId.equals(downloadInfoLists.get(i).getCourseId())) {
                return true;
            }
        }
        return false;
    }
}
