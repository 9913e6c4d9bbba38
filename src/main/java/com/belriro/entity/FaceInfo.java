/*
 * Bundles one interview paper: its details, purchase and statistics data, and its question list.
 * It implements Serializable so the whole bundle can go into an Intent, which works only if each
 * type it holds is serializable too.
 */
package com.belriro.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 面试试卷：试卷信息、购买与统计信息、题目列表。整体经 Intent 传给答题页，所含各类都可序列化
 */
public class FaceInfo implements Serializable {
	private InterviewInfo interviewInfo;
	private MateInfo mateInfo;
	/**
	 * Starts empty so a new bundle never has a null question list, though the setter can still
	 * store null.
	 */
	private List<InterviewTimuInfo> interviewTimuInfoList = new ArrayList<>();

	public InterviewInfo getInterviewInfo() {
		return interviewInfo;
	}

	public void setInterviewInfo(InterviewInfo interviewInfo) {
		this.interviewInfo = interviewInfo;
	}

	public MateInfo getMateInfo() {
		return mateInfo;
	}

	public void setMateInfo(MateInfo mateInfo) {
		this.mateInfo = mateInfo;
	}

	public List<InterviewTimuInfo> getInterviewTimuInfoList() {
		return interviewTimuInfoList;
	}

	public void setInterviewTimuInfoList(List<InterviewTimuInfo> interviewTimuInfoList) {
		this.interviewTimuInfoList = interviewTimuInfoList;
	}
}
