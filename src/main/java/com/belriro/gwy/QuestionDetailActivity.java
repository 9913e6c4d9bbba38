/*
 * Shows one question and its answers by filling in the hooks of TweetDetailActivity. onCreate
 * binds the views and then calls initReplies, which reaches the list and spinner through
 * refreshLayout and recyclerView. Each loaded response is turned into a QuestionInfo by parseInfo
 * and drawn by showInfo, which ends with showLike so the like label follows info. Taps either
 * close the screen, toggle the like, or open the answer dialog.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belriro.entity.QuestionInfo;
import com.belriro.parse.RecommentHandler;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

import org.json.JSONObject;

/**
 * 问答详情：一个提问（"tweet_id"）及其回答；ll_question 点赞/取消点赞，ll_answer 写回答
 */
public class QuestionDetailActivity extends TweetDetailActivity<QuestionInfo> {

	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.recycler_view)
	SwipeRecyclerView mRecyclerView;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout mRefreshLayout;

	private Unbinder unbinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		// Binding has to come before initReplies, because the base class reads the list and
		// refresh views through refreshLayout and recyclerView, which return these bound fields.
		unbinder = ButterKnife.bind(this);
		tvTitle.setText("问答详情");
		initReplies();
	}

	@Override
	SwipeRefreshLayout refreshLayout() {
		return mRefreshLayout;
	}

	@Override
	SwipeRecyclerView recyclerView() {
		return mRecyclerView;
	}

	@Override
	QuestionInfo parseInfo(JSONObject tweet) {
		return RecommentHandler.getQuestionInfo(tweet);
	}

	/**
	 * The user line joins nickname and time with two spaces and adds the topic as #topic# only
	 * when it is non-empty: nickname A, time T and topic X give "A  T  #X#", while an empty topic
	 * gives "A  T".
	 */
	@Override
	void showInfo() {
		((TextView) findViewById(R.id.tv_question_title)).setText(info.getTitle());
		((TextView) findViewById(R.id.tv_question_content)).setText(info.getContent());
		((TextView) findViewById(R.id.tv_question_user)).setText(info.getNickname() + "  " + info.getTime()
				+ (TextUtils.isEmpty(info.getTopic()) ? "" : "  #" + info.getTopic() + "#"));
		((TextView) findViewById(R.id.tv_answer_num)).setText(info.getReviewNum() + "个回答");
		showLike();
	}

	@OnClick({R.id.iv_back, R.id.ll_question, R.id.ll_answer})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_question:
				toggleLike();
				break;
			case R.id.ll_answer:
				showReplyDialog("写回答", "写下你的回答…", "发布", "请输入回答内容", "回答已发布");
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding nulls the bound fields, so refreshLayout returns null afterwards and the base
		// class uses that to ignore responses that arrive late.
		unbinder.unbind();
	}
}
