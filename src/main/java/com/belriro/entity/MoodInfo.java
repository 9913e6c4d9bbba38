/*
 * Holds one post with author, content, topic, time and like and comment counts, plus whether the
 * current user has liked it.
 */
package com.belriro.entity;

/**
 * 动态（心情）：发布者、内容、所属话题、点赞数与评论数，isLike 为当前用户是否已点赞
 */
public class MoodInfo {
	private int id;
	private String content;
	private String topic;
	private String nickname;
	private String avatar;
	private String time;
	private int likeNum;
	private int reviewNum;
	/**
	 * The field name isLike also serves as the JSON key; its accessors are isLike and setLike.
	 */
	private boolean isLike;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		// Each string getter turns null into an empty string, so callers can display or compare
		// the result without a null check.
		return content == null ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTopic() {
		return topic == null ? "" : topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getNickname() {
		return nickname == null ? "" : nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar == null ? "" : avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTime() {
		return time == null ? "" : time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public int getReviewNum() {
		return reviewNum;
	}

	public void setReviewNum(int reviewNum) {
		this.reviewNum = reviewNum;
	}

	public boolean isLike() {
		return isLike;
	}

	public void setLike(boolean like) {
		isLike = like;
	}
}
