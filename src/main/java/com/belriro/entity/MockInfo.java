/*
 * Holds one mock exam as sent by the server, shared by written and interview exams. The written
 * exam reads status and the interview exam reads exam_status. Timing fields are seconds.
 */
package com.belriro.entity;

/**
 * 一场模考。时间均为秒：examTime 开考时刻，countDown 距开考（已开考时为距停止入场）的秒数，
 * allowExamTime 开考前多少秒可入场。
 * 笔试 status：0 可报名，1 已报名未开考，2 考试中，3 已结束，4 已出成绩，5 已交卷待公布。
 * 面试 exam_status：0 可报名，1 已报名未开考，2 考试中，3 已结束，4 已交卷（status 1 批改中、2 已出成绩），
 * 5 已交卷，6 报名未开始；cd 为距出成绩的秒数，exerciseId 为作答记录。
 */
public class MockInfo {
	private int id;
	private String name;
	private int countDown;
	private int allowExamTime;
	private String showExamTime;
	/**
	 * A long, unlike the other second counts, which are int.
	 */
	private long examTime;
	private int status;
	private int exam_status;
	/**
	 * Id of the user's attempt for a written exam; interview attempts use exerciseId.
	 */
	private int eid;
	private int cd;
	private String exerciseId;
	/**
	 * Text from the server, also settable locally.
	 */
	private String msg;
	private int join_num;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCountDown() {
		return countDown;
	}

	public int getAllowExamTime() {
		return allowExamTime;
	}

	public String getShowExamTime() {
		return showExamTime;
	}

	public long getExamTime() {
		return examTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getExam_status() {
		return exam_status;
	}

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public int getCd() {
		return cd;
	}

	public String getExerciseId() {
		return exerciseId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getJoin_num() {
		return join_num;
	}
}
