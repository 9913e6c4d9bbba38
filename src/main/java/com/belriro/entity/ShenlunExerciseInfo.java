/*
 * Holds one row whose getTitle and getIntro turn a null field into an empty string, so callers can
 * set text without null checks; num and done_num come back as stored, and nothing here keeps
 * done_num at or below num.
 */
package com.belriro.entity;

/**
 * 申论练习列表的一行：申论专项（num 为试卷数，done_num 为答完的试卷数）或专项中的一套试卷
 * （num 为题数，done_num 为已作答的题数）
 */
public class ShenlunExerciseInfo {
	private int id;
	private String title;
	private String intro;
	private int num;
	private int done_num;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro == null ? "" : intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getDone_num() {
		return done_num;
	}

	public void setDone_num(int done_num) {
		this.done_num = done_num;
	}
}
