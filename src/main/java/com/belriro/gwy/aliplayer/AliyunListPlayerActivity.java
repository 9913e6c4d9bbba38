/*
 * Shows a vertically paged list of short videos in the Aliyun list player. The list is seeded from
 * videos passed in the launching intent and extended by paged POST requests. Playback needs STS
 * credentials first: initSts fetches them and sets them on the player view, and only then either
 * shows the given list or requests a page. Pull-to-refresh reloads page 1 and load-more asks for
 * the next page. The shared mIsLoadMore flag tells updateView whether to replace the list or
 * append to it, and startPosition decides whether to jump to an item afterwards.
 */
package com.belriro.gwy.aliplayer;

import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.aliyun.player.aliyunplayerbase.bean.AliyunVideoListBean;
import com.aliyun.player.aliyunplayerbase.util.NetWatchdog;
import com.aliyun.player.source.StsInfo;
import com.android.volley.Request;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.StsAuthInfo;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.NewBaseActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.aliplayer.view.AliyunListPlayerView;
import com.belriro.parse.VideoHandler;
import com.belriro.util.Urls;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AliyunListPlayerActivity extends NewBaseActivity {

    private NetWatchdog mNetWatchDog;

    /**
     * Set to false by onRefresh and true by onLoadMore. updateView reads it to choose between
     * replacing and appending, and getDataRequest reads it to roll back pageIndex when a load-more
     * page fails.
     */
    private boolean mIsLoadMore = false;
    private AliyunListPlayerView mListPlayerView;
    private ImageView mBackImageView;

    /**
     * Sent as the page parameter. It starts from the intent's PAGE_INDEX, is reset to 1 on refresh
     * and is incremented on load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private String cateid;//分类id

    private int currentPage = 1;//当前页面
    /**
     * Item to start playing after the next updateView. Any negative value, such as the -99 set by
     * refresh and load-more, skips the jump.
     */
    private int startPosition = 0;

    @Override
    public TransitionManager getContentTransitionManager() {
        return super.getContentTransitionManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliyun_list_player);
        // Views must be found before initListener attaches listeners to mListPlayerView and
        // mBackImageView. initData comes last because its request callback uses the player view.
        initView();
        initListener();

        initData();
    }

    private void initData() {

        currentPage = getIntent().getIntExtra("PAGE_INDEX",1);
        LogUtil.e("pageIndex ","currentPage =="+currentPage);
        pageIndex = getIntent().getIntExtra("PAGE_INDEX",1);

        String nid = getIntent().getStringExtra("NOTID");
        cateid  = getIntent().getStringExtra("cateid");
        List<VideoInfo> videoInfoList = (List<VideoInfo>) getIntent().getSerializableExtra("SMALL_VIDEO_LIST");
        // Finds the index of the item whose id equals the NOTID extra; for example, a match on the
        // third entry makes startPosition 2. With no match, a null list or an empty nid it stays
        // 0, so playback starts at the first item.
        if(!TextUtils.isEmpty(nid) && videoInfoList != null){
            for (int i = 0; i < videoInfoList.size(); i++) {
                if(nid.equals(videoInfoList.get(i).getId())){
                    startPosition = i;
                    break;
                }
            }
        }

        List<AliyunVideoListBean.VideoDataBean.VideoListBean> videoListBeans = new ArrayList<>();
        if (videoInfoList != null) {
            for (int i = 0; i < videoInfoList.size(); i++) {

                AliyunVideoListBean.VideoDataBean.VideoListBean videoListBean = new AliyunVideoListBean.VideoDataBean.VideoListBean();
                VideoInfo videoInfo = videoInfoList.get(i);
                videoListBean.setVideoId(videoInfo.getAlivid());
                videoListBean.setId(videoInfo.getId());
                // Items from the intent are marked as passed censorship and use the cover image as
                // both first frame and cover.
                videoListBean.setCensorStatus("success");
                videoListBean.setFirstFrameUrl(videoInfo.getCover_image());
                videoListBean.setCoverUrl(videoInfo.getCover_image());
                videoListBean.setTitle(videoInfo.getTitle());

                videoListBean.setCover_avator(videoInfo.getCover_avator());
                videoListBean.setNickname(videoInfo.getNickname());
                videoListBean.setScan_num(videoInfo.getScan_num());
                videoListBeans.add(videoListBean);
            }
        }
        // The list is not shown directly. It is handed to initSts, whose callback calls updateView
        // only after STS credentials are set on the player.
        initSts(false,videoListBeans);

    }

    private void initView() {
        mListPlayerView = findViewById(R.id.list_player_view);

        mBackImageView = findViewById(R.id.iv_back);

    }

    private void refreshListDatas() {
        // With a null list the credentials are fetched again, but the callback's updateView call
        // returns without change because updateView ignores a null list. The page-1 data comes
        // from the getDataRequest below, which is sent here and not from that callback.
        initSts(false,null);
        pageIndex = 1;
        getDataRequest();
    }

    /**
     * 获取视频列表
     */
    private void getDataRequest() {
        MobileApiClient mApiClient = new MobileApiClient(this);
        final Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("size", pageSize);

        params.put("cateid", cateid);
        mApiClient.sendNormalRequest(Request.Method.POST, Urls.getSmallVideoUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Only code 0 with a data object updates the list. Any other code during a
                // load-more undoes the pageIndex increment, so the same page is asked for next
                // time. The refresh indicator is hidden in every case.
                if (response.optInt("code") == 0) {
                    if(data != null){
                       List<AliyunVideoListBean.VideoDataBean.VideoListBean> videoListBeans =  VideoHandler.getAliVideoList(data);
                       updateView(videoListBeans);
                    }

                } else if (mIsLoadMore) {
                    pageIndex--;
                }
                if(mListPlayerView != null){
                    mListPlayerView.hideRefresh();
                }

            }
        });
    }

    private void updateView(List<AliyunVideoListBean.VideoDataBean.VideoListBean> videoListBeans) {

        if(mListPlayerView != null && videoListBeans != null){
            SparseArray<String> correlationTable = null;
            // A refresh or the first load replaces the list and starts an empty table. Load-more
            // keeps the existing table and appends to it, so its keys continue from the old size.
            if (!mIsLoadMore) {
                // 新建Position与vid的对应表
                correlationTable = new SparseArray<>();
                mListPlayerView.setData(videoListBeans);
            } else {
                // 组装ApsaraVid与Position对应关系
                correlationTable = mListPlayerView.getCorrelationTable();
                mListPlayerView.addMoreData(videoListBeans);
            }

            // 这里维护一个positionId和vid的对应表
            int mLastSize = correlationTable.size();
            for (int i = 0; i < videoListBeans.size(); i++) {
                int positionId = videoListBeans.size();
                String uid = UUID.randomUUID().toString();
                mListPlayerView.addVid(videoListBeans.get(i).getVideoId(), uid);
                correlationTable.put(mLastSize + i, uid);
            }
            mListPlayerView.setCorrelationTable(correlationTable);
            // Only the initial load jumps to an item; refresh and load-more leave startPosition
            // negative.
            if (startPosition >= 0) {
                mListPlayerView.startByPosition(startPosition);
            }
        }
    }

    /**
     * Requests STS credentials with no parameters. On code 0, with parsed credentials and a live
     * view, it sets them on the player and then either fetches a page (isRefresh) or shows
     * videoListBeans. On any other outcome it only hides the loading dialog.
     */
    private void initSts(final boolean isRefresh,final List<AliyunVideoListBean.VideoDataBean.VideoListBean> videoListBeans) {
        SchoolApiClient mApiClient = new SchoolApiClient(this);

        HashMap<String, Object> params = new HashMap<>();
        mApiClient.sendNormalRequest(Urls.getShortVideoAuthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {

                hideLoading();
                if (response.getInt("code") == 0) {
                    StsAuthInfo stsAuthInfo = VideoHandler.getAuthInfo(data);
                    if (stsAuthInfo != null && mListPlayerView != null) {
                        StsInfo stsInfo = new StsInfo();
                        stsInfo.setAccessKeyId(stsAuthInfo.getAccessKeyId());
                        stsInfo.setSecurityToken(stsAuthInfo.getSecurityToken());
                        stsInfo.setAccessKeySecret(stsAuthInfo.getAccessKeySecret());
                        mListPlayerView.setStsInfo(stsInfo);
                        if(isRefresh){
                            getDataRequest();
                        }else{
                            updateView(videoListBeans);
                        }
                    }
                }
            }
        });

        // The loading dialog is shown once the request has been issued; hideLoading in the
        // callback closes it.
        showLoading(this,"请稍等");
    }

    private void initListener() {
        // 网络监听器
        mNetWatchDog = new NetWatchdog(this);
        mNetWatchDog.setNetChangeListener(new MyNetChangeListener(this));
        mNetWatchDog.setNetConnectedListener(new MyNetConnectedListener(this));

        // 下拉刷新，上拉加载更多事件回调
        mListPlayerView.setOnRefreshDataListener(new MyOnRefreshListener(this));

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(false);
        }
        if (mNetWatchDog != null) {
            mNetWatchDog.startWatch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both onPause and onStop mark the player as backgrounded. onStart and onResume clear the
        // flag.
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(true);
        }
        if (mNetWatchDog != null) {
            mNetWatchDog.stopWatch();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListPlayerView != null) {
            // Releases the player view when the activity is destroyed.
            mListPlayerView.destroy();
        }
    }
    /**
     * 网络连接状态监听者
     */
    private static class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        /**
         * A weak reference keeps the watchdog from holding a finished activity in memory; once it
         * is cleared, callbacks are dropped.
         */
        private final WeakReference<AliyunListPlayerActivity> weakReference;

        public MyNetConnectedListener(AliyunListPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onNetUnConnected();
            }
        }
    }

    private void onReNetConnected(boolean isReconnect) {
    }

    private void onNetUnConnected() {
    }

    /**
     * 动态网络状态监听者
     */
    private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {
        /**
         * Weakly held for the same reason as in MyNetConnectedListener.
         */
        private WeakReference<AliyunListPlayerActivity> weakReference;

        public MyNetChangeListener(AliyunListPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onWifiTo4G() {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onWifiTo4G();
            }
        }

        @Override
        public void on4GToWifi() {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.on4GToWifi();
            }
        }

        @Override
        public void onNetDisconnected() {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onNetDisconnected();
            }
        }
    }

    private void onWifiTo4G() {
        // wifi切为4G
    }
    private void on4GToWifi() {
        //4G切为wifi
    }
    private void onNetDisconnected() {
        // 网络连接断开
    }

    /**
     * 下拉刷新和加载更多事件监听器
     */
    private static class MyOnRefreshListener implements AliyunListPlayerView.OnRefreshDataListener {
        /**
         * Weakly held so the player view's listener does not keep the activity in memory; events
         * are ignored once it is cleared.
         */
        private WeakReference<AliyunListPlayerActivity> weakReference;

        public MyOnRefreshListener(AliyunListPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void onRefresh() {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onRefresh();
            }
        }

        @Override
        public void onLoadMore() {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onLoadMore();
            }
        }
    }

    private void onRefresh() {
        // A refresh replaces the list and must not jump to a stored position, so startPosition is
        // made negative.
        mIsLoadMore = false;
        startPosition = -99;
        refreshListDatas();
    }

    private void onLoadMore() {
        // Load-more appends items without moving the user to another item.
        startPosition = -99;
        mIsLoadMore = true;
        // The page number is incremented before the request, and rolled back if the request
        // fails.
        pageIndex++;
        getDataRequest();
    }




}
