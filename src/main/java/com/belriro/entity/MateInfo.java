/*
 * Holds purchase and statistics data for an interview paper, read-only once deserialized.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * 面试试卷的购买与统计：所属课程、练习人数、平均分、是否可做（access "1"）
 */
public class MateInfo implements Serializable {
	private int courseId;
	private int studentNum;
	private String averageScore;
	/**
	 * A string flag; callers test it against "1" to decide whether the paper may be taken.
	 */
	private String access;

	public int getCourseId() {
		return courseId;
	}

	public int getStudentNum() {
		return studentNum;
	}

	public String getAverageScore() {
		return averageScore;
	}

	public String getAccess() {
		return access;
	}
}
