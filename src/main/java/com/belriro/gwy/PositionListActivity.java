/*
 * Shows a paged list of job positions fetched by POST and filtered by education, political status,
 * work years, major and area, with pull-to-refresh, scroll-to-load-more and a per-row request that
 * marks a position as added. Filter values come first from the launching Intent, go out to a
 * filter screen and an area screen via startActivityForResult, and come back in onActivityResult,
 * which rewrites the shared filter fields and reloads from page 1. pageIndex is the shared cursor:
 * refresh and reload reset it to 1, load-more advances it, and the response handler reads it to
 * choose between replacing and appending to positionInfoList. On start it also caches area data
 * from a separate GET request in ConfigManager.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.android.volley.Request;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.PositionInfo;
import com.belriro.gwy.adapter.PositionAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.PositionHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionListActivity extends NewBaseActivity {
    /**
     * Request codes let onActivityResult tell the filter screen's result (34) from the area
     * screen's (35); any other code is ignored.
     */
    private static final int FILTER_REQUEST_CODE = 34;
    private static final int AREA_REQUEST_CODE = 35;

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.iv_xiabiao)
    ImageView ivXiabiao;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;

    /**
     * Backing list shared by reference with the adapter, so it is changed in place and the adapter
     * notified rather than replaced.
     */
    private List<PositionInfo> positionInfoList = new ArrayList<>();
    private PositionAdapter mPositionAdapter;

    private String grade;
    private String zzmm;
    private String workyear;
    private String major;
    private String province_id;
    private String city_id;
    /**
     * Count shown in tvPositionCount; set from each list response and incremented locally after a
     * successful add, without refetching.
     */
    private int jobDiffCount;
    /**
     * 1-based page cursor sent as 'page'; pageSize 20 is sent as 'size' and also decides whether
     * another page is expected.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private String aid;
    /**
     * Combined area filter sent as 'city_ids', built in onActivityResult from province_id and
     * city_id; null until an area is chosen, and then the parameter is omitted.
     */
    private String city_ids;
    private String departs_name;
    @BindView(R.id.tv_position_count)
    TextView tvPositionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_list);
        ButterKnife.bind(this);

        // initData must run first so aid and the filter fields are set before initViewData issues
        // the first list request; listeners are attached before that request too.
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        departs_name = getIntent().getStringExtra("departs_name");
        grade = getIntent().getStringExtra("grade");
        major = getIntent().getStringExtra("major");
        zzmm = getIntent().getStringExtra("zzmm");
        workyear = getIntent().getStringExtra("workyear");
        aid = getIntent().getStringExtra("aid");
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    private void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
        mPositionAdapter = new PositionAdapter(positionInfoList, this, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only rows not yet added (is_addjob 0) send the add request; after success the
                // flag becomes 1, so a second tap on the same row does nothing.
                if (positionInfoList.get(position).getIs_addjob() == 0) {
                    addPositionRequest(position, positionInfoList.get(position).getId());
                }
            }
        });
        mRecyclerView.setAdapter(mPositionAdapter);

        loadData();
        getProvincesListRequest();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Shows the spinner by hand because this path is not started by a swipe gesture, then
        // restarts from page 1 so the response replaces the current list.
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getPositionListRequest();
    }

    private void getPositionListRequest() {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        // aid is always sent, even when the launching Intent had none; the other filters are added
        // only when non-empty, so a null or "" value means no constraint.
        params.put("aid", aid);
        if (!TextUtils.isEmpty(major)) {
            params.put("major", major);
        }
        if (!TextUtils.isEmpty(zzmm)) {
            params.put("politics", zzmm);
        }
        if (!TextUtils.isEmpty(workyear)) {
            params.put("pwork", workyear);
        }
        if (!TextUtils.isEmpty(grade)) {
            params.put("edu", grade);
        }
        if (!TextUtils.isEmpty(city_ids)) {
            params.put("city_ids", city_ids);
        }

        apiClient.sendNormalRequest(Request.Method.POST, Urls.getPositionListUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject dataObject) throws JSONException {
                // The spinner is stopped for every response, success or not, through a Handler on
                // the calling thread's Looper, which runs it after this callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                if (jsonObject.optInt("code") == 0 && dataObject != null) {
                    // Page 1 replaces the list (refresh, filter or area change) while later pages
                    // append; a failed page-1 request leaves the old rows in place.
                    if (pageIndex == 1) {
                        positionInfoList.clear();
                        mPositionAdapter.notifyDataSetChanged();
                    }
                    jobDiffCount = dataObject.optInt("jobdiff_count");
                    List<PositionInfo> pageList = PositionHandler.getPositionInfoList(dataObject);
                    positionInfoList.addAll(pageList);
                    mPositionAdapter.notifyDataSetChanged();

                    tvPositionCount.setText(String.valueOf(jobDiffCount));

                    // The empty placeholder swaps in only when the whole list, not just this page,
                    // is empty.
                    if (positionInfoList.isEmpty()) {
                        llNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                    // A page shorter than pageSize, e.g. 13 rows against 20, passes false as the
                    // second argument to loadMoreFinish; a full page of 20 passes true, leaving
                    // further load-more calls possible.
                    if (pageList.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                } else if (pageIndex > 1) {
                    // A failed load-more gives its page back and ends the load.
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }


            }
        });
    }

    private void addPositionRequest(final int position, String id) {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", id);
        params.put("aid", aid);

        apiClient.sendNormalRequest(Request.Method.POST, Urls.getAddJobUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject dataObject) throws JSONException {
                // The loading dialog is hidden on any response; only code 0 marks the row added,
                // redraws just that row and bumps the visible count, e.g. from 7 to 8.
                hideLoading();
                if (jsonObject.optInt("code") == 0) {
                    positionInfoList.get(position).setIs_addjob(1);
                    mPositionAdapter.notifyItemChanged(position);
                    tvPositionCount.setText(String.valueOf(++jobDiffCount));
                }
            }
        });

        showLoading(this);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            getPositionListRequest();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Advances the cursor before the request, so the response handler sees pageIndex > 1
            // and appends instead of replacing.
            pageIndex += 1;
            getPositionListRequest();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // Opens the detail screen with the row's post_id, a different field from the id that
            // addPositionRequest sends.
            startActivity(new Intent(PositionListActivity.this, PositionDetailActivity.class)
                    .putExtra("position_id",positionInfoList.get(position).getPost_id()));
        }
    };

    /**
     * One handler serves all four clickable views, dispatched on view id; the area and filter
     * screens receive the current selection so they can start from it, and report back through
     * onActivityResult.
     */
    @OnClick({R.id.iv_back, R.id.rl_position, R.id.rl_filter, R.id.rl_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_position:
                startActivity(new Intent(this, MyPositionListActivity.class));
                break;
            case R.id.rl_city:
                Intent areaIntent = new Intent(this, PositionAreaActivity.class);
                areaIntent.putExtra("province_id", province_id);
                areaIntent.putExtra("city_id", city_id);
                startActivityForResult(areaIntent, AREA_REQUEST_CODE);
                break;
            case R.id.rl_filter:
                Intent filterIntent = new Intent(this, PositionFilterActivity.class);
                filterIntent.putExtra("FROM", "PositionListActivity");
                filterIntent.putExtra("grade", grade);
                filterIntent.putExtra("zzmm", zzmm);
                filterIntent.putExtra("workyear", workyear);
                filterIntent.putExtra("major", major);
                startActivityForResult(filterIntent, FILTER_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (FILTER_REQUEST_CODE == requestCode) {
            // A cancelled screen or missing data leaves filters and list unchanged; a returned
            // extra that is absent becomes null, which getPositionListRequest treats as no filter.
            if (RESULT_OK == resultCode && null != data){
                grade = data.getStringExtra("grade");
                major = data.getStringExtra("major");
                zzmm = data.getStringExtra("zzmm");
                workyear = data.getStringExtra("workyear");
                loadData();
            }
        } else if (AREA_REQUEST_CODE == requestCode) {
            if (RESULT_OK == resultCode && null != data) {
                province_id = data.getStringExtra("province_id");
                city_id = data.getStringExtra("city_id");
                // When city_id contains "999" only the province id is sent; otherwise both are
                // joined, e.g. province 11 and city 1101 give "11,1101".
                if (!TextUtils.isEmpty(city_id) && city_id.contains("999")) {
                    city_ids = province_id;
                } else {
                    city_ids = province_id + "," + city_id;
                }
                // The city selector switches to white text, a red background and a white triangle
                // to show that an area filter is active.
                tvCity.setText(data.getStringExtra("city_name"));
                tvCity.setTextColor(Color.WHITE);
                rlCity.setBackgroundResource(R.drawable.common_red_2dp);
                ivXiabiao.setImageResource(R.drawable.ic_white_triangle);
                loadData();
            }
        }
    }

    private void getProvincesListRequest() {
        HttpApiClient apiClient = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        apiClient.sendNormalRequest(Request.Method.GET, Urls.getPositionHomeUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject dataObject) throws JSONException {
                hideLoading();
                // This client reports success as code 200, unlike the 0 checked on MobileApiClient
                // responses above; the version and provinces strings are stored as-is in
                // ConfigManager.
                if (jsonObject.optInt("code") == 200 && dataObject != null) {
                    String version = dataObject.optString("version");
                    String provinces = dataObject.optString("provinces");
                    ConfigManager.instance().setPositionAreaVersion(version);
                    ConfigManager.instance().setPositionArea(provinces);
                }
            }
        });
    }
}
