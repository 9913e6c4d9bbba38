/*
 * Shows a paged list of courses from "course/search", filtered by the learning area held in
 * ConfigManager and by the "type" argument, which is sent as "face". loadData resets to page 1 for
 * first load and pull-to-refresh, load-more raises pageIndex, and isLoading keeps requests from
 * overlapping until a reply arrives. onResume compares the cached areaId with the configured one
 * and reloads when they differ, which includes the first resume when the two differ. Tapping a row
 * opens CourseDetailActivity with that course's id.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.CourseDetailActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.NewCourseAdapter;
import com.belriro.parse.CourseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListFragment extends NewBaseFragment {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private NewCourseAdapter mNewCourseAdapter;
    private List<NewCourseInfo> courseInfoList = new ArrayList<>();
    /**
     * Set to the newest instance on each newInstance call, overwriting any earlier one; onDestroy
     * clears it only if it still points at the instance being destroyed.
     */
    private static CourseListFragment mCourseListFragment;

    private String type;
    /**
     * One-based page number: loadData sets it to 1, onLoadMore raises it, and a failed load-more
     * lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    private String areaId = "";//当前学习地区ID，变化时重新加载列表
    private boolean isLoading;


    public static CourseListFragment newInstance(String type) {
        mCourseListFragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        mCourseListFragment.setArguments(args);
        return mCourseListFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected void initData() {

        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type");
        }
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.useDefaultLoadMore();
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
            // The position indexes courseInfoList directly; a null entry simply does nothing.
            NewCourseInfo item = courseInfoList.get(position);
            if(item != null) {
                Bundle bundle = new Bundle();
                // The detail screen receives the course id under "course_id".
                bundle.putInt("course_id", item.getId());
                SysUtils.startAct(getActivity(), new CourseDetailActivity(), bundle);
            }
        }
    };

    @Override
    protected void initViewData() {
        mNewCourseAdapter = new NewCourseAdapter(courseInfoList);
        mRecyclerView.setAdapter(mNewCourseAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!areaId.equals(ConfigManager.instance().getLearnAreaId())) {
            // areaId is updated before loading, so later resumes in the same area skip the reload.
            areaId = ConfigManager.instance().getLearnAreaId();
            loadData();
        }
    }

    @Override
    public void loadData() {

        if (isLoading)
            return;

        // Runs later from the current thread's message queue, after this method returns; the
        // footer is reset to "more to load" for the new first page.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });

        pageIndex = 1;
        getDataRequest();
    }

    //取课程最新的分页列表
    private void getDataRequest() {
        isLoading = true;

        SchoolApiClient apiClient = new SchoolApiClient(getActivity());
        Map<String, Object> reqParams = new HashMap<>();
        // The area is read from ConfigManager when the request is built, not from the cached
        // areaId.
        reqParams.put("tag", ConfigManager.instance().getLearnAreaId());
        reqParams.put("page", pageIndex);
        reqParams.put("size", pageSize);
        reqParams.put("from", "android");
        reqParams.put("face", type);
        apiClient.sendNormalRequest("course/search", reqParams, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                isLoading = false;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }

                // optInt returns 0 when "code" is missing, so a reply with no code but with data
                // counts as success here.
                if (response.optInt("code") == 0 && data != null) {

                    // Page 1 replaces the list; later pages append.
                    if (pageIndex == 1)
                        courseInfoList.clear();

                    List<NewCourseInfo> list = CourseHandler.getCourseList(data);
                    courseInfoList.addAll(list);

                    // With pageSize 15, a reply of 9 courses turns load-more off; 15 keeps it on.
                    if (list.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    mNewCourseAdapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    // A failed load-more gives its page back and ends the load.
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // The static field must not keep a destroyed fragment and its activity alive.
        if (mCourseListFragment == this) {
            mCourseListFragment = null;
        }
        // The static field is cleared before the base class runs its own destruction.
        super.onDestroy();
    }
}
