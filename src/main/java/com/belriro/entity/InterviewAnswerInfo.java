/*
 * Holds one interview answer for the server, with the question id and two video ids. The playback
 * fields exist only for the screen.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * 一题的回答：题目 id、回答录音的视频 id、示范答案视频 id。
 * 播放状态与进度（毫秒）只在界面上用，不参与提交
 */
public class InterviewAnswerInfo implements Serializable {
	private String timuId;
	private String alivid;
	private String answer_alivid;
	/**
	 * Marked transient, so Java serialization and Gson both skip these three fields; after a round
	 * trip through an Intent they come back as 0.
	 */
	private transient int playStatus;
	private transient int currentTime;
	private transient int totalTime;

	public void setTimuId(String timuId) {
		this.timuId = timuId;
	}

	public String getAlivid() {
		return alivid;
	}

	public void setAlivid(String alivid) {
		this.alivid = alivid;
	}

	public String getAnswer_alivid() {
		return answer_alivid;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	public int getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
}
