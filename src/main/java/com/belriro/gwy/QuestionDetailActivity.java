package com.belriro.gwy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.CommentRow;
import com.belriro.entity.QuestionInfo;
import com.belriro.parse.RecommentHandler;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答详情：一个提问（"tweet_id"）及其回答；ll_question 点赞/取消点赞，ll_answer 写回答
 */
public class QuestionDetailActivity extends NewBaseActivity {

	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.recycler_view)
	SwipeRecyclerView mRecyclerView;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout mRefreshLayout;

	private Unbinder unbinder;
	private String tweetId;
	private QuestionInfo questionInfo;
	private List<CommentRow> answerList = new ArrayList<>();
	private MoodDetailActivity.ReplyAdapter mAdapter;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		unbinder = ButterKnife.bind(this);
		tweetId = String.valueOf(getIntent().getIntExtra("tweet_id", 0));
		tvTitle.setText("问答详情");
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.useDefaultLoadMore();
		mAdapter = new MoodDetailActivity.ReplyAdapter(answerList);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				loadDetail();
			}
		});
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		refresh();
	}

	private void refresh() {
		page = 1;
		mRefreshLayout.setRefreshing(true);
		loadDetail();
	}

	/** The question and one page of its answers; page 1 replaces the answers, later pages append. */
	private void loadDetail() {
		HttpApiClient client = new HttpApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("page", page);
		params.put("size", MoodDetailActivity.PAGE_SIZE);
		client.sendNormalRequest(0, Urls.getTweetDetailUrl(tweetId), params, new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				if (mRefreshLayout == null) {
					return;
				}
				mRefreshLayout.setRefreshing(false);
				if (response.optInt("code") == 0 && data != null && data.optJSONObject("tweet") != null) {
					questionInfo = RecommentHandler.getQuestionInfo(data.getJSONObject("tweet"));
					showQuestion();
					List<CommentRow> answers = RecommentHandler.getReplyList(data);
					if (page == 1) {
						answerList.clear();
					}
					answerList.addAll(answers);
					mAdapter.notifyDataSetChanged();
					mRecyclerView.loadMoreFinish(answerList.isEmpty(), answers.size() >= MoodDetailActivity.PAGE_SIZE);
				} else if (response.optInt("code") > 0 && response.optInt("code") != 1001) {
					ToastUtils.show(QuestionDetailActivity.this, response.optString("message"));
				}
			}
		});
	}

	private void showQuestion() {
		((TextView) findViewById(R.id.tv_question_title)).setText(questionInfo.getTitle());
		((TextView) findViewById(R.id.tv_question_content)).setText(questionInfo.getContent());
		((TextView) findViewById(R.id.tv_question_user)).setText(questionInfo.getNickname() + "  " + questionInfo.getTime()
				+ (TextUtils.isEmpty(questionInfo.getTopic()) ? "" : "  #" + questionInfo.getTopic() + "#"));
		((TextView) findViewById(R.id.tv_answer_num)).setText(questionInfo.getReviewNum() + "个回答");
		showLike();
	}

	private void showLike() {
		((TextView) findViewById(R.id.tv_like)).setText((questionInfo.isLike() ? "已赞 " : "赞 ") + questionInfo.getLikeNum());
	}

	private void toggleLike() {
		final boolean like = !questionInfo.isLike();
		HttpApiClient client = new HttpApiClient(this);
		String url = like ? Urls.getTweetLikeUrl(tweetId) : Urls.getTweetCancelLikeUrl(tweetId);
		client.sendNormalRequest(1, url, new HashMap<String, Object>(), new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				if (response.optInt("code") == 0 && data != null) {
					questionInfo.setLike(data.optInt("isLike") == 1);
					questionInfo.setLikeNum(data.optInt("likeNum"));
					showLike();
				}
			}
		});
	}

	private void showAnswerDialog() {
		final EditText input = new EditText(this);
		input.setHint("写下你的回答…");
		new AlertDialog.Builder(this)
				.setTitle("写回答")
				.setView(input)
				.setNegativeButton("取消", null)
				.setPositiveButton("发布", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendAnswer(input.getText().toString().trim());
					}
				})
				.show();
	}

	private void sendAnswer(String content) {
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(this, "请输入回答内容");
			return;
		}
		HttpApiClient client = new HttpApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("tweet_id", tweetId);
		params.put("content", content);
		client.sendNormalRequest(1, Urls.getSendCommentUrl(), params, new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				if (response.optInt("code") == 0) {
					SysUtils.showSuccess("回答已发布");
					refresh();
				} else if (response.optInt("code") > 0 && response.optInt("code") != 1001) {
					ToastUtils.show(QuestionDetailActivity.this, response.optString("message"));
				}
			}
		});
	}

	@OnClick({R.id.iv_back, R.id.ll_question, R.id.ll_answer})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_question:
				if (questionInfo != null) {
					toggleLike();
				}
				break;
			case R.id.ll_answer:
				showAnswerDialog();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}
}
