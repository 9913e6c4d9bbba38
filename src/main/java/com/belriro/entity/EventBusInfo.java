/*
 * Event carrying an int type and optional string content; the one-argument constructor leaves
 * content null.
 */
package com.belriro.entity;

/**
 * EventBus消息：type 区分事件，content 带参数
 */
public class EventBusInfo {
	private int type;
	private String content;

	public EventBusInfo(int type) {
		this.type = type;
	}

	public EventBusInfo(int type, String content) {
		this.type = type;
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
