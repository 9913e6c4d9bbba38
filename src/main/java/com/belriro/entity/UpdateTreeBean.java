/*
 * The update flag is set once and has no getter.
 */
package com.belriro.entity;

/**
 * EventBus消息：学习地区已改，题库需刷新
 */
public class UpdateTreeBean {
	private boolean update;

	public UpdateTreeBean(boolean update) {
		this.update = update;
	}
}
