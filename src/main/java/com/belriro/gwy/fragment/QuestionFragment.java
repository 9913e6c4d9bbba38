/*
 * Shows a paged list of questions in a pull-to-refresh list and opens a question's detail when a
 * row is tapped. onCreateView inflates the layout once and runs initViews, initEvent and
 * initViewData in that order, so views are found before listeners and the adapter are attached. A
 * pull, updateData or a scroll to the end leads to getDataRequest, which fetches one page and
 * either replaces the list (page 1) or appends to it. The shared pageIndex is what these entry
 * points move. The list starts with 15 empty rows, which stay until the first successful page 1
 * reply.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.baijiayun.glide.Glide;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.QuestionInfo;
import com.belriro.gwy.BaseFragment;
import com.belriro.gwy.QuestionDetailActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.QuestionAdapter;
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

public class QuestionFragment extends BaseFragment {

    private SwipeRefreshLayout mRefreshLayout;
    private SwipeRecyclerView mRecyclerView;

    private QuestionAdapter mQuestionAdapter;
    private List<QuestionInfo> questionInfoList = new ArrayList<>();
    private TextView mCreateTv;

    /**
     * 1-based page number; load-more raises it before the request, and a failed reply lowers it
     * again.
     */
    private int pageIndex = 1;
    /**
     * Sent as size, and also used to detect the end: a reply with fewer rows than this means there
     * are no more pages.
     */
    private int pageSize = 15;

    private View rootView = null;

    private Unbinder unbinder;

    public static QuestionFragment newInstance() {
        return new QuestionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept when the view is recreated, so inflation, binding and setup run
        // only the first time; later calls reuse the same views, list and adapter.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_question, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initEvent();
            initViewData();
        }
        // A reused root may still be attached to its old container, and a view that already has a
        // parent cannot be added to another, so it is detached first.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mCreateTv = rootView.findViewById(R.id.tv_create_question);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests are paused while the list is moving and resumed when it comes to
                // rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(QuestionFragment.this.getActivity()).resumeRequests();
                } else {
                    Glide.with(QuestionFragment.this.getActivity()).pauseRequests();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A divider of thickness 2 in the grayB colour is drawn between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL,
                2, getResources().getColor(R.color.grayB)));
        // Turns on the library's default load-more handling; the load-more listener itself is set
        // in initEvent.
        mRecyclerView.useDefaultLoadMore();
    }

    private void initViewData() {
        // Fifteen blank QuestionInfo rows fill the list until data arrives; the first successful
        // page 1 reply clears them.
        for (int i = 0; i < 15; ++i) {
            QuestionInfo info = new QuestionInfo();
            questionInfoList.add(info);
        }
        mQuestionAdapter = new QuestionAdapter(questionInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail is opened for the tapped question's id; placeholder rows have none.
                int id = questionInfoList.get(position).getId();
                if (id > 0) {
                    startActivity(new Intent(getActivity(), QuestionDetailActivity.class).putExtra("tweet_id", id));
                }
            }
        });

        mRecyclerView.setAdapter(mQuestionAdapter);
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
        mCreateTv.setOnClickListener(this);

    }

    /**
     * Public entry point for the host to reload from the first page; it takes the same path as a
     * pull to refresh.
     */
    public void updateData() {
        loadData();
    }

    private void loadData() {
        // The spinner is switched on in a later message on the calling thread's looper instead of
        // at once; the null check covers a call made before initViews has found the layout.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                }
            }
        });
        // A reload always starts again at page 1, so its reply clears the list.
        pageIndex = 1;
        getDataRequest();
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
            // Example: after page 2, the next scroll asks for page 3; if that reply fails,
            // handleResponse sets pageIndex back to 2.
            pageIndex += 1;
            getDataRequest();
        }
    };

    private void getDataRequest() {
        HttpApiClient httpApiClient = new HttpApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        // The GET carries page and size, for example page 3 and size 15 on the third load.
        map.put("page", pageIndex);
        map.put("size", pageSize);
        // The answer is placed by the page it was asked for, even if a refresh reset pageIndex since.
        final int page = pageIndex;
        httpApiClient.sendNormalRequest(Request.Method.GET, Urls.getMyTweetListUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject resultJson) throws JSONException {
                // The spinner is stopped on every response. A non-zero code or a null result
                // leaves the list unchanged, and for a later page goes back to the page before.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                // Success needs code 0 in the outer response; the rows are then read from
                // resultJson by RecommentHandler.
                if (response.optInt("code") == 0) {
                    if (resultJson != null) {
                        List<QuestionInfo> infoList = RecommentHandler.getQuestionList(resultJson);
                        if (page == 1) {
                            questionInfoList.clear();
                        }
                        questionInfoList.addAll(infoList);
                        //判断是否还有更过数据用于设置上拉加载更多
                        if (infoList.size() < pageSize) {
                            // A short page, for example 9 rows of 15, passes false as the second
                            // argument to mark the end; a full page of 15 passes true, so
                            // load-more stays on.
                            mRecyclerView.loadMoreFinish(false, false);
                        } else {
                            mRecyclerView.loadMoreFinish(false, true);
                        }
                        // The adapter was built on questionInfoList, so it is told to redraw after
                        // the list has been changed in place.
                        mQuestionAdapter.notifyDataSetChanged();
                        // Returning here keeps the success path out of the page rollback below.
                        return;
                    }
                }
                if (page > 1) {
                    pageIndex = page - 1;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is released and the field is cleared, so a repeated onDestroy does not
        // unbind twice; rootView itself is kept.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
