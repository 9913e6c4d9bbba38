package com.belriro.gwy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.CommentRow;
import com.belriro.entity.MoodInfo;
import com.belriro.parse.RecommentHandler;
import com.belriro.util.GlideLoadUtils;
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
 * 动态详情：一条动态（"tweet_id"）及其评论，可评论、点赞/取消点赞
 */
public class MoodDetailActivity extends NewBaseActivity {

	static final int PAGE_SIZE = 10;

	private String tweetId;
	private MoodInfo moodInfo;
	private SwipeRefreshLayout mRefreshLayout;
	private SwipeRecyclerView mRecyclerView;
	private TextView mLikeTv;
	private TextView mReviewTv;
	private List<CommentRow> replyList = new ArrayList<>();
	private ReplyAdapter mAdapter;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mood_detail);
		tweetId = String.valueOf(getIntent().getIntExtra("tweet_id", 0));
		((TextView) findViewById(R.id.tv_title)).setText("动态详情");
		mLikeTv = findViewById(R.id.tv_like);
		mReviewTv = findViewById(R.id.tv_review_num);
		mRefreshLayout = findViewById(R.id.refresh_layout);
		mRecyclerView = findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.useDefaultLoadMore();
		mAdapter = new ReplyAdapter(replyList);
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
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moodInfo != null) {
					toggleLike();
				}
			}
		});
		findViewById(R.id.ll_reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showReplyDialog();
			}
		});
		refresh();
	}

	private void refresh() {
		page = 1;
		mRefreshLayout.setRefreshing(true);
		loadDetail();
	}

	/** The tweet and one page of its replies; page 1 replaces the replies, later pages append. */
	private void loadDetail() {
		HttpApiClient client = new HttpApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("page", page);
		params.put("size", PAGE_SIZE);
		client.sendNormalRequest(0, Urls.getTweetDetailUrl(tweetId), params, new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				mRefreshLayout.setRefreshing(false);
				if (response.optInt("code") == 0 && data != null && data.optJSONObject("tweet") != null) {
					moodInfo = RecommentHandler.getMoodInfo(data.getJSONObject("tweet"));
					showMood();
					List<CommentRow> replies = RecommentHandler.getReplyList(data);
					if (page == 1) {
						replyList.clear();
					}
					replyList.addAll(replies);
					mAdapter.notifyDataSetChanged();
					mRecyclerView.loadMoreFinish(replyList.isEmpty(), replies.size() >= PAGE_SIZE);
				} else if (response.optInt("code") > 0 && response.optInt("code") != 1001) {
					ToastUtils.show(MoodDetailActivity.this, response.optString("message"));
				}
			}
		});
	}

	private void showMood() {
		GlideLoadUtils.getInstance().glideLoad(this, moodInfo.getAvatar(), (ImageView) findViewById(R.id.iv_avatar), R.drawable.ic_head_default);
		((TextView) findViewById(R.id.tv_nickname)).setText(moodInfo.getNickname());
		((TextView) findViewById(R.id.tv_time)).setText(moodInfo.getTime());
		((TextView) findViewById(R.id.tv_content)).setText(moodInfo.getContent());
		((TextView) findViewById(R.id.tv_topic)).setText(TextUtils.isEmpty(moodInfo.getTopic()) ? "" : "#" + moodInfo.getTopic() + "#");
		showLike();
		mReviewTv.setText("评论 " + moodInfo.getReviewNum());
	}

	private void showLike() {
		mLikeTv.setText((moodInfo.isLike() ? "已赞 " : "赞 ") + moodInfo.getLikeNum());
	}

	private void toggleLike() {
		final boolean like = !moodInfo.isLike();
		HttpApiClient client = new HttpApiClient(this);
		String url = like ? Urls.getTweetLikeUrl(tweetId) : Urls.getTweetCancelLikeUrl(tweetId);
		client.sendNormalRequest(1, url, new HashMap<String, Object>(), new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				if (response.optInt("code") == 0 && data != null) {
					moodInfo.setLike(data.optInt("isLike") == 1);
					moodInfo.setLikeNum(data.optInt("likeNum"));
					showLike();
				}
			}
		});
	}

	private void showReplyDialog() {
		final EditText input = new EditText(this);
		input.setHint("写评论…");
		new AlertDialog.Builder(this)
				.setTitle("评论")
				.setView(input)
				.setNegativeButton("取消", null)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendReply(input.getText().toString().trim());
					}
				})
				.show();
	}

	/** Sends a reply; once stored the replies reload from page 1 so it shows at the end. */
	private void sendReply(String content) {
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(this, "请输入评论内容");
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
					SysUtils.showSuccess("评论成功");
					refresh();
				} else if (response.optInt("code") > 0 && response.optInt("code") != 1001) {
					ToastUtils.show(MoodDetailActivity.this, response.optString("message"));
				}
			}
		});
	}

	/**
	 * 评论/回答列表（动态详情和问答详情共用）
	 */
	public static class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.Holder> {
		private List<CommentRow> list;

		public ReplyAdapter(List<CommentRow> list) {
			this.list = list;
		}

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply, parent, false));
		}

		@Override
		public void onBindViewHolder(Holder holder, int position) {
			CommentRow row = list.get(position);
			GlideLoadUtils.getInstance().glideLoad(holder.itemView.getContext(), row.getAvatar(), holder.mAvatarIv, R.drawable.ic_head_default);
			holder.mNicknameTv.setText(row.getNickname());
			holder.mTimeTv.setText(row.getTime());
			holder.mContentTv.setText(row.getContent());
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		static class Holder extends RecyclerView.ViewHolder {
			ImageView mAvatarIv;
			TextView mNicknameTv;
			TextView mTimeTv;
			TextView mContentTv;

			Holder(View itemView) {
				super(itemView);
				mAvatarIv = itemView.findViewById(R.id.iv_avatar);
				mNicknameTv = itemView.findViewById(R.id.tv_nickname);
				mTimeTv = itemView.findViewById(R.id.tv_time);
				mContentTv = itemView.findViewById(R.id.tv_content);
			}
		}
	}
}
