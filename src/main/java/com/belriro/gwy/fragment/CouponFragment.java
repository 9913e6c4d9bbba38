/*
 * Shows one tab of coupons, picked by the "type" argument, as a paged list fetched by POST from
 * the coupon list URL. First load and pull-to-refresh both go through loadData, which resets to
 * page 1, while reaching the end of the list moves pageIndex on and asks for the next page. The
 * shared isLoading flag keeps requests from overlapping until a reply arrives. The reply handler
 * clears or appends items, sets the load-more footer, swaps in the empty view when nothing is left
 * and reports the count to the host CouponActivity's tab title.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.volley.Request;
import com.baijiayun.glide.Glide;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.CouponInfo;
import com.belriro.entity.EventBusInfo;
import com.belriro.gwy.CouponActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.CouponAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.CourseHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment extends NewBaseFragment {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.ll_no_coupon)
    LinearLayout mNoCouponLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private CouponAdapter mCouponAdapter;
    /**
     * Given to the adapter in initViewData and never reassigned; the reply handler changes it in
     * place and then calls notifyDataSetChanged.
     */
    private List<CouponInfo> couponInfoList = new ArrayList<>(15);

    private String type;
    private boolean isLoading;
    /**
     * One-based page number: loadData sets it to 1, onLoadMore raises it, and a failed load-more
     * lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Also the end-of-data threshold: a reply shorter than this means there are no further pages.
     */
    private int pageSize = 15;

    /**
     * The type goes into the arguments Bundle under "type", which Android restores when the
     * fragment is recreated, and initData reads it back from there.
     */
    public static CouponFragment newInstance(String type) {
        CouponFragment mCouponFragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        mCouponFragment.setArguments(args);
        return mCouponFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initData() {

        Bundle args = getArguments();
        if(args != null) {
            // With no arguments, type stays null; the request then sends a null "tab", and the tab
            // title update uses index 1 because "valid".equals(null) is false.
            type = args.getString("type");
        }
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.useDefaultLoadMore();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide is paused while the list moves and resumed once it is idle, so images only
                // start loading after scrolling stops.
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
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page moves on only when its request goes out.
            if (!isLoading) {
                pageIndex++;
                getDataRequest();
            }
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // Posts an event with code 6 and closes the host activity; the position is ignored, so
            // every coupon row acts the same, as does the adapter's own listener below.
            EventBus.getDefault().post(new EventBusInfo(6));
            getActivity().finish();
        }
    };

    @Override
    protected void initViewData() {
        mCouponAdapter = new CouponAdapter(couponInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                EventBus.getDefault().post(new EventBusInfo(6));
                getActivity().finish();
            }
        });
        mRecyclerView.setAdapter(mCouponAdapter);

    }

    @Override
    public void loadData() {

        // While a request is in flight a refresh is dropped; the spinner started by the swipe is
        // stopped when that earlier reply comes in.
        if(isLoading)
            return;

        // Runs later from the current thread's message queue, after this method returns; the null
        // check covers a view that is gone by then. The footer is reset to "more to load" for the
        // new first page.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });

        // Must be set before the request so the reply handler sees page 1 and replaces the list
        // instead of appending.
        pageIndex = 1;
        getDataRequest();
    }

    private void getDataRequest() {
        // Cleared only in handleResponse, so no further refresh or load-more starts until a reply
        // arrives.
        isLoading = true;
        MobileApiClient apiClient = new MobileApiClient(getActivity());
        Map<String, Object> reqParams = new HashMap<>();
        reqParams.put("tab", type);
        reqParams.put("page", pageIndex);
        reqParams.put("size", pageSize);
        apiClient.sendNormalRequest(Request.Method.POST, Urls.getCouponListUrl(), reqParams, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // getInt throws JSONException when "code" is missing, so in that case nothing
                // below runs.
                int code = response.getInt("code");
                isLoading = false;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // A failed first page leaves the list and the footer unchanged; only the spinner
                // is stopped above.
                if (code == 0 && data != null) {

                    if(pageIndex == 1)
                        couponInfoList.clear();

                    List<CouponInfo> list = CourseHandler.getCouponInfoList(data);
                    couponInfoList.addAll(list);

                    // With pageSize 15, a reply of 9 items turns load-more off; exactly 15 keeps
                    // it on, even if the next page turns out to be empty.
                    if (list.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }

                    mCouponAdapter.notifyDataSetChanged();
                    // The empty view and the list are shown one at a time. The host tab title then
                    // gets index 0 for type "valid", 1 for any other type, and the total count
                    // over all loaded pages.
                    if (couponInfoList.isEmpty()) {
                        mNoCouponLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mNoCouponLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                    ((CouponActivity)getActivity()).updateTabTitle("valid".equals(type) ? 0 : 1, couponInfoList.size());
                } else if (pageIndex > 1) {
                    // A failed load-more gives its page back and ends the load.
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mRefreshLayout != null)
            mRefreshLayout.setRefreshing(false);
    }
}
