/*
 * Immutable comment row built in one constructor call; liked is stored as an int flag rather than
 * a boolean.
 */
package com.belriro.entity;

/**
 * 一条评论（我的评论、动态的回复）：count 为点赞数，liked 为当前用户是否已点赞（1 是）
 */
public class CommentRow {
	private int id;
	/**
	 * Like count as given; there is no setter, so a changed count needs a new CommentRow.
	 */
	private int count;
	private int liked;
	private String nickname;
	private String avatar;
	private String time;
	private String content;

	public CommentRow(int id, int count, int liked, String nickname, String avatar, String time, String content) {
		this.id = id;
		this.count = count;
		this.liked = liked;
		this.nickname = nickname;
		this.avatar = avatar;
		this.time = time;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public int getCount() {
		return count;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
