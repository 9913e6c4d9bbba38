/*
 * Shows a paged list of practice sets for one tab (tabId, "1" unless the Intent says otherwise) in
 * the learner's area. Opening the screen, pull-to-refresh and the retry button all restart from
 * page 1, and load-more asks for the next page. The reply handler either replaces the list (page
 * 1) or appends to it. Tapping an entry sends its id in a set request; on success the app flips
 * the entry's is_set flag locally and posts an EventBus event with value 3. Both listeners and the
 * reply handler change pageIndex.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.ExerciseInfo;
import com.belriro.gwy.adapter.ExerciseAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseListActivity extends NewBaseActivity {


    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;


    private String tabId;
    private ExerciseAdapter mExerciseAdapter;

    private List<ExerciseInfo> exerciseInfoList = new ArrayList<>();

    private int pageIndex;
    /**
     * Page length, sent as "size" and compared with each reply's length to decide whether more
     * pages follow.
     */
    private int pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);
        ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        tabId = "1";
        pageIndex = 1;
        pageSize = 20;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // tabId is replaced only when the key is present. Otherwise the default stays.
            if (bundle.containsKey("tabId")) {
                tabId = bundle.getString("tabId");
            }
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            getZxlxListRequest();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // pageIndex moves ahead before the request, and a failed reply moves it back.
            pageIndex++;
            getZxlxListRequest();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
        }
    };

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    private void initViewData() {
        rlNoData.setVisibility(View.GONE);
        mTitleTv.setText("专项练习");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
        // Row taps from the adapter toggle that entry's set state on the server.
        mExerciseAdapter = new ExerciseAdapter(exerciseInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setExerciseStatus(position);
            }
        });
        mRecyclerView.setAdapter(mExerciseAdapter);
        // loadData posts setRefreshing(true) to run later on this thread. The setRefreshing(false)
        // on the next line therefore runs first, and the spinner ends up shown until the reply
        // arrives.
        loadData();
        mRefreshLayout.setRefreshing(false);
    }

    private void loadData() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        pageIndex = 1;
        getZxlxListRequest();
    }


    private void getZxlxListRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> parms = new HashMap<String, Object>();
        // Sends the area chosen in ConfigManager, the page length, the page number and the tab.
        parms.put("city_id", ConfigManager.instance().getLearnAreaId());
        parms.put("size", pageSize);
        parms.put("page", pageIndex);
        parms.put("tab", tabId);
        // The answer is placed by the page it was asked for, even if a refresh reset pageIndex since.
        final int index = pageIndex;

        String url = Urls.getZxlxList();
        client.sendNormalRequest(Request.Method.POST, url, parms, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
                // The spinner is stopped for every reply, successful or not.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                int code = root.getInt("code");
                if (code == 0) {
                    // Page 1 replaces the list and later pages append. Example: with pageSize 20,
                    // a full first page plus a second page of 7 items gives 27 rows, and load-more
                    // is switched off.
                    if (index == 1) {
                        exerciseInfoList.clear();
                    }
                    List<ExerciseInfo> page = ExerciseHandler.getExerciseInfoList(data);
                    exerciseInfoList.addAll(page);
                    mExerciseAdapter.notifyDataSetChanged();
                    // A full page means another may follow, so load-more stays on.
                    mRecyclerView.loadMoreFinish(exerciseInfoList.isEmpty(), page.size() >= pageSize);
                    // The no-data view shows only when the whole list is empty after merging, not
                    // for an empty later page.
                    if (exerciseInfoList.isEmpty()) {
                        rlNoData.setVisibility(View.VISIBLE);
                    } else {
                        rlNoData.setVisibility(View.GONE);
                    }
                } else if (index > 1) {
                    // A failed later page goes back to the page before, so the next load asks again.
                    pageIndex = index - 1;
                    // Keeps load-more enabled so scrolling down asks for the page again. A failed
                    // first page changes nothing here; only the spinner stops.
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    /**
     * 设置专项练习状态
     */
    private void setExerciseStatus(final int position) {
        // Skips a position beyond the end of the list.
        if (position >= exerciseInfoList.size()) {
            return;
        }
        final MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("scid", exerciseInfoList.get(position).getId());
        String url = Urls.getZxlxSetUrl();
        client.sendNormalRequest(Request.Method.POST, url, parms, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
                hideLoading();
                int code = root.getInt("code");
                if (code == 0) {
                    // Runs only after the server accepted the request. 0 becomes 1 and any other
                    // value becomes 0.
                    if (exerciseInfoList.get(position).getIs_set() == 0) {
                        exerciseInfoList.get(position).setIs_set(1);
                    } else {
                        exerciseInfoList.get(position).setIs_set(0);
                    }
                    mExerciseAdapter.notifyItemChanged(position);
                    EventBus.getDefault().post(new EventBusInfo(3));
                }
            }
        });
        // Shown after the request is sent. hideLoading at the start of the reply handler removes
        // it for every reply code.
        showLoading(ExerciseListActivity.this);
    }

    @OnClick({R.id.iv_back, R.id.load_btn_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.load_btn_retry:
                // Retry reloads from page 1 with the spinner shown.
                loadData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
