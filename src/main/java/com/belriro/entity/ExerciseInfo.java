/*
 * Holds one special-practice set as a plain data object: its id, title and intro, whether the user
 * has added it, the count of papers and the count done, an optional intro video and its list of
 * papers. The fields are filled and read only through getters and setters, with no logic between
 * them.
 */
package com.belriro.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专项练习：is_set 为 1 表示已加入我的练习；详情带简介、视频和试卷列表
 */
public class ExerciseInfo {
	private int id;
	private String title;
	private String intro;
	/**
	 * An int flag rather than a boolean, so any value other than 1 counts as not added.
	 */
	private int is_set;
	private int paper_num;
	private int done_num;
	private VideoInfo videoInfo;
	/**
	 * Starts as an empty list so a fresh object never hands out null, but setPaperInfoList can
	 * still replace it with null.
	 */
	private List<PaperInfo> paperInfoList = new ArrayList<>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public int getIs_set() {
		return is_set;
	}

	public void setIs_set(int is_set) {
		this.is_set = is_set;
	}

	public int getPaper_num() {
		return paper_num;
	}

	public void setPaper_num(int paper_num) {
		this.paper_num = paper_num;
	}

	public int getDone_num() {
		return done_num;
	}

	public void setDone_num(int done_num) {
		this.done_num = done_num;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	public List<PaperInfo> getPaperInfoList() {
		return paperInfoList;
	}

	public void setPaperInfoList(List<PaperInfo> paperInfoList) {
		this.paperInfoList = paperInfoList;
	}
}
