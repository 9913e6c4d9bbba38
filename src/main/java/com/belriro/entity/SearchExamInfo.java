/*
 * Holds one question-search hit for reading only: an int id and four string fields, with getters
 * and no setters.
 */
package com.belriro.entity;

/**
 * 题目搜索的一条结果
 */
public class SearchExamInfo {
	private int id;
	private String typeName;
	private String match;
	private String source;
	private String itemType;

	public int getId() {
		return id;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getMatch() {
		return match;
	}

	public String getSource() {
		return source;
	}

	public String getItemType() {
		return itemType;
	}
}
