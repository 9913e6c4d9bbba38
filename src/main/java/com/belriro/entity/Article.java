/*
 * Public-field article filled from a JSON object by fromJsonObject.
 */
package com.belriro.entity;

import org.json.JSONObject;

/**
 * 资讯文章：content 为 HTML 正文
 */
public class Article {
	public int id;
	public String title;
	public String source;
	public String time;
	public String content;
	public int reviewNum;

	public static Article fromJsonObject(JSONObject json) {
		Article article = new Article();
		// A null object leaves every field at its default; missing keys give "" or 0 through the
		// opt calls, and time comes from createTimeFmt.
		if (json != null) {
			article.id = json.optInt("id");
			article.title = json.optString("title");
			article.source = json.optString("source");
			article.time = json.optString("createTimeFmt");
			article.content = json.optString("content");
			article.reviewNum = json.optInt("reviewNum");
		}
		return article;
	}
}
