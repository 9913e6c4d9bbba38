/*
 * Shows short videos of one category in a two-column list, fetched page by page from a POST
 * endpoint. onResume and pull-to-refresh reload from page 1, setVideoType switches the category
 * and reloads, and reaching the end of the list asks for the next page. Every fetch goes through
 * getDataRequest, which shares pageIndex, isLoading and videoInfoList with these listeners. Its
 * response handler replaces the list for page 1 and appends for later pages. Tapping an item opens
 * the player with only the page of videos that holds that item.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.android.volley.Request;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.SmallVideoAdapter;
import com.belriro.gwy.aliplayer.AliyunListPlayerActivity;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.VideoHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.Urls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideoFragment extends NewBaseFragment {
    /**
     * newInstance creates this on its first call and returns the same instance after that.
     */
    private static SmallVideoFragment mSmallVideoFragment;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private SmallVideoAdapter smallVideoAdapter;
    /**
     * Set when a request starts and cleared only when an answer for the current category arrives.
     * Refresh and load-more skip their work while it is set.
     */
    private boolean isLoading;
    private List<VideoInfo> videoInfoList = new ArrayList<>();
    /**
     * Page numbers start at 1. loadData and setVideoType reset it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Starts empty. onResume loads whenever the stored learning area differs from this value.
     */
    private String areaId = "";
    private String cateid;

    public static SmallVideoFragment newInstance() {
        if (mSmallVideoFragment == null) {
            mSmallVideoFragment = new SmallVideoFragment();
        }
        return mSmallVideoFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_small_video_list;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mRecyclerView.useDefaultLoadMore();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    @Override
    protected void initViewData() {
        // The adapter's own click callback does nothing; opening the player goes through
        // mItemClickListener, set in initEvent.
        smallVideoAdapter = new SmallVideoAdapter(videoInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        mRecyclerView.setAdapter(smallVideoAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        String learnAreaId = ConfigManager.instance().getLearnAreaId();
        if (!areaId.equals(learnAreaId)) {
            areaId = learnAreaId;
            loadData();
        }
    }

    @Override
    public void loadData() {
        if (!isLoading) {
            // Starting the spinner is posted to run later, and the null check covers views that
            // were unbound by then. loadMoreFinish(false, true) is the same call made after a full
            // page, which reopens the footer.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if(mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(true);
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                }
            });
            pageIndex = 1;
            getDataRequest();
        }
    }
    /**
     * Unlike loadData, this ignores isLoading and sends a page-1 request at once. An older request
     * still out is dropped by the category check in the response handler.
     */
    public void setVideoType(String cateid) {
        this.cateid = cateid;
        pageIndex = 1;
        getDataRequest();
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    /**
     * 上拉加载。
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!isLoading) {
                // The page is raised before the request, so a failed answer has to step it back.
                pageIndex++;
                getDataRequest();
            }
        }
    };
    /**
     * item点击
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            startActivity(new Intent(getActivity(), AliyunListPlayerActivity.class)
                    .putExtra("SMALL_VIDEO_LIST", (Serializable) getVideoList(i))
                    .putExtra("PAGE_INDEX", (i / pageSize) + 1)
                    .putExtra("NOTID",videoInfoList.get(i).getId())
                    .putExtra("cateid",cateid));
        }
    };
    /**
     * Scans the whole list for items on the same page as index. For example, index 23 gives page
     * 2, so items 20 to 29 are collected, or fewer if the list ends sooner.
     */
    private List<VideoInfo> getVideoList(int index){
        int page = (index / pageSize);
        List<VideoInfo> list = new ArrayList<>();
        for(int j=0;j<videoInfoList.size();j++){
            int itemPage = (j / pageSize);
            if(itemPage == page){
                list.add(videoInfoList.get(j));
            }
        }
        return list;
    }

    private void getDataRequest() {
        isLoading = true;
        MobileApiClient mobileApiClient = new MobileApiClient(getContext());
        // Final so the response handler can compare the category that was sent with the current
        // one.
        final Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        params.put("cateid", cateid);
        mobileApiClient.sendNormalRequest(Request.Method.POST, Urls.getSmallVideoUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject resp,JSONObject data) throws JSONException {
                // An answer for a category left since is dropped; the newer request is still out.
                if (!TextUtils.equals(cateid, (String) params.get("cateid"))) {
                    return;
                }
                isLoading = false;
                // The views are unbound once the fragment is destroyed.
                if (mRecyclerView == null) {
                    return;
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // A non-zero code or missing data leaves the list as it was, though the spinner
                // has already stopped; a failed load-more goes back to its page.
                if (resp.optInt("code") == 0 && data != null) {
                    // The first page replaces what was shown; later pages are appended.
                    if (pageIndex == 1) {
                        videoInfoList.clear();
                    }
                    List<VideoInfo> list = VideoHandler.getSmallVideoList(data);
                    videoInfoList.addAll(list);
                    // A short page marks the end: 7 items out of 10 turns load-more off, while a
                    // full page of 10 keeps it on.
                    if (list.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    smallVideoAdapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A response that arrives after the views are unbound returns before it stops the spinner,
        // so the spinner is stopped here.
        if(mRefreshLayout !=null){
            mRefreshLayout.setRefreshing(false);
        }
    }
}
