/*
 * Essay question with the saved answer, Serializable; the string getters return "" in place of
 * null so views can show them directly, and opend is UI state kept on the same object.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * 申论试卷中的一道题和用户的作答：title 题目，require 作答要求，words 建议字数，example 参考答案，
 * content 用户保存的答案；opend 为答题卡中该行是否展开
 */
public class AnswerInfo implements Serializable {
	private int id;
	private int paper_id;
	private int no;
	private String title;
	private String require;
	private int score;
	private int words;
	private String example;
	private String content;
	private boolean opend;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNo() {
		return no;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRequire() {
		return require == null ? "" : require;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getWords() {
		return words;
	}

	public String getExample() {
		return example == null ? "" : example;
	}

	/**
	 * Returns "" when no answer has been saved yet, so length checks need no null test.
	 */
	public String getContent() {
		return content == null ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isOpend() {
		return opend;
	}

	public void setOpend(boolean opend) {
		this.opend = opend;
	}
}
