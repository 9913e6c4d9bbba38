package com.belriro.parse;

import com.google.gson.Gson;
import com.belriro.entity.ExerciseInfo;
import com.belriro.entity.MockDetailInfo;
import com.belriro.entity.MockInfo;
import com.belriro.entity.PaperInfo;
import com.belriro.entity.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 题库解析：专项练习、试卷、模考
 */
public class ExerciseHandler {

	/** data.list：专项练习列表 */
	public static List<ExerciseInfo> getExerciseInfoList(JSONObject data) {
		List<ExerciseInfo> list = new ArrayList<>();
		JSONArray array = data == null ? null : data.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					list.add(parseExerciseInfo(item));
				}
			}
		}
		return list;
	}

	/** data.info 为专项练习本身，data.list 为它的试卷；没有 info 时为 null */
	public static ExerciseInfo getExerciseInfo(JSONObject data) {
		JSONObject info = data == null ? null : data.optJSONObject("info");
		if (info == null) {
			return null;
		}
		ExerciseInfo exerciseInfo = parseExerciseInfo(info);
		exerciseInfo.setPaperInfoList(getPaperInfoList(data));
		return exerciseInfo;
	}

	/** data.list：试卷列表 */
	public static List<PaperInfo> getPaperInfoList(JSONObject data) {
		List<PaperInfo> list = new ArrayList<>();
		JSONArray array = data == null ? null : data.optJSONArray("list");
		if (array != null) {
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					list.add(gson.fromJson(item.toString(), PaperInfo.class));
				}
			}
		}
		return list;
	}

	/** data.list：模考列表 */
	public static List<MockInfo> getMockInfoList(JSONObject data) {
		List<MockInfo> list = new ArrayList<>();
		JSONArray array = data == null ? null : data.optJSONArray("list");
		if (array != null) {
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					list.add(gson.fromJson(item.toString(), MockInfo.class));
				}
			}
		}
		return list;
	}

	/** data.info 为这期模考（title、intro、video），data.list 为各场考试；没有 info 时为 null */
	public static MockDetailInfo getMockDetailInfo(JSONObject data) {
		JSONObject info = data == null ? null : data.optJSONObject("info");
		if (info == null) {
			return null;
		}
		MockDetailInfo detail = new MockDetailInfo();
		detail.setTitle(info.optString("title"));
		detail.setIntro(info.optString("intro"));
		detail.setVideoInfo(getVideoInfo(info));
		detail.setMockInfoList(getMockInfoList(data));
		return detail;
	}

	private static ExerciseInfo parseExerciseInfo(JSONObject item) {
		ExerciseInfo info = new ExerciseInfo();
		info.setId(item.optInt("id"));
		info.setTitle(item.optString("title"));
		info.setIntro(item.optString("intro"));
		info.setIs_set(item.optInt("is_set"));
		info.setPaper_num(item.optInt("paper_num"));
		info.setDone_num(item.optInt("done_num"));
		info.setVideoInfo(getVideoInfo(item));
		return info;
	}

	/** 对象里的 video（vid、image），没有时为 null */
	private static VideoInfo getVideoInfo(JSONObject item) {
		JSONObject video = item.optJSONObject("video");
		if (video == null) {
			return null;
		}
		return new Gson().fromJson(video.toString(), VideoInfo.class);
	}
}
