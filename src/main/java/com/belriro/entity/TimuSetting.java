/*
 * Holds a single answer-flow flag that outlives the page through the application config and
 * crosses component boundaries as a Parcelable. load reads it and save writes it back; setAutoNext
 * alone changes only this in-memory copy until save is called.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belriro.gwy.ExamApplication;

/**
 * 做题设置：单选作答后是否自动跳到下一题。保存在应用配置里。
 */
public class TimuSetting implements Parcelable {
	private static final String KEY_AUTO_NEXT = "timu_auto_next";

	private boolean autoNext = true;

	public TimuSetting() {
	}

	public static TimuSetting load() {
		TimuSetting setting = new TimuSetting();
		// A missing key reads as true, the same as the field default, so the flag is on until the
		// user turns it off and saves.
		setting.autoNext = ExamApplication.getConfig().getBoolean(KEY_AUTO_NEXT, true);
		return setting;
	}

	public void save() {
		ExamApplication.getConfig().edit().putBoolean(KEY_AUTO_NEXT, autoNext).apply();
	}

	public boolean getAutoNext() {
		return autoNext;
	}

	public void setAutoNext(boolean autoNext) {
		this.autoNext = autoNext;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag is written as an int, 1 or 0, and the Parcel constructor treats only exactly 1
		// as true.
		dest.writeInt(autoNext ? 1 : 0);
	}

	protected TimuSetting(Parcel in) {
		autoNext = in.readInt() == 1;
	}

	public static final Creator<TimuSetting> CREATOR = new Creator<TimuSetting>() {
		@Override
		public TimuSetting createFromParcel(Parcel in) {
			return new TimuSetting(in);
		}

		@Override
		public TimuSetting[] newArray(int size) {
			return new TimuSetting[size];
		}
	};
}
