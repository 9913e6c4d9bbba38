/*
 * Holds one question for reading only: ids and position, type, difficulty and status as ints, the
 * text fields, the option texts and the answer with its token. It has only getters, and
 * TimuDetailsBean.TimuBean extends it, so a field added here also appears on that type.
 */
package com.belriro.entity;

import java.util.List;

/**
 * 搜索命中套题时，taoti/detail 返回的 timus 中的一道题（Gson 解析）
 */
public class TimuSearchTaotiBean {
	private int id;
	private int parentId;
	private int index;
	private int type;
	private String title;
	private String material;
	private String analysis;
	private String source;
	private String point;
	private int difficulty;
	private int status;
	/**
	 * getOptionList returns this stored list itself rather than a copy, and it is null when
	 * nothing has filled it.
	 */
	private List<String> optionList;
	private String answer;
	private String answerToken;

	public int getId() {
		return id;
	}

	public int getParentId() {
		return parentId;
	}

	public int getIndex() {
		return index;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getMaterial() {
		return material;
	}

	public String getAnalysis() {
		return analysis;
	}

	public String getSource() {
		return source;
	}

	public String getPoint() {
		return point;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public int getStatus() {
		return status;
	}

	public List<String> getOptionList() {
		return optionList;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnswerToken() {
		return answerToken;
	}
}
