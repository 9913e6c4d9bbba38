/*
 * Lists past exam papers for a tab and the learning area, page by page, with swipe refresh, a
 * retry button and load-more. refresh resets page to 1, and loadData sends tab, city_id, page and
 * size; the reply either replaces or extends paperInfoList, which the adapter and the click
 * handler share. A tap on a paper whose is_lock is 2 opens its report. For is_lock 1, startPaper
 * fetches the paper's exercise and passes it through ExerciseUtils.goToExercise to
 * ExerciseDoActivity. Other is_lock values do nothing.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.PaperInfo;
import com.belriro.gwy.adapter.PaperAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历年真题：按 tabId 分页列出真题试卷，未做的开始做题，做完的看报告
 */
public class PaperListActivity extends NewBaseActivity {

	/**
	 * Serves as both the requested page size and the test for more data: a reply with fewer than
	 * 20 items ends load-more.
	 */
	private static final int PAGE_SIZE = 20;

	private SwipeRefreshLayout mRefreshLayout;
	private SwipeRecyclerView mRecyclerView;
	private View mNoDataLayout;
	private PaperAdapter mAdapter;
	private List<PaperInfo> paperInfoList = new ArrayList<>();
	/**
	 * Used when the intent carries no tabId extra.
	 */
	private String tabId = "1";
	/**
	 * One-based page number. Load-more increments it before requesting, and refresh sets it back
	 * to 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_list);
		if (getIntent().getStringExtra("tabId") != null) {
			tabId = getIntent().getStringExtra("tabId");
		}
		((TextView) findViewById(R.id.tv_title)).setText("历年真题");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.load_btn_retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		mNoDataLayout = findViewById(R.id.rl_no_data);
		mRefreshLayout = findViewById(R.id.refreshLayout);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		mRecyclerView = findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.useDefaultLoadMore();
		mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Advances to the next page before the request; loadData captures this value as
				// the page it asked for.
				page++;
				loadData();
			}
		});
		mAdapter = new PaperAdapter(paperInfoList, new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Drops taps whose position no longer fits the list, for example after a refresh
				// has cleared it.
				if (position < 0 || position >= paperInfoList.size()) {
					return;
				}
				PaperInfo paper = paperInfoList.get(position);
				// For a finished paper, the result screen gets the exercise id, the paper id, type
				// 3 and fromType "99".
				if (paper.getIs_lock() == 2) {
					Bundle bundle = new Bundle();
					bundle.putInt("exerciseId", paper.getEid());
					bundle.putString("fromType", "99");
					bundle.putInt("type", 3);
					bundle.putInt("paperId", paper.getId());
					SysUtils.startAct(PaperListActivity.this, new ExerciseResultActivity(), bundle);
				} else if (paper.getIs_lock() == 1) {
					startPaper(paper.getId());
				}
			}
		});
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on return so a paper just handed in shows its report.
		refresh();
	}

	private void refresh() {
		page = 1;
		// The spinner is turned on here because refresh also runs from onResume and the retry
		// button, not only from a swipe.
		mRefreshLayout.setRefreshing(true);
		loadData();
	}

	private void loadData() {
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("tab", tabId);
		params.put("city_id", ConfigManager.instance().getLearnAreaId());
		params.put("page", page);
		params.put("size", PAGE_SIZE);
		// The page is captured at send time, so the handler replaces or appends based on the page
		// it requested. Example: refresh sends page 1, requested is 1, and the old list is cleared
		// first; a load-more of page 3 only appends.
		final int requested = page;
		client.sendNormalRequest(Request.Method.POST, Urls.getPapersListUrl(), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				// Runs for every reply, success or error, so the refresh spinner never stays on.
				mRefreshLayout.setRefreshing(false);
				if (root.getInt("code") != 0) {
					// On an error code, the current list is kept and the recycler view is told
					// whether it is empty, with false as the more-data flag.
					mRecyclerView.loadMoreFinish(paperInfoList.isEmpty(), false);
					return;
				}
				List<PaperInfo> list = ExerciseHandler.getPaperInfoList(data);
				if (requested == 1) {
					paperInfoList.clear();
				}
				paperInfoList.addAll(list);
				mAdapter.notifyDataSetChanged();
				// A full page means more may follow. For example, 20 items keep load-more enabled,
				// while 13 end it. The no-data layout appears only when the combined list is
				// empty.
				mRecyclerView.loadMoreFinish(paperInfoList.isEmpty(), list.size() >= PAGE_SIZE);
				mNoDataLayout.setVisibility(paperInfoList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** 取这套试卷的做题记录，再取题目进入做题 */
	private void startPaper(int paperId) {
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("paperId", paperId);
		client.sendNormalRequest(Request.Method.GET, Urls.getZhentiListUrl(paperId), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				// The spinner is hidden first. A nonzero code does nothing else, and a missing
				// "exercise" object makes getJSONObject throw JSONException.
				hideLoading();
				if (root.getInt("code") == 0) {
					Exercise ex = Exercise.fromJsonObject(data.getJSONObject("exercise"));
					ExerciseUtils.goToExercise(PaperListActivity.this, ex, new ExerciseListener() {
						@Override
						public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
							// The do-screen receives the exercise, its questions, nextdo true and
							// the exercise's stored position as nextpos, with type 3 as in the
							// report path.
							Bundle bundle = new Bundle();
							bundle.putInt("exerciseId", exercise.getId());
							bundle.putInt("type", 3);
							bundle.putParcelable("exercise", exercise);
							bundle.putParcelableArrayList("timus", timus);
							bundle.putBoolean("nextdo", true);
							bundle.putInt("nextpos", exercise.getPosition());
							SysUtils.startAct(PaperListActivity.this, new ExerciseDoActivity(), bundle);
						}
					});
				}
			}
		});
		showLoading(this);
	}
}
