/*
 * Shows one mood post with its comments, and lets the user like it or comment on it. It overrides
 * TweetDetailActivity's hooks: it supplies its own refresh layout and list, parses a post JSON
 * into a MoodInfo with RecommentHandler, and renders the inherited info. onCreate binds those
 * views and the like and reply buttons before calling initReplies().
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.entity.MoodInfo;
import com.belriro.parse.RecommentHandler;
import com.belriro.util.GlideLoadUtils;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

import org.json.JSONObject;

/**
 * 动态详情：一条动态（"tweet_id"）及其评论，可评论、点赞/取消点赞
 */
public class MoodDetailActivity extends TweetDetailActivity<MoodInfo> {

	private SwipeRefreshLayout mRefreshLayout;
	private SwipeRecyclerView mRecyclerView;
	private TextView mReviewTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views below are looked up from activity_mood_detail. refreshLayout() and
		// recyclerView() return these fields, so they are null until this method has run.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mood_detail);
		((TextView) findViewById(R.id.tv_title)).setText("动态详情");
		mReviewTv = findViewById(R.id.tv_review_num);
		mRefreshLayout = findViewById(R.id.refresh_layout);
		mRecyclerView = findViewById(R.id.recycler_view);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleLike();
			}
		});
		findViewById(R.id.ll_reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arguments are the dialog title, the input hint, the send-button text, the
				// message for empty input and the message on success.
				showReplyDialog("评论", "写评论…", "发送", "请输入评论内容", "评论成功");
			}
		});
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
	MoodInfo parseInfo(JSONObject tweet) {
		return RecommentHandler.getMoodInfo(tweet);
	}

	/**
	 * Renders fields of the inherited info. A topic is shown wrapped in hash marks, so "exam"
	 * becomes "#exam#", and an empty topic leaves the text view blank.
	 */
	@Override
	void showInfo() {
		GlideLoadUtils.getInstance().glideLoad(this, info.getAvatar(), (ImageView) findViewById(R.id.iv_avatar), R.drawable.ic_head_default);
		((TextView) findViewById(R.id.tv_nickname)).setText(info.getNickname());
		((TextView) findViewById(R.id.tv_time)).setText(info.getTime());
		((TextView) findViewById(R.id.tv_content)).setText(info.getContent());
		((TextView) findViewById(R.id.tv_topic)).setText(TextUtils.isEmpty(info.getTopic()) ? "" : "#" + info.getTopic() + "#");
		showLike();
		mReviewTv.setText("评论 " + info.getReviewNum());
	}
}
