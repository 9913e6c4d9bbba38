/*
 * Holds one paper in a practice set or past-exam list, with its lock state and the user's score.
 */
package com.belriro.entity;

/**
 * 专项练习/历年真题中的一套试卷：is_lock 0 未解锁，1 可做，2 已做完（eid 为做完的那次练习）
 */
public class PaperInfo {
	private int id;
	/**
	 * Set only when is_lock is 2; it points to the completed attempt.
	 */
	private int eid;
	private String title;
	private int timu_num;
	private int is_lock;
	/**
	 * A string, so the score is shown as sent rather than computed.
	 */
	private String score;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTimu_num() {
		return timu_num;
	}

	public int getIs_lock() {
		return is_lock;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
