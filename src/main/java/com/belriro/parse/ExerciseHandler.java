/*
 * Converts the data object of question-bank responses into entity objects. List calls go through
 * the generic getList walker, either with a hand-written mapper or with Gson mapping each item
 * onto a class. Detail calls read data.info for the item itself and data.list for its children.
 * Nested video objects are mapped separately and stay null when absent. Every method accepts a
 * null data argument: list methods then return an empty list and detail methods return null.
 */
package com.belriro.parse;

import com.google.gson.Gson;
import com.belriro.entity.ExerciseInfo;
import com.belriro.entity.MockDetailInfo;
import com.belriro.entity.MockInfo;
import com.belriro.entity.PaperInfo;
import com.belriro.entity.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 题库解析：专项练习、试卷、模考
 */
public class ExerciseHandler {

	/** data.list：专项练习列表 */
	public static List<ExerciseInfo> getExerciseInfoList(JSONObject data) {
		return getList(data, "list", ExerciseHandler::parseExerciseInfo);
	}

	/** data.info 为专项练习本身，data.list 为它的试卷；没有 info 时为 null */
	public static ExerciseInfo getExerciseInfo(JSONObject data) {
		JSONObject info = data == null ? null : data.optJSONObject("info");
		if (info == null) {
			return null;
		}
		ExerciseInfo exerciseInfo = parseExerciseInfo(info);
		// The papers come from the same data object's list, not from info, so info and list must
		// arrive together in one response.
		exerciseInfo.setPaperInfoList(getPaperInfoList(data));
		return exerciseInfo;
	}

	/** data.list：试卷列表 */
	public static List<PaperInfo> getPaperInfoList(JSONObject data) {
		return getList(data, "list", PaperInfo.class);
	}

	/** data.list：模考列表 */
	public static List<MockInfo> getMockInfoList(JSONObject data) {
		return getList(data, "list", MockInfo.class);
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
		// optInt and optString fall back to 0 and an empty string, so missing fields never throw.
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
		// Gson maps video's fields onto VideoInfo by name; the object goes through toString
		// because Gson reads JSON text, not org.json objects.
		return new Gson().fromJson(video.toString(), VideoInfo.class);
	}

	/** data 中数组 key 的各个对象，由 parse 解析；没有时为空列表 */
	static <T> List<T> getList(JSONObject data, String key, Function<JSONObject, T> parse) {
		List<T> list = new ArrayList<>();
		JSONArray array = data == null ? null : data.optJSONArray(key);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Entries that are not JSON objects, such as null or numbers, are skipped rather
				// than passed to parse.
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					list.add(parse.apply(item));
				}
			}
		}
		return list;
	}

	/** 同上，各个对象由 Gson 解析为 type */
	static <T> List<T> getList(JSONObject data, String key, Class<T> type) {
		// One Gson instance is built per call and shared by every item's lambda.
		Gson gson = new Gson();
		return getList(data, key, item -> gson.fromJson(item.toString(), type));
	}
}
