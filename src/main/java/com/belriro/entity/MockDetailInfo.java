/*
 * Holds one mock-exam round: title, intro, optional video and the exams in it.
 */
package com.belriro.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一期模考（笔试或面试）：标题、简介、视频和各场考试
 */
public class MockDetailInfo {
	private String title;
	private String intro;
	private VideoInfo videoInfo;
	/**
	 * Starts empty so the getter doesn't return null on a new object, unless the setter replaces
	 * it with null.
	 */
	private List<MockInfo> mockInfoList = new ArrayList<>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	public List<MockInfo> getMockInfoList() {
		return mockInfoList;
	}

	public void setMockInfoList(List<MockInfo> mockInfoList) {
		this.mockInfoList = mockInfoList;
	}
}
