/*
 * Binds MoodInfo posts into rows showing avatar, nickname, time, content, topic, like text and
 * review count. The avatar is loaded through GlideLoadUtils with a default head image. Every view
 * is rewritten on each bind, so recycled rows carry nothing over. Row clicks go to an optional
 * listener with the current adapter position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.entity.MoodInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.GlideLoadUtils;

import java.util.List;

/**
 * 动态列表：头像、昵称、时间、内容、话题、点赞数和评论数；点一行打开详情
 */
public class MoodAdapter extends RecyclerView.Adapter<MoodAdapter.Holder> {
	private List<MoodInfo> list;
	private MyItemClickListener listener;

	public MoodAdapter(List<MoodInfo> list, MyItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		MoodInfo info = list.get(position);
		// The context comes from the item view, and ic_head_default is passed to the loader as
		// this row's fallback image.
		GlideLoadUtils.getInstance().glideLoad(holder.itemView.getContext(), info.getAvatar(), holder.mAvatarIv, R.drawable.ic_head_default);
		holder.mNicknameTv.setText(info.getNickname());
		holder.mTimeTv.setText(info.getTime());
		holder.mContentTv.setText(info.getContent());
		// An empty or null topic clears the text; otherwise the topic is wrapped in hash signs, so
		// topic exam becomes #exam#.
		holder.mTopicTv.setText(TextUtils.isEmpty(info.getTopic()) ? "" : "#" + info.getTopic() + "#");
		// The prefix follows isLike: with isLike true and likeNum 5, the row shows the liked
		// prefix, a space and 5.
		holder.mLikeTv.setText((info.isLike() ? "已赞 " : "赞 ") + info.getLikeNum());
		// reviewNum is appended after the fixed label and a space.
		holder.mReviewTv.setText("评论 " + info.getReviewNum());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener, clicks on the row do nothing.
				if (listener != null) {
					listener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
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
		TextView mTopicTv;
		TextView mLikeTv;
		TextView mReviewTv;

		Holder(View itemView) {
			super(itemView);
			mAvatarIv = itemView.findViewById(R.id.iv_avatar);
			mNicknameTv = itemView.findViewById(R.id.tv_nickname);
			mTimeTv = itemView.findViewById(R.id.tv_time);
			mContentTv = itemView.findViewById(R.id.tv_content);
			mTopicTv = itemView.findViewById(R.id.tv_topic);
			mLikeTv = itemView.findViewById(R.id.tv_like_num);
			mReviewTv = itemView.findViewById(R.id.tv_review_num);
		}
	}
}
