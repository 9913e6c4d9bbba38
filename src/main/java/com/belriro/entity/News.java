/*
 * Holds an ad or news item whose target decides what a tap opens. It implements both Serializable
 * and Parcelable so it can travel in an Intent either way.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 广告/资讯：target 决定点击后打开什么（见 SysUtils.newsClick）
 */
public class News implements Serializable, Parcelable {
	private int id;
	private int target;
	private int type;
	/**
	 * content and time are set and parcelled but have no getters here.
	 */
	private String title;
	private String url;
	private String pic_url;
	private String content;
	private String time;

	public News(int id, int target, int type, String title, String url, String pic_url, String content, String time) {
		this.id = id;
		this.target = target;
		this.type = type;
		this.title = title;
		this.url = url;
		this.pic_url = pic_url;
		this.content = content;
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public int getTarget() {
		return target;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getPic_url() {
		return pic_url;
	}

	protected News(Parcel in) {
		// Reads the eight values in the constructor's parameter order, which must match the write
		// order in writeToParcel.
		this(in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
	}

	public static final Creator<News> CREATOR = new Creator<News>() {
		@Override
		public News createFromParcel(Parcel in) {
			return new News(in);
		}

		@Override
		public News[] newArray(int size) {
			return new News[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must stay in step with the Parcel constructor above.
		dest.writeInt(id);
		dest.writeInt(target);
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(pic_url);
		dest.writeString(content);
		dest.writeString(time);
	}
}
