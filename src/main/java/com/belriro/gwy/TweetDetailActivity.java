/*
 * Base for screens that show one tweet together with its paged replies. A subclass supplies the
 * refresh and list views, a parser and a display method, and calls initReplies after binding its
 * views. From there, refresh and load-more both go through loadDetail, which reparses info on
 * every page and hands it to showInfo. toggleLike and sendReply act on the same tweetId and info,
 * and a stored reply triggers a reload from page 1. Server codes above zero other than 1001 are
 * shown as a toast of the server message.
 */
package com.belriro.gwy;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.android.volley.Request;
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
 * 动态详情与问答详情共用：一条 tweet（"tweet_id"）及一页页的回复，点赞/取消点赞（tv_like），写回复
 */
public abstract class TweetDetailActivity<T extends MoodInfo> extends NewBaseActivity {

	/**
	 * Page length, and also the cut-off for load-more: a reply page shorter than this ends paging.
	 */
	static final int PAGE_SIZE = 10;

	/**
	 * Stored as a string because it goes into the URLs and the reply parameters; a missing extra
	 * becomes "0".
	 */
	String tweetId;
	/**
	 * null until the first successful load, which is why toggleLike checks it.
	 */
	T info;
	/**
	 * This same list object is handed to the adapter, so changing it and notifying is enough to
	 * redraw.
	 */
	private List<CommentRow> replyList = new ArrayList<>();
	private ReplyAdapter mAdapter;
	/**
	 * 1-based number of the reply page requested next.
	 */
	private int page = 1;

	/** null once the views are unbound */
	abstract SwipeRefreshLayout refreshLayout();

	abstract SwipeRecyclerView recyclerView();

	/** The tweet read from data.tweet. */
	abstract T parseInfo(JSONObject tweet);

	/** Shows info, its like state included. */
	abstract void showInfo();

	/** Reads tweet_id, sets up the reply list and loads it. */
	void initReplies() {
		tweetId = String.valueOf(getIntent().getIntExtra("tweet_id", 0));
		recyclerView().setLayoutManager(new LinearLayoutManager(this));
		recyclerView().useDefaultLoadMore();
		mAdapter = new ReplyAdapter(replyList);
		recyclerView().setAdapter(mAdapter);
		recyclerView().setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				loadDetail();
			}
		});
		refreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		refresh();
	}

	private void refresh() {
		page = 1;
		// The spinner turns on before the request, and loadDetail's callback turns it off.
		refreshLayout().setRefreshing(true);
		loadDetail();
	}

	/** The tweet and one page of its replies; page 1 replaces the replies, later pages append. */
	private void loadDetail() {
		HttpApiClient client = new HttpApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("page", page);
		params.put("size", PAGE_SIZE);
		client.sendNormalRequest(Request.Method.GET, Urls.getTweetDetailUrl(tweetId), params, new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				// After unbinding, the subclass returns null here, so responses arriving after
				// onDestroy touch no view.
				if (refreshLayout() == null) {
					return;
				}
				// The spinner stops for every response, whether it succeeds or fails.
				refreshLayout().setRefreshing(false);
				if (response.optInt("code") == 0 && data != null && data.optJSONObject("tweet") != null) {
					// The tweet is parsed again on every page, so the like state and counts follow
					// the latest load.
					info = parseInfo(data.getJSONObject("tweet"));
					showInfo();
					List<CommentRow> replies = RecommentHandler.getReplyList(data);
					if (page == 1) {
						replyList.clear();
					}
					replyList.addAll(replies);
					mAdapter.notifyDataSetChanged();
					// The first argument marks an empty list. With PAGE_SIZE 10, a page of 10
					// replies allows another load, while a page of 4 ends it.
					recyclerView().loadMoreFinish(replyList.isEmpty(), replies.size() >= PAGE_SIZE);
				} else if (response.optInt("code") > 0 && response.optInt("code") != 1001) {
					// Positive codes other than 1001 show the server message; negative codes and
					// 1001 stay silent.
					ToastUtils.show(TweetDetailActivity.this, response.optString("message"));
				}
			}
		});
	}

	void showLike() {
		((TextView) findViewById(R.id.tv_like)).setText((info.isLike() ? "已赞 " : "赞 ") + info.getLikeNum());
	}

	/** Likes or unlikes the tweet once it has loaded. */
	void toggleLike() {
		if (info == null) {
			return;
		}
		// The new state is the opposite of the current one, and it also picks which of the two
		// URLs is posted.
		final boolean like = !info.isLike();
		HttpApiClient client = new HttpApiClient(this);
		String url = like ? Urls.getTweetLikeUrl(tweetId) : Urls.getTweetCancelLikeUrl(tweetId);
		client.sendNormalRequest(Request.Method.POST, url, new HashMap<String, Object>(), new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				if (response.optInt("code") == 0 && data != null) {
					// The shown state comes from the server's answer rather than the local flip,
					// so a failed request leaves the label as it was. For example, isLike 1 and
					// likeNum 5 show "已赞 5".
					info.setLike(data.optInt("isLike") == 1);
					info.setLikeNum(data.optInt("likeNum"));
					showLike();
				}
			}
		});
	}

	/** A dialog to write a reply; empty is the toast for a blank one, success the one once it is stored. */
	void showReplyDialog(String title, String hint, String send, final String empty, final String success) {
		// A plain EditText forms the dialog body; its text is read only when the positive button
		// is pressed.
		final EditText input = new EditText(this);
		input.setHint(hint);
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setView(input)
				.setNegativeButton("取消", null)
				.setPositiveButton(send, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed, so input made only of spaces counts as empty.
						sendReply(input.getText().toString().trim(), empty, success);
					}
				})
				.show();
	}

	/** Sends a reply; once stored the replies reload from page 1 so it shows at the end. */
	private void sendReply(String content, String empty, final String success) {
		// Blank content shows the empty toast and sends no request.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(this, empty);
			return;
		}
		HttpApiClient client = new HttpApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("tweet_id", tweetId);
		params.put("content", content);
		client.sendNormalRequest(Request.Method.POST, Urls.getSendCommentUrl(), params, new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				if (response.optInt("code") == 0) {
					SysUtils.showSuccess(success);
					// Reloads from page 1, which replaces the list rather than appending to it, so
					// the new reply appears.
					refresh();
				} else if (response.optInt("code") > 0 && response.optInt("code") != 1001) {
					ToastUtils.show(TweetDetailActivity.this, response.optString("message"));
				}
			}
		});
	}

	/**
	 * 评论/回答列表（动态详情和问答详情共用）
	 */
	public static class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.Holder> {
		/**
		 * The adapter keeps the list it is given without copying, so it sees the activity's
		 * additions and clears.
		 */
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
			// ic_head_default is passed to the loader as the default avatar image.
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
