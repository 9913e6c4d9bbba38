/*
 * Shows a paged list of moods in a swipe-to-refresh recycler list, opening a detail screen when a
 * row is tapped. The root view is inflated and initialised once, cached in rootView, and returned
 * again by later onCreateView calls. Pull-to-refresh and updateData both go through loadData,
 * which resets pageIndex to 1. Load-more increments pageIndex. Both then call getDataRequest,
 * whose response handler clears moodInfoList for page 1, appends the parsed moods and notifies the
 * adapter. The list is shared by the adapter, the row click listener and the response handler.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.baijiayun.glide.Glide;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.MoodInfo;
import com.belriro.gwy.BaseFragment;
import com.belriro.gwy.MoodDetailActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.MoodAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.RecommentHandler;
import com.belriro.util.Urls;
import com.belriro.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心情
 */

public class MoodFragment extends BaseFragment {

    /**
     * Each call builds a new fragment with no arguments.
     */
    public static MoodFragment newInstance() {
        return new MoodFragment();
    }
    private Unbinder unbinder;
    private SwipeRefreshLayout mRefreshLayout;
    private ImageView mCreateIv;
    private SwipeRecyclerView mRecyclerView;
    private MoodAdapter mMoodAdapter;

    /**
     * Handed to MoodAdapter in initViewData. The response handler clears and appends to it and
     * then calls notifyDataSetChanged, which is how the rows change.
     */
    private List<MoodInfo> moodInfoList = new ArrayList<>();
    /**
     * This is a 1-based page number. loadData sets it to 1, each load-more adds 1, and a failed
     * later page steps it back by one.
     */
    private int pageIndex = 1;
    /**
     * Sent as the request size and also used as the full-page threshold. A reply with fewer than
     * 15 moods ends load-more.
     */
    private int pageSize = 15;
    private View rootView = null; 


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and initialises. initViews must run before initEvent,
        // because initEvent attaches listeners to the views that initViews looks up.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mood, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initEvent();
            initViewData();
        }
        // A cached rootView can still be attached to the previous container. A View can have only
        // one parent, so adding it again without detaching would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mCreateIv = rootView.findViewById(R.id.iv_create);
        mCreateIv.setVisibility(View.GONE);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image requests are paused while the list is dragged or flinging, and
                // resumed once it settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getActivity()).resumeRequests();
                } else {
                    Glide.with(getActivity()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.grayB)));
        // Turns on the recycler's built-in load-more, whose listener initEvent sets to
        // mLoadMoreListener.
        mRecyclerView.useDefaultLoadMore();
    }

    private void initViewData() {
        // Fills the list with 15 empty MoodInfo rows so it shows content before any reply. The
        // first successful page-1 reply clears them.
        for (int i = 0; i < 15; i++) {
            moodInfoList.add(new MoodInfo());
        }
        mMoodAdapter = new MoodAdapter(moodInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail is opened for the tapped mood's id; placeholder rows have none.
                int id = moodInfoList.get(position).getId();
                if (id > 0) {
                    startActivity(new Intent(getActivity(), MoodDetailActivity.class).putExtra("tweet_id", id));
                }
            }
        });
        mRecyclerView.setAdapter(mMoodAdapter);
    }


    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
        mCreateIv.setOnClickListener(this);
    }

    /**
     * A public way to reload from page 1, on the same path as pull-to-refresh.
     */
    public void updateData() {
       loadData();
    }

    /**
     * 刷新。
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //.....加载数据
            loadData();
        }
    };


    /**
     * 加载更多。
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page is advanced before the request is sent. For example, pageIndex 2 becomes 3
            // and page 3 is asked for; if that reply fails, the handler sets pageIndex back to 2.
            pageIndex++;
            getDataRequest();
        }
    };

    /**
     * RecyclerView的Item点击监听。Rows open the detail through the adapter's listener, so this one
     * does nothing (a tap would otherwise open the detail twice).
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };


    private void loadData() {
        // The spinner is shown on a later pass of the current thread's looper. The null check
        // covers updateData being called before onCreateView has found the views.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                }
            }
        });
        // Reset before the request, so page 1 is asked for and its reply replaces the list.
        pageIndex = 1;
        getDataRequest();
    }

    private void getDataRequest() {
        HttpApiClient client = new HttpApiClient(getActivity());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", pageIndex);
        map.put("size", pageSize);
        // The answer is placed by the page it was asked for, even if a refresh reset pageIndex since.
        final int page = pageIndex;
        client.sendNormalRequest(Request.Method.GET, Urls.getMyTweetListUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // The spinner is stopped on every reply, whether it succeeded or not.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                // Only a zero code with a data object changes the list; otherwise the list stays
                // as it was, and a later page goes back to the page before.
                if (response.optInt("code") == 0 && data != null) {
                    List<MoodInfo> moodList = RecommentHandler.getMoodList(data);
                    if (page == 1) {
                        moodInfoList.clear();
                    }
                    moodInfoList.addAll(moodList);
                    // Example with pageSize 15: a reply of 9 moods calls loadMoreFinish(false,
                    // false), and a reply of 15 calls loadMoreFinish(false, true).
                    if (moodList.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    mMoodAdapter.notifyDataSetChanged();
                } else if (page > 1) {
                    pageIndex = page - 1;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unbinder exists only if onCreateView inflated the view.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
