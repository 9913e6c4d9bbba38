/*
 * Lists topics from the server page by page and returns the tapped one to the caller.
 * Pull-to-refresh, each edit of the search box and each sort toggle all go through refresh, which
 * resets to page 1, while load-more increments page. loadData captures the page, sort and keyword
 * it asked for and drops any response whose values no longer match, so only the latest query fills
 * topicList. Page 1 replaces the list and later pages append to it.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.util.Urls;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题列表：按关键字搜索，按热度或最新排序，分页加载；点一个话题把它（topic_id、topic_title）交回上一页
 */
public class SubjectListActivity extends NewBaseActivity {

	/**
	 * Also decides paging: a page shorter than this ends load-more.
	 */
	private static final int PAGE_SIZE = 10;

	@BindView(R.id.recycler_view)
	SwipeRecyclerView mRecyclerView;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.rl_sort)
	LinearLayout rlSort;
	@BindView(R.id.et_content)
	EditText etContent;

	private Unbinder unbinder;
	private List<Topic> topicList = new ArrayList<>();
	private TopicAdapter mAdapter;
	/**
	 * 1-based; after page n the list holds pages 1 through n.
	 */
	private int page = 1;
	/** "hot": most tweets first; "new": newest first. */
	private String sort = "hot";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_list);
		unbinder = ButterKnife.bind(this);
		tvTitle.setText("话题");
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.useDefaultLoadMore();
		mAdapter = new TopicAdapter();
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Incremented before loading so the request asks for the next page.
				page++;
				loadData();
			}
		});
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each keystroke reloads from page 1, and answers to earlier keystrokes are then
				// discarded by the check in loadData.
				refresh();
			}
		});
		showSort();
		refresh();
	}

	private void refresh() {
		page = 1;
		mRefreshLayout.setRefreshing(true);
		loadData();
	}

	private void loadData() {
		HttpApiClient client = new HttpApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("keyword", etContent.getText().toString().trim());
		params.put("sort", sort);
		params.put("page", page);
		params.put("size", PAGE_SIZE);
		// These copies let the callback tell whether the query changed after sending. For example,
		// an answer for keyword "申" is ignored if the box now reads "申论".
		final int requestedPage = page;
		final String requestedSort = sort;
		final String keyword = etContent.getText().toString().trim();
		client.sendNormalRequest(Request.Method.GET, Urls.getSubjectListUrl(), params, new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				// An answer to an older search, sort or page is dropped.
				if (mRefreshLayout == null || requestedPage != page || !requestedSort.equals(sort) || !keyword.equals(etContent.getText().toString().trim())) {
					// mRefreshLayout is null once onDestroy has unbound the views, so late answers
					// also stop here before touching any view.
					return;
				}
				// The spinner stops only for a current answer; if that answer fails, the list is
				// left untouched.
				mRefreshLayout.setRefreshing(false);
				// A missing data object or topics array is treated as failure and changes nothing.
				JSONArray array = data == null ? null : data.optJSONArray("topics");
				if (response.optInt("code") == 0 && array != null) {
					// Page 1 replaces the rows and other pages append.
					if (page == 1) {
						topicList.clear();
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						topicList.add(new Topic(json.optInt("id"), json.optString("title"), json.optString("intro"), json.optInt("tweetNum")));
					}
					mAdapter.notifyDataSetChanged();
					// The first argument reports an empty result and the second whether more may
					// follow. With a size of 10, a page of 10 allows another load, while a page of
					// 7 ends it.
					mRecyclerView.loadMoreFinish(topicList.isEmpty(), array.length() >= PAGE_SIZE);
				}
			}
		});
	}

	private void showSort() {
		((TextView) findViewById(R.id.tv_sort)).setText("hot".equals(sort) ? "最热" : "最新");
	}

	@OnClick({R.id.iv_back, R.id.rl_sort})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.rl_sort:
				// Flips between "hot" and "new", then relabels the sort button and reloads from
				// page 1.
				sort = "hot".equals(sort) ? "new" : "hot";
				showSort();
				refresh();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}

	/**
	 * Holds one topic row as parsed from the response.
	 */
	static class Topic {
		final int id;
		final String title;
		final String intro;
		final int tweetNum;

		Topic(int id, String title, String intro, int tweetNum) {
			this.id = id;
			this.title = title;
			this.intro = intro;
			this.tweetNum = tweetNum;
		}
	}

	class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.Holder> {

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject, parent, false));
		}

		@Override
		public void onBindViewHolder(final Holder holder, int position) {
			Topic topic = topicList.get(position);
			holder.mTitleTv.setText("#" + topic.title + "#");
			holder.mIntroTv.setText(topic.intro);
			holder.mNumTv.setText(topic.tweetNum + "条动态");
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the position at click time instead of the bound position, so the
					// chosen topic matches the row as it stands after list changes.
					Topic chosen = topicList.get(holder.getAdapterPosition());
					// Hands the id and title back to the activity that started this one for a
					// result, and then closes.
					setResult(RESULT_OK, new Intent().putExtra("topic_id", chosen.id).putExtra("topic_title", chosen.title));
					finish();
				}
			});
		}

		@Override
		public int getItemCount() {
			return topicList.size();
		}

		class Holder extends RecyclerView.ViewHolder {
			TextView mTitleTv;
			TextView mIntroTv;
			TextView mNumTv;

			Holder(View itemView) {
				super(itemView);
				mTitleTv = itemView.findViewById(R.id.tv_title);
				mIntroTv = itemView.findViewById(R.id.tv_desc);
				mNumTv = itemView.findViewById(R.id.tv_num);
			}
		}
	}
}
