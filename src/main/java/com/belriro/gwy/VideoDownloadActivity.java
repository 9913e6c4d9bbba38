/*
 * Shows a course's chapters as downloadable videos and drives the shared download manager from
 * them. onCreate reads the course from the intent, requests STS credentials, configures the
 * manager and loads the saved download records from its database. That load's callback fetches the
 * chapter tree and merges both into the list the adapter shows. Tapping a row starts, resumes,
 * pauses or plays its video depending on its status, and swiping a row deletes the file. The
 * listener registered with the manager feeds progress back into the adapter until onDestroy
 * removes it.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.downloader.DownloaderConfig;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.database.DatabaseManager;
import com.aliyun.player.alivcplayerexpand.util.database.LoadDbDatasListener;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadInfoListener;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.VidSts;
import com.aliyun.svideo.common.utils.FileUtils;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.Course;
import com.belriro.entity.StsAuthInfo;
import com.belriro.gwy.adapter.VideoDownChapterAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.VideoHandler;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDownloadActivity extends NewBaseActivity {

    private final static String TAG = VideoDownloadActivity.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.rv_chapter)
    SwipeMenuRecyclerView rvChapter;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    private VideoDownChapterAdapter downChapterAdapter;
    private AliyunDownloadManager mAliyunDownloadManager;
    private AliyunDownloadInfoListener mDownloadInfoListener;
    /**
     * Holds the STS credentials built in initSts and is null until that request succeeds. The same
     * object is reused for every download, with only its vid replaced in getVidSts.
     */
    private VidSts vidSts;
    /**
     * getChapterList clears and refills this same list object rather than replacing the field,
     * then notifies the adapter it was given to.
     */
    private List<AliyunDownloadMediaInfo> downloadChapterInfoList = new ArrayList<>();
    /**
     * Read from the intent in initData, 0 when the extra is missing, and sent as courseId when
     * fetching chapters.
     */
    private int course_id;
    private String course_cover;
    private String course_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download);
        ButterKnife.bind(this);
        // initData must run first because getChapterList sends course_id. initDownloadManager must
        // come before initView because the adapter is constructed with mAliyunDownloadManager.
        initData();
        initSts();
        initDownloadManager();
        initView();
    }

    private void initData() {
        course_id = getIntent().getIntExtra("course_id", 0);
        course_cover = getIntent().getStringExtra("course_cover");
        course_name = getIntent().getStringExtra("course_name");
    }

    private void initDownloadManager() {
        DatabaseManager.getInstance().createDataBase(this);//初始化数据库信息
        mAliyunDownloadManager = AliyunDownloadManager.getInstance(getApplicationContext());
        String downloadDir = FileUtils.getDir(getApplicationContext()) + GlobalPlayerConfig.DOWNLOAD_DIR_PATH;
        mAliyunDownloadManager.setDownloadDir(downloadDir);
        DownloaderConfig config = new DownloaderConfig();
        config.mConnectTimeoutS = 3;
        config.mNetworkTimeoutMs = 5000;
        mAliyunDownloadManager.setDownloaderConfig(config);

        // The manager is shared by the whole app, so onDestroy removes this screen's listener.
        mDownloadInfoListener = new AliyunDownloadInfoListener() {
            @Override
            public void onPrepared(List<AliyunDownloadMediaInfo> infos) {

            }

            @Override
            public void onStart(AliyunDownloadMediaInfo mediaInfo) {
                // Each status callback hands the updated info to the adapter's updateData so the
                // matching row redraws with the new status and progress.
                downChapterAdapter.updateData(mediaInfo);
            }

            @Override
            public void onProgress(AliyunDownloadMediaInfo mediaInfo, int progress) {
                if (mediaInfo == null) {
                    return;
                }
                downChapterAdapter.updateData(mediaInfo);

            }

            @Override
            public void onStop(AliyunDownloadMediaInfo mediaInfo) {
                if (mediaInfo == null) {
                    return;
                }
                downChapterAdapter.updateData(mediaInfo);
            }

            @Override
            public void onCompletion(AliyunDownloadMediaInfo mediaInfo) {
                LogUtil.e("TAG", "mediaInfo ==" + mediaInfo.getSavePath());
                downChapterAdapter.updateData(mediaInfo);
            }

            @Override
            public void onWait(AliyunDownloadMediaInfo mediaInfo) {

            }

            @Override
            public void onError(AliyunDownloadMediaInfo mediaInfo, ErrorCode code, String msg, String requestId) {
                // Errors are only logged, so the row keeps whatever status the adapter last
                // received.
                if (mediaInfo == null || code == null) {
                    return;
                }
                Log.e(TAG, "onError: " + mediaInfo.getTitle() + "__" + msg +
                        "|code ==" + code + "|requestId ==" + requestId + "|vid ==" + mediaInfo.getVid());
            }

            @Override
            public void onDelete(AliyunDownloadMediaInfo mediaInfo) {
                // Only logs; the swipe handler in initView resets the row's progress and status
                // itself.
                LogUtil.e("TAG", "onDelete ==" + mediaInfo.getVid());
            }

            @Override
            public void onAdd(AliyunDownloadMediaInfo mediaInfo) {
            }

            @Override
            public void onDeleteAll() {
            }

            @Override
            public void onFileProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            }
        };
        mAliyunDownloadManager.addDownloadInfoListener(mDownloadInfoListener);

        // 查找数据库中所有的视频下载信息
        mAliyunDownloadManager.findDatasByDb(new LoadDbDatasListener() {
            @Override
            public void onLoadSuccess(List<AliyunDownloadMediaInfo> list) {
                // Database records are loaded first so that getChapterList can pass them in with
                // the server's lesson tree.
                getChapterList(list);
            }
        });
    }

    private void initView() {
        mTitleTv.setText("课程下载");
        tvSubmit.setText("已缓存");
        // The cached-downloads entry is hidden, so its branch in onClick cannot be reached by a
        // tap while it stays GONE.
        tvSubmit.setVisibility(View.GONE);
        rvChapter.setLayoutManager(new LinearLayoutManager(this));
        rvChapter.setSwipeMenuCreator(swipeMenuCreator);
        rvChapter.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                // The menu closes first. Deleting then resets the row to Idle with zero progress,
                // so the next tap on it goes through downloadVideo again.
                closeable.smoothCloseMenu();
                try {
                    AliyunDownloadMediaInfo mediaInfo = downChapterAdapter.getDatas().get(adapterPosition);
                    //删除这个任务以及对应的下载文件
                    mAliyunDownloadManager.deleteFile(mediaInfo);
                    downChapterAdapter.getDatas().get(adapterPosition).setProgress(0);
                    downChapterAdapter.getDatas().get(adapterPosition).setStatus(AliyunDownloadMediaInfo.Status.Idle);
                    downChapterAdapter.notifyItemChanged(adapterPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        downChapterAdapter = new VideoDownChapterAdapter(VideoDownloadActivity.this, downloadChapterInfoList, mAliyunDownloadManager,
                new MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The status picks the action. Idle fetches credentials and prepares a new
                        // download, and Prepare, Stop, Error or Wait resume it with startDownload.
                        // Complete opens the saved file in VideoPlayActivity, and any status not
                        // listed pauses the download.
                        AliyunDownloadMediaInfo mediaInfo = downChapterAdapter.getDatas().get(position);
                        LogUtil.e(TAG, "DownChapterAdapter onItemClick==" + mediaInfo.getStatus());
                        if (mediaInfo.getStatus() == AliyunDownloadMediaInfo.Status.Idle) {
                            //下载流程
                            downloadVideo(mediaInfo);
                        } else if (mediaInfo.getStatus() == AliyunDownloadMediaInfo.Status.Prepare
                                || mediaInfo.getStatus() == AliyunDownloadMediaInfo.Status.Stop
                                || mediaInfo.getStatus()==AliyunDownloadMediaInfo.Status.Error
                                || mediaInfo.getStatus()==AliyunDownloadMediaInfo.Status.Wait) {
                            //准备、停止、出错和等待状态开始下载
                            mAliyunDownloadManager.startDownload(mediaInfo);
                        } else if (mediaInfo.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
                            //播放流程
                            // 离线播放：课时 id 记为 0，播放页不上报学习时长
                            Intent intent = new Intent(VideoDownloadActivity.this, VideoPlayActivity.class);
                            intent.putExtra("Course", new Course(0, mediaInfo.getTitle(), "", "video", course_id, 0, 0, 0, 0, "", 0, "", "", "", 0, "", ""));
                            // Passes the saved file's path as LocalVideoPath, and the course name
                            // from the intent as course_title.
                            intent.putExtra("LocalVideoPath", mediaInfo.getSavePath());
                            intent.putExtra("course_title", course_name);
                            startActivity(intent);
                        } else {
                            //开始状态暂停下载
                            mAliyunDownloadManager.pauseDownload(mediaInfo);
                        }
                    }
                });
        rvChapter.setAdapter(downChapterAdapter);
    }

    /**
     * 每条 item 侧滑的删除菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // The item width reuses the del_item_height dimension, so the delete button is that
            // many pixels wide, and MATCH_PARENT makes it fill the row's height.
            int pxSwipeItemHeight = getResources().getDimensionPixelSize(R.dimen.del_item_height);
            {
                // 添加右侧的，如果不添加，则右侧不会出现菜单。

                SwipeMenuItem deleteItem = new SwipeMenuItem(VideoDownloadActivity.this).setText("删除")
                        .setBackgroundColor(Color.RED) // 背景颜色
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(pxSwipeItemHeight)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
            }
        }
    };

    /**
     * Posts courseId and is_android to lesson/treeList. The database records given here are merged
     * into the rows when the response arrives.
     */
    private void getChapterList(final List<AliyunDownloadMediaInfo> dataList) {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("courseId", course_id);
        map.put("is_android", "1");

        client.sendNormalRequest("lesson/treeList", map, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                int code = response.getInt("code");
                // Only code 0 replaces the list. Any other code, negative or not, leaves the
                // current rows untouched.
                if (code >= 0) {
                    if (code == 0) {
                        downloadChapterInfoList.clear();
                        // VideoHandler builds the rows from the lesson tree in data, the database
                        // records passed in and the course cover.
                        downloadChapterInfoList.addAll(VideoHandler.getDownloadMediaInfoList(data, dataList, course_cover));
                        downChapterAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void downloadVideo(AliyunDownloadMediaInfo info) {
        Log.e("TAG", "mMediaInfo ==" + info.getVid());
        if (mAliyunDownloadManager == null) {
            return;
        }
        // getVidSts may return null when no credentials have arrived yet; in that case only a
        // toast is shown and nothing is queued.
        VidSts vidSts = getVidSts(info.getVid());
        if (vidSts != null) {
            // 设置ststoken数据
            mAliyunDownloadManager.setmVidSts(vidSts);
            // 开始下载
            mAliyunDownloadManager.prepareDownload(vidSts);
            // prepareDownload receives the shared credentials object and startDownload receives
            // the row's own info.
            mAliyunDownloadManager.startDownload(info);

        } else {
            ToastUtils.show(VideoDownloadActivity.this, "下载校验失败，稍后重试");
        }
    }

    private VidSts getVidSts(String vid) {
        // The single VidSts is reused and only its vid changes per call, so all downloads share
        // one set of credentials.
        if (vidSts != null) {
            vidSts.setVid(vid);
            Log.e("TAG", "mMediaInfo vid ==" + vid);
        } else {
            // 尚未获取 STS 鉴权信息时重新请求
            initSts();
        }
        // Returns the field as it stands once initSts returns. initSts assigns it only inside its
        // response handler, so a caller can still get null here and needs a later tap.
        return vidSts;
    }

    private void initSts() {
        SchoolApiClient client = new SchoolApiClient(this);
        HashMap<String, Object> hashMap = new HashMap<>();

        // Sends an empty parameter map. On code 0 with non-null auth info it builds the VidSts,
        // and the vid is set later per download in getVidSts.
        client.sendNormalRequest(Urls.getShortVideoAuthUrl(), hashMap, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                int code = response.getInt("code");
                if (code == 0) {
                    StsAuthInfo authInfo = VideoHandler.getAuthInfo(data);
                    if (authInfo != null) {
                        vidSts = new VidSts();
                        // The region comes from the global player config rather than the response;
                        // the three keys come from the parsed auth info.
                        vidSts.setRegion(GlobalPlayerConfig.mRegion);
                        vidSts.setAccessKeyId(authInfo.getAccessKeyId());
                        vidSts.setSecurityToken(authInfo.getSecurityToken());
                        vidSts.setAccessKeySecret(authInfo.getAccessKeySecret());
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAliyunDownloadManager.removeDownloadInfoListener(mDownloadInfoListener);
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Opens MyDownloadActivity through SysUtils.startAct.
                SysUtils.startAct(this, new MyDownloadActivity());
                break;
        }
    }
}
