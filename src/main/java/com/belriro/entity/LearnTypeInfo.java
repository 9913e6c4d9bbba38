/*
 * Holds one exam type or study region with its id and title, fixed at construction, plus a
 * selection flag for list display.
 */
package com.belriro.entity;

/**
 * 考试类型 / 学习地区（id 与名称，列表中是否选中）
 */
public class LearnTypeInfo {
	private String id;
	private String title;
	private boolean selected;

	/**
	 * The id and title can't change after construction; selected starts false.
	 */
	public LearnTypeInfo(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
