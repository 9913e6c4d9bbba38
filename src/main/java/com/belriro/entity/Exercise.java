/*
 * One attempt at a quiz, built from the server JSON by fromJsonObject and passed between screens
 * as a Parcelable. Only id, title and timuNum have setters; position, countDown and status are
 * read-only after parsing.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 一次做题（练习/试卷/模考的一次作答）：服务端 quiz/exercise/{id} 返回的 "exercise"
 */
public class Exercise implements Parcelable {
	private int id;
	/**
	 * Defaults to "" so a bare new Exercise() has a non-null title.
	 */
	private String title = "";
	private int timuNum;
	private int type;
	private int paperId;
	/** 上次做到的题目下标（继续做题时从这里开始） */
	private int position;
	/** 考试剩余秒数，0 为不限时 */
	private int countDown;
	/** 0 未做，1 没做完，2 已交卷 */
	private int status;

	public Exercise() {
	}

	public static Exercise fromJsonObject(JSONObject obj) {
		Exercise e = new Exercise();
		// A null object yields an Exercise with every int at 0 and title "".
		if (obj == null) {
			return e;
		}
		e.id = obj.optInt("id");
		// optString gives "" for a missing key, so title stays non-null after parsing.
		e.title = obj.optString("title");
		e.timuNum = obj.optInt("timuNum");
		e.type = obj.optInt("type");
		e.paperId = obj.optInt("paperId");
		e.position = obj.optInt("position");
		e.countDown = obj.optInt("countDown");
		e.status = obj.optInt("status");
		return e;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTimuNum() {
		return timuNum;
	}

	public void setTimuNum(int timuNum) {
		this.timuNum = timuNum;
	}

	public int getType() {
		return type;
	}

	public int getPaperId() {
		return paperId;
	}

	public int getPosition() {
		return position;
	}

	public int getCountDown() {
		return countDown;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the Parcel constructor below, which reads the same eight
		// values in sequence.
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeInt(timuNum);
		dest.writeInt(type);
		dest.writeInt(paperId);
		dest.writeInt(position);
		dest.writeInt(countDown);
		dest.writeInt(status);
	}

	protected Exercise(Parcel in) {
		id = in.readInt();
		title = in.readString();
		timuNum = in.readInt();
		type = in.readInt();
		paperId = in.readInt();
		position = in.readInt();
		countDown = in.readInt();
		status = in.readInt();
	}

	/**
	 * Required static CREATOR that rebuilds an Exercise through the protected Parcel constructor.
	 */
	public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
		@Override
		public Exercise createFromParcel(Parcel in) {
			return new Exercise(in);
		}

		@Override
		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}
	};
}
