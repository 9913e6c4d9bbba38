/*
 * Read-only interview question: its text, answer time and three video ids, set by deserialization.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * 面试题：题干、作答时长（秒）、预览/听题/结束三段视频
 */
public class InterviewTimuInfo implements Serializable {
	private String id;
	private String text;
	/**
	 * Answer time in seconds, per the class comment.
	 */
	private int time;
	private String alipreVid;
	private String alimidVid;
	private String aliendVid;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public int getTime() {
		return time;
	}

	public String getAlipreVid() {
		return alipreVid;
	}

	public String getAlimidVid() {
		return alimidVid;
	}

	public String getAliendVid() {
		return aliendVid;
	}
}
