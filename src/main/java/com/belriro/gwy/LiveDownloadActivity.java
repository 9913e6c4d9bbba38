/*
 * Shows a live course's chapters fetched from the school API and lets the user download a
 * chapter's playback through the Baijiayun download manager, or swipe a row to delete its task.
 * initData reads the course id, name and cover from the intent and sets up the download manager;
 * initView then builds the list, whose adapter is given that manager. downloadChapterInfoList is
 * shared with the adapter and read by position in both the item click and the swipe handler. The
 * adapter's callback calls getChapterList again, which replaces the list contents from the server.
 */
package com.belriro.gwy;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.db.dao.CommonDaoUtils;
import com.belriro.db.dao.DaoUtilsStore;
import com.belriro.entity.CourseVideoInfo;
import com.belriro.entity.DownloadChapterInfo;
import com.belriro.gwy.adapter.LiveDownChapterAdapter;
import com.belriro.gwy.bjy.BjyDownloadService;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.VideoHandler;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播课下载
 */

public class LiveDownloadActivity extends NewBaseActivity{
    private static final String TAG = "LiveDownloadActivity";
    /**
     * Defaults to 0 when the intent has no "course_id" extra; sent as the courseId request
     * parameter and placed first in each task's extra info.
     */
    private int course_id;
    private String course_name;
    private String course_cover;
    /**
     * Shared by reference with the adapter, so getChapterList changes it in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<DownloadChapterInfo> downloadChapterInfoList = new ArrayList<>();
    private CommonDaoUtils<CourseVideoInfo> videoInfoCommonDaoUtils;

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rv_chapter)
    SwipeMenuRecyclerView rvChapter;
    private LiveDownChapterAdapter downChapterAdapter;
    private DownloadManager downloadManager;
    /**
     * Order handed to setPreferredDefinitionList: 720P first, then SHD, HD, SD, and 1080P last.
     */
    private List<VideoDefinition> definitionList = new ArrayList<>(Arrays.asList(VideoDefinition._720P, VideoDefinition.SHD, VideoDefinition.HD, VideoDefinition.SD,VideoDefinition._1080P));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_download);
        // Binding must come first because initView writes to the bound views.
        ButterKnife.bind(this);
        // initData must run before initView, since the adapter is built with downloadManager.
        initData();
        initView();
    }

    private void initData() {
        course_id = getIntent().getIntExtra("course_id", 0);
        course_cover = getIntent().getStringExtra("course_cover");
        course_name = getIntent().getStringExtra("course_name");
        videoInfoCommonDaoUtils = DaoUtilsStore.getInstance().getCourseVideoDaoUtils();

        downloadManager = BjyDownloadService.getDownloadManager(getApplicationContext());
        // All downloads are written to one folder under the external storage root; the trailing
        // slash is part of the path given.
        downloadManager.setTargetFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/gkt_video_downloaded/");
        downloadManager.setPreferredDefinitionList(definitionList);
        // Loads stored download info into the manager before the list is built, so getAllTasks can
        // see tasks from earlier sessions.
        downloadManager.loadDownloadInfo();
    }

    private void initView() {
        mTitleTv.setText("课程下载");
        tvSubmit.setText("已缓存");
        // The "已缓存" button is hidden, so its branch in onClick cannot be reached by a tap while it
        // stays gone.
        tvSubmit.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvChapter.setLayoutManager(layoutManager);// 布局管理器。
        rvChapter.setSwipeMenuCreator(swipeMenuCreator);
        rvChapter.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                // The menu is closed before any work, so the row closes even when the delete below
                // fails.
                closeable.smoothCloseMenu();
              try {
                  // The row position indexes the shared list; the chapter vid is parsed as a long
                  // and matched against each task's room id. If no task matches, nothing changes;
                  // a bad vid or position is only logged.
                  DownloadChapterInfo downloadChapterInfo = downloadChapterInfoList.get(adapterPosition);
                  DownloadTask task = getDownloadTask(Long.parseLong(downloadChapterInfo.getVid()));
                  if (task != null) {
                      downloadManager.deleteTask(task);
                      // Only the task is removed; the chapter stays in the list, and the refresh
                      // lets its row show the new download state.
                      downChapterAdapter.notifyDataSetChanged();
                  }
              }catch (Exception e){
                  e.printStackTrace();
              }
            }
        });

        downChapterAdapter = new LiveDownChapterAdapter(this, downloadChapterInfoList, downloadManager, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.e(TAG,"DownChapterAdapter onItemClick");
                // The chapter's vid is used as the playback room id, together with its token.
                DownloadChapterInfo downloadChapterInfo = downloadChapterInfoList.get(position);
                try {
                    // A vid that does not parse is only logged, so the tap does nothing.
                    newPlaybackDownloadTask(Long.valueOf(downloadChapterInfo.getVid()), downloadChapterInfo.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        rvChapter.setAdapter(downChapterAdapter);
        // The callback reloads the chapter list from the server, so rows reflect downloads that
        // have just finished.
        downChapterAdapter.setCallBackListener(new MyOnCallBackListener() {
            @Override
            public void onSubmit(String data) {
                //直播课已缓存完毕
                getChapterList(); //重新获取列表
            }
        });
        // First load; until the response arrives the list is empty.
        getChapterList();
    }

    /**
     * 直播章节列表
     */
    private void getChapterList() {
        SchoolApiClient schoolApiClient = new SchoolApiClient(LiveDownloadActivity.this);
        Map<String, Object> param = new HashMap<>();
        param.put("courseId", course_id);
        param.put("is_android", "1");
        schoolApiClient.sendNormalRequest("lesson/treeList", param, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
                // Any code other than 0 returns early and leaves the current list as it is.
                int ret = json.getInt("code");
                if (ret < 0 || ret != 0) {
                    return;
                }
                // Clear then addAll keeps the same list object the adapter holds;
                // notifyDataSetChanged then redraws every row.
                downloadChapterInfoList.clear();
                downloadChapterInfoList.addAll(VideoHandler.getDownloadChapterInfoList(data));
                downChapterAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 新建下载回放任务
     *
     * @param roomId 直播间id
     * @param token  视频播放token
     */
    @SuppressLint("CheckResult")
    private void newPlaybackDownloadTask(long roomId, String token) {
        // Joins the course fields with "&_&", e.g. id 12, name "Math", cover "c.png" gives
        // "12&_&Math&_&c.png&_&baijiayun"; a missing name or cover appears as "null".
        String extraInfo = course_id + "&_&" + course_name + "&_&" + course_cover + "&_&baijiayun";
        downloadManager.newPlaybackDownloadTask("playback", roomId, 0, token, extraInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadTask>() {
                    @Override
                    public void accept(DownloadTask downloadTask) throws Exception {
                        LogUtil.e("TAG",downloadTask.getVideoDownloadInfo().toString());
                        // The adapter is refreshed before start so the new task's row appears at
                        // once.
                        downChapterAdapter.notifyDataSetChanged();
                        downloadTask.start();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtils.show(LiveDownloadActivity.this, "下载出错，请重新尝试");
                    }
                });

    }

    /**
     * Linear search over all manager tasks; returns the first whose room id matches, or null when
     * none does.
     */
    private DownloadTask getDownloadTask(long roomId) {
        for (DownloadTask downloadTask : downloadManager.getAllTasks()) {
            if (downloadTask.getVideoDownloadInfo().roomId == roomId) {
                return downloadTask;
            }
        }
        return null;
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftSwipeMenu, SwipeMenu rightSwipeMenu, int viewType) {
            // The delete button's width comes from the del_item_height dimension; its height
            // matches the row.
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            SwipeMenuItem deleteItem = new SwipeMenuItem(LiveDownloadActivity.this)
                    .setText("删除")
                    .setBackgroundColor(Color.RED)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only one right-side item is added, so the swipe listener deletes without checking
            // menuPosition or direction.
            rightSwipeMenu.addMenuItem(deleteItem);
        }
    };

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClick(View v) {
        // Back closes this screen; the submit button opens MyDownloadActivity through
        // SysUtils.startAct.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_submit:
                SysUtils.startAct(LiveDownloadActivity.this, new MyDownloadActivity());
                break;
        }
    }

}
