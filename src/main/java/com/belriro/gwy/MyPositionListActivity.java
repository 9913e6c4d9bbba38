/*
 * Shows the user's saved positions as a paged list with pull-to-refresh, where rows can be toggled
 * as selected. Selected rows can be removed on the server, or two to five of them can be sent to a
 * comparison screen. Every load goes through getPositionListRequest, which reads the shared
 * pageIndex. Refresh and the first load set it to 1, so the reply replaces the rows, while
 * load-more raises it so the reply appends. The selection lives in the PositionInfo objects of
 * positionInfoList, which the adapter shares, and the two id builders read it back as comma-joined
 * strings.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.sdd.jss.swiperecyclerviewlib.widget.DefaultItemDecoration;
import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.PositionInfo;
import com.belriro.gwy.adapter.MyPositionAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.PositionHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPositionListActivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    private MyPositionAdapter myPositionAdapter;

    /**
     * The adapter is given this same list, so every change made here must be followed by a notify
     * call on myPositionAdapter.
     */
    private List<PositionInfo> positionInfoList = new ArrayList<>();

    /**
     * Page number sent as "page", starting at 1. Refresh and loadData reset it, load-more
     * increments it, and a failed load-more decrements it back.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page. A reply shorter than this marks the last page.
     */
    private int pageSize = 20;

    /**
     * Restarts at page 1 so the reply clears the list before appending.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> {
        pageIndex = 1;
        getPositionListRequest();
    };

    /**
     * Advances the page before requesting, so the reply appends after the rows already shown.
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = () -> {
        pageIndex++;
        getPositionListRequest();
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The row index is used directly on positionInfoList, so this relies on the list and
            // the adapter being in the same order.
            startActivity(new Intent(MyPositionListActivity.this, PositionDetailActivity.class).
                    putExtra("position_id", positionInfoList.get(position).getPost_id()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_position_list);
        // Binding must come before initView, initEvent and initViewData, since they all use the
        // bound views.
        ButterKnife.bind(this);

        initView();
        initEvent();
        initViewData();
    }

    private void initView() {
        ivImg.setImageResource(R.drawable.ic_trash);
    }

    private void initEvent() {

        //刷新事件
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        //item点击
        mRecyclerView.setOnItemClickListener(mItemClickListener);

        //加载更多
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    private void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.line),
                APPUtils.getScreenWidth(this), 15));

        mRecyclerView.useDefaultLoadMore();

        myPositionAdapter = new MyPositionAdapter(positionInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Flips the row's selected flag in place. getSelectedIds and getSelectedPostIds
                // read these flags later, so a page-1 reload that replaces the rows also drops the
                // selection.
                positionInfoList.get(position).setSelected(!positionInfoList.get(position).isSelected());
                myPositionAdapter.notifyDataSetChanged();
            }
        });

        mRecyclerView.setAdapter(myPositionAdapter);

        loadData();
    }


    private void loadData() {
        // Shows the spinner by hand, since this load does not come from a pull gesture.
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getPositionListRequest();
    }

    private void getPositionListRequest() {
        // Each request gets a new client. The listener reads pageIndex when the reply arrives, not
        // when the request is sent.
        MobileApiClient mApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        mApiClient.sendNormalRequest(Request.Method.POST, Urls.getJobListUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(final JSONObject result, final JSONObject data) throws JSONException {
                // A no-argument Handler uses the current thread's looper, so the spinner stops
                // after this callback has finished.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });

                // On a nonzero code or a null response the rows stay; a failed load-more gives its
                // page back.
                if (result.optInt("code") == 0 && data != null) {
                    // Page 1 means a fresh load, so the old rows are dropped before the new ones
                    // are added.
                    if (pageIndex == 1) {
                        positionInfoList.clear();
                        myPositionAdapter.notifyDataSetChanged();
                    }

                    List<PositionInfo> list = PositionHandler.getPositionInfoList(data);
                    positionInfoList.addAll(list);
                    myPositionAdapter.notifyDataSetChanged();

                    // The empty view and the list swap visibility; for example, a first page with
                    // zero rows shows llNoData and hides the list.
                    if (positionInfoList.isEmpty()) {
                        llNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                    } else {
                        llNoData.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                    // With pageSize 20, a reply of 7 rows passes false as the second argument, and
                    // a reply of 20 rows passes true so load-more may ask for the next page.
                    if (list.size() < pageSize) {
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

    @OnClick({R.id.iv_back, R.id.iv_img, R.id.tv_match})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_img:
                removePosition();
                break;
            case R.id.tv_match:
                // Matching needs two to five selected rows. For example, "4,9,15" splits into 3
                // ids and opens MatchDetailActivity with the joined string. One id or none shows
                // the at-least-2 toast, and 6 or more show the at-most-5 toast.
                String ids = getSelectedIds();

                if (!TextUtils.isEmpty(ids)) {
                    String[] idArray = ids.split(",");

                    if (idArray != null) {
                        if (idArray.length > 5) {
                            ToastUtils.show(this, "最多选择5个职位");
                        } else if (idArray.length > 1) {
                            startActivity(new Intent(this, MatchDetailActivity.class).
                                    putExtra("ids", ids));
                        } else {
                            ToastUtils.show(this, "请至少选择2个职位");
                        }
                    }
                } else {
                    ToastUtils.show(this, "请至少选择2个职位");
                }
                break;
        }

    }

    private void removePosition() {
        String ids = getSelectedPostIds();

        // An empty selection stops here, before any request or loading overlay.
        if (TextUtils.isEmpty(ids)) {
            ToastUtils.show(this, "请选择要移除的职位");
            return;
        }

        MobileApiClient mApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("post_ids", ids);
        mApiClient.sendNormalRequest(Request.Method.POST, Urls.getRemoveJobUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                hideLoading();

                // On code 0 the list is reloaded from page 1 whether or not data's result is "0";
                // only "0" also shows the success toast.
                if (result.optInt("code") == 0) {
                    if ("0".equals(data.optString("result"))) {
                        ToastUtils.show(MyPositionListActivity.this, "移除成功");
                    }
                    loadData();
                }
            }
        });
        // The overlay is shown after the request is handed to the client, and the reply handler
        // hides it first.
        showLoading(this);
    }

    /**
     * Joins the post_id of each selected row with commas and trims the trailing comma. Selected
     * ids 12 and 30 give "12,30", and no selection gives an empty string.
     */
    private String getSelectedPostIds() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < positionInfoList.size(); i++) {
            if (positionInfoList.get(i).isSelected()) {
                buffer.append(positionInfoList.get(i).getPost_id());
                buffer.append(",");
            }
        }

        String ids = buffer.toString();
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }

        return ids;
    }

    /**
     * Same joining as getSelectedPostIds but with getId. It feeds the match screen, not removal.
     */
    private String getSelectedIds() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < positionInfoList.size(); i++) {
            if (positionInfoList.get(i).isSelected()) {
                buffer.append(positionInfoList.get(i).getId());
                buffer.append(",");
            }
        }

        // With one selected row this returns a single id with no comma, which onClick rejects as
        // fewer than two.
        String ids = buffer.toString();
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }

        return ids;
    }
}
