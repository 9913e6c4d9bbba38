/*
 * Shows the list of small-video categories in a pull-to-refresh list. initViewData wraps the
 * shared videoInfoList in a VideoIndexAdapter and starts the first load, and each pull-to-refresh
 * calls loadData again. getDataRequest posts to the category URL with no parameters. Its callback
 * stops the refresh spinner, then on code 0 refills videoInfoList in place and tells the adapter
 * to redraw. Item taps and load-more are not handled in this class.
 */
package com.belriro.gwy.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.android.volley.Request;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.VideoIndexAdapter;
import com.belriro.parse.VideoHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoIndexFragment extends NewBaseFragment {

	@BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.recycler_view) SwipeRecyclerView mRecyclerView;
	/**
	 * Handed to the adapter as is, so it must be cleared and refilled rather than reassigned, or
	 * the adapter would keep showing the old list.
	 */
	private List<VideoInfo> videoInfoList = new ArrayList<>();
	private VideoIndexAdapter mVideoIndexAdapter;

	/**
	 * 刷新监听
	 */
	private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Reloads the whole category list; nothing is paged, so each refresh replaces every
			// item.
			loadData();
		}
	};

	/**
	 * 加载更多监听
	 */
	private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
		@Override
		public void onLoadMore() {
		}
	};

	/**
	 * item点击监听
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(View itemView, int position) {
			// 分类的打开由 VideoIndexHolder 的点击负责（SmallVideoActivity），这里不再处理
		}
	};


	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_video_index;
	}

	@Override
	protected void initView() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.useDefaultLoadMore();   //设置使用默认的加载更多
		mRecyclerView.setAutoLoadMore(false);
	}

	@Override
	protected void initEvent() {
		mRefreshLayout.setOnRefreshListener(mRefreshListener);
		mRecyclerView.setOnItemClickListener(mItemClickListener);
		mRecyclerView.setLoadMoreListener(mLoadMoreListener);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViewData() {
		// Created before loadData because the response callback calls notifyDataSetChanged on it.
		mVideoIndexAdapter = new VideoIndexAdapter(videoInfoList);
		mRecyclerView.setAdapter(mVideoIndexAdapter);
		loadData();
	}

	@Override
	public void loadData() {
		getDataRequest();
	}

	private void getDataRequest() {
		MobileApiClient mobileApiClient = new MobileApiClient(getActivity());
		HashMap<String, Object> params = new HashMap<>();

		// Sent as POST with an empty parameter map, so each call fetches the full category list.
		mobileApiClient.sendNormalRequest(Request.Method.POST, Urls.getSmallVideoCateUrl(), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				// Runs for every response, whatever its code, so the spinner stops even when the
				// load brings no new items.
				if (mRefreshLayout != null) {
					mRefreshLayout.setRefreshing(false);
				}
				// Any other code keeps the previous items on screen; a missing code field makes
				// getInt throw JSONException out of this callback.
				if (root.getInt("code") == 0) {
					videoInfoList.clear();
					videoInfoList.addAll(VideoHandler.getSmallVideoList(data));
					mVideoIndexAdapter.notifyDataSetChanged();
				}
			}
		});
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Stops a spinner still running when the view goes away before a response arrives.
		if (mRefreshLayout != null) {
			mRefreshLayout.setRefreshing(false);
		}

	}
}
