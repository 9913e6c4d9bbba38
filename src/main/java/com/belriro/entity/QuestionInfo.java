/*
 * Adds a title to MoodInfo; getTitle returns an empty string in place of null.
 */
package com.belriro.entity;

/**
 * 问答中的提问：标题、描述、发布者、所属话题、点赞数与回答数，isLike 为当前用户是否已点赞
 */
public class QuestionInfo extends MoodInfo {
	private String title;

	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
