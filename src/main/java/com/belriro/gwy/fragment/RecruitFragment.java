/*
 * Shows a paged recruitment list filtered by category and area, with a filter panel, an area
 * picker and links to the position and resume screens. initViewData starts three requests
 * together: the first list page, the categories and the user's areas; an area update always
 * reloads the list from page 1. getRecruitList is the only list request, and through isLoading and
 * reloadPending, loadData holds back a new list load while one is in flight and sends it once that
 * reply comes. Category choices live as selected flags on recruitCateInfoList, where entry 0
 * stands for all, and they become the examtype parameter on each load. Views come from @BindView
 * fields set by RecruitFragment_ViewBinding.
 */
package com.belriro.gwy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.sdd.jss.swiperecyclerviewlib.widget.DefaultItemDecoration;
import com.android.volley.Request;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.AreaInfo;
import com.belriro.entity.RecruitCateInfo;
import com.belriro.entity.RecruitInfo;
import com.belriro.gwy.MyPositionListActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.RecruitAreaActivity;
import com.belriro.gwy.RecruitDetailActivity;
import com.belriro.gwy.ResumeDetailActivity;
import com.belriro.gwy.adapter.RecruitAdapter;
import com.belriro.gwy.adapter.RecruitCateAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.RecruitHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitFragment extends NewBaseFragment {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.rl_area)
    RelativeLayout mAreaLayout;
    @BindView(R.id.rv_cate)
    RecyclerView rvCate;
    @BindView(R.id.ll_recruit)
    LinearLayout llRecruit;

    private RecruitAdapter mRecruitAdapter;
    private RecruitCateAdapter mRecruitCateAdapter;

    /**
     * 1-based page of the list; refresh, an area change and submit reset it to 1, and load-more
     * raises it.
     */
    private int pageIndex = 1;
    /**
     * Used only to detect the last page: a reply with fewer rows than this ends load-more. It is
     * not sent as a parameter.
     */
    private int pageSize = 15;

    private List<RecruitInfo> recruitInfoList = new ArrayList<>();
    private List<AreaInfo> areaInfoList = new ArrayList<>();
    /**
     * Entries for the category grid; entry 0 is the all choice and is never put into examtype.
     */
    private List<RecruitCateInfo> recruitCateInfoList = new ArrayList<>();

    /**
     * Request code that ties onActivityResult to the area picker.
     */
    private static final int RECRUIT_AREA_CODE = 144;

    /**
     * Comma-joined ids of the chosen categories, rebuilt on each list request.
     */
    private String examtype;
    /**
     * True from the moment a list request is sent until its reply arrives; loadData and load-more
     * both read it.
     */
    private boolean isLoading;
    /**
     * Set when loadData is called during a request; the reply then starts a fresh request instead
     * of being shown.
     */
    private boolean reloadPending;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_recruit;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the areas stored in ConfigManager and, through updateArea, reloads
        // the list from page 1.
        areaInfoList.clear();
        areaInfoList.addAll(RecruitHandler.getAreaList(ConfigManager.instance().getRecruitArea()));
        updateArea();
    }

    @Override
    protected void initView() {
        mRecruitAdapter = new RecruitAdapter(recruitInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's id is passed as RECRUIT_ID.
                startActivity(new Intent(getActivity(), RecruitDetailActivity.class)
                        .putExtra("RECRUIT_ID", recruitInfoList.get(position).getId()));
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.line), APPUtils.getScreenWidth(getActivity()), 15));
        mRecyclerView.useDefaultLoadMore();
        mRecyclerView.setAdapter(mRecruitAdapter);

        // Categories are laid out three per row.
        rvCate.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecruitCateAdapter = new RecruitCateAdapter(recruitCateInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Entry 0 means all, and tapping it selects only itself. Any other tap toggles
                // that entry and clears entry 0. Nothing is reloaded until submit.
                if (position == 0) {
                    resetRecruitCate();
                    examtype = "";
                } else {
                    recruitCateInfoList.get(position).setSelected(!recruitCateInfoList.get(position).isSelected());
                    recruitCateInfoList.get(0).setSelected(false);
                    mRecruitCateAdapter.notifyDataSetChanged();
                }

            }
        });
        rvCate.setAdapter(mRecruitCateAdapter);
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    @Override
    protected void initViewData() {
        // The spinner goes on and the three requests leave together; a successful area reply calls
        // updateArea, which defers a second list load if the first is still in flight.
        mRefreshLayout.setRefreshing(true);
        getRecruitList();
        getRadarCateRequest();
        getRadarUserAreaRequest();
    }

    @Override
    public void loadData() {
        // A load asked for while another is in flight waits for it, and is sent in place of its
        // reply, so a new area, filter or refresh is not lost.
        if (!isLoading) {
            getRecruitList();
        } else {
            reloadPending = true;
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull always restarts from page 1, so its reply replaces the list.
            pageIndex = 1;
            loadData();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page moves on only when its request goes out.
            if (!isLoading) {
                pageIndex += 1;
                loadData();
            }
        }
    };


    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {

        }
    };

    @OnClick({R.id.iv_my_position, R.id.iv_resume, R.id.iv_location, R.id.tv_area, R.id.tv_filter, R.id.tv_reset, R.id.tv_submit, R.id.ll_recruit})
    public void onClick(View view) {
        switch (view.getId()) {
            // The location icon and the area text both open the area picker; its reply comes back
            // in onActivityResult.
            case R.id.iv_location:
            case R.id.tv_area: {
                startActivityForResult(new Intent(getActivity(), RecruitAreaActivity.class), RECRUIT_AREA_CODE);
            }
            break;
            case R.id.iv_my_position: {
                startActivity(new Intent(getActivity(), MyPositionListActivity.class));
            }
            break;
            case R.id.iv_resume: {
                startActivity(new Intent(getActivity(), ResumeDetailActivity.class));
            }
            break;
            case R.id.tv_filter: {
                // The panel opens only once categories have loaded. Opening it redraws the grid,
                // which shows categories loaded since the last redraw, because getRadarCateRequest
                // does not notify the adapter.
                if (!recruitCateInfoList.isEmpty()) {
                    if (llRecruit.isShown()) {
                        llRecruit.setVisibility(View.GONE);
                    } else {
                        llRecruit.setVisibility(View.VISIBLE);
                        mRecruitCateAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;
            case R.id.tv_reset: {
                // Reset changes only the selection; the list keeps its old filter until submit.
                resetRecruitCate();
            }
            break;
            case R.id.tv_submit: {
                // Submit closes the panel and reloads page 1 with the current selection.
                llRecruit.setVisibility(View.GONE);
                mRefreshLayout.setRefreshing(true);
                pageIndex = 1;
                loadData();
            }
            break;
            case R.id.ll_recruit: {
                // A tap on the panel layout closes it; the selection is kept but not applied until
                // submit.
                llRecruit.setVisibility(View.GONE);
            }
            break;
        }
    }

    private void resetRecruitCate() {
        // Selects entry 0 and clears all the others; on an empty list nothing changes, but the
        // grid is still redrawn.
        for (int i = 0; i < recruitCateInfoList.size(); ++i) {
            if (i == 0) {
                recruitCateInfoList.get(0).setSelected(true);
            } else {
                recruitCateInfoList.get(i).setSelected(false);
            }
        }
        mRecruitCateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from the area picker that carries data is used; its AREA_JSON string
        // replaces the area list.
        if (requestCode == RECRUIT_AREA_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String json = data.getStringExtra("AREA_JSON");
            areaInfoList.clear();
            areaInfoList.addAll(RecruitHandler.getAreaList(json));
            updateArea();
        }
    }

    //更新地区信息并重新加载列表
    private void updateArea() {
        // The area text is built from all chosen areas, and then the list restarts at page 1.
        tvArea.setText(RecruitHandler.getAllAreaName(areaInfoList));
        pageIndex = 1;
        loadData();
    }

    private void getRadarCateRequest() {
        HttpApiClient apiClient = new HttpApiClient(getActivity());
        HashMap<String, Object> map = new HashMap<>();
        // Categories are fetched with no parameters; on code 0 they replace the list, but the grid
        // is not redrawn here.
        apiClient.sendNormalRequest(Request.Method.GET, Urls.getRadarCateUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                if (result.optInt("code") == 0) {
                    recruitCateInfoList.clear();
                    recruitCateInfoList.addAll(RecruitHandler.getRecruitCateList(data));
                }
            }
        });
    }


    private void getRadarUserAreaRequest() {
        MobileApiClient apiClient = new MobileApiClient(getActivity());
        HashMap<String, Object> map = new HashMap<>();
        apiClient.sendNormalRequest(Request.Method.GET, Urls.getRadarUserAreaUrl(), map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                // On code 0, the user's areas replace the current ones and the list reloads for
                // them.
                if (result.optInt("code") == 0) {
                    areaInfoList.clear();
                    areaInfoList.addAll(RecruitHandler.getRecruitAreaList(data));
                    updateArea();
                }
            }
        });
    }


    private void getRecruitList() {
        // Set before sending, so a loadData during the request is deferred.
        isLoading = true;
        MobileApiClient apiClient = new MobileApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageIndex);
        // examtype is recomputed from the flags each time and left out when empty, that is, when
        // no entry beyond entry 0 is chosen.
        examtype = getRecruitCate();
        if (!TextUtils.isEmpty(examtype)){
            map.put("examtype", examtype);
        }
        apiClient.sendNormalRequest(Request.Method.POST, Urls.getRecruitListUrl(), map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                isLoading = false;
                // A deferred load wins: this reply is dropped with the spinner still on, and
                // getRecruitList runs again with the current pageIndex and filter.
                if (reloadPending) {
                    reloadPending = false;
                    getRecruitList();
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (result.optInt("code") == 0) {
                    // pageIndex is read when the reply arrives, and page 1 clears the list before
                    // the new rows are added.
                    if (pageIndex == 1) {
                        recruitInfoList.clear();
                    }
                    List<RecruitInfo> infoList = RecruitHandler.getRecruitList(data);
                    recruitInfoList.addAll(infoList);
                    // Example: 15 rows keep load-more on; 8 rows pass false as the second
                    // argument, which ends it.
                    if (infoList.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    mRecruitAdapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    // A failed load-more gives its page back and ends the load.
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }


    //获取招聘类型选择
    private String getRecruitCate() {
        StringBuffer stringBuffer = new StringBuffer();
        // Starts at 1 to skip the all entry. Example: entries 2 and 4 selected with ids 7 and 9
        // give "7,9," with the trailing comma; no selection gives an empty string.
        for (int i = 1; i < recruitCateInfoList.size(); ++i) {
            if (recruitCateInfoList.get(i).isSelected()) {
                stringBuffer.append(recruitCateInfoList.get(i).getId());
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }
}
