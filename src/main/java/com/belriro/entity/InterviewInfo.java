/*
 * Gson-mapped record used both for an interview paper and for one submitted attempt, with only
 * getters, so values arrive through deserialization. Two fields take different JSON keys through
 * SerializedName. The answer list getter never returns null.
 */
package com.belriro.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 面试试卷或一次面试作答。
 * 作为试卷：id、标题、剩余答题次数；作为作答：所属试卷、作答人、各题回答录音、
 * 批改状态（status "0" 待批改，"1" 已批改，"2" 无效回答）、得分、老师语音（alivid）与文字点评
 */
public class InterviewInfo implements Serializable {
	private String id;
	private String paperId;
	private String name;
	private String title;
	/**
	 * An int, unlike most counts here, which arrive as strings.
	 */
	private int lastTimes;
	/**
	 * Kept as a string, so callers compare against "0", "1" or "2" rather than numbers.
	 */
	private String status;
	private String score;
	private String alivid;
	private String correct_content;
	private String answer_text;
	private String exerciseTimes;
	private String createTimeFmt;
	private String markTimeFmt;
	/**
	 * Gson reads this from the JSON key user, not from the field name.
	 */
	@SerializedName("user")
	private UserInfo userInfo;
	private UserInfo marker;
	private News news;
	/**
	 * Filled from the JSON key answers; Gson may overwrite the initial empty list with null when
	 * the key is present but null.
	 */
	@SerializedName("answers")
	private List<InterviewAnswerInfo> interviewAnswerInfoList = new ArrayList<>();

	public String getId() {
		return id;
	}

	public String getPaperId() {
		return paperId;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public int getLastTimes() {
		return lastTimes;
	}

	public String getStatus() {
		return status;
	}

	public String getScore() {
		return score;
	}

	public String getAlivid() {
		return alivid;
	}

	public String getCorrect_content() {
		return correct_content;
	}

	public String getAnswer_text() {
		return answer_text;
	}

	public String getExerciseTimes() {
		return exerciseTimes;
	}

	public String getCreateTimeFmt() {
		return createTimeFmt;
	}

	public String getMarkTimeFmt() {
		return markTimeFmt;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public UserInfo getMarker() {
		return marker;
	}

	public News getNews() {
		return news;
	}

	public List<InterviewAnswerInfo> getInterviewAnswerInfoList() {
		// When the field is null this returns a fresh list that is not stored, so anything added
		// to it is lost; callers must not rely on mutating the result.
		return interviewAnswerInfoList == null ? new ArrayList<InterviewAnswerInfo>() : interviewAnswerInfoList;
	}
}
