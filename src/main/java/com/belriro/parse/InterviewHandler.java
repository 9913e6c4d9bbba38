/*
 * Maps interview responses onto entities with Gson. A paper detail splits into its paper, mate and
 * timus parts, a single answer comes from info, and lists come from lists through
 * ExerciseHandler's walker. A null root returns null for the detail methods and an empty list for
 * the list method.
 */
package com.belriro.parse;

import com.google.gson.Gson;
import com.belriro.entity.FaceInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.InterviewTimuInfo;
import com.belriro.entity.MateInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 面试解析
 */
public class InterviewHandler {

	/**
	 * 试卷详情：{"paper":{...},"mate":{...},"timus":[...]}
	 */
	public static FaceInfo getFaceInfo(JSONObject json) {
		if (json == null) {
			return null;
		}
		Gson gson = new Gson();
		FaceInfo faceInfo = new FaceInfo();
		JSONObject paper = json.optJSONObject("paper");
		// A missing paper or mate leaves that part unset on the result rather than failing.
		if (paper != null) {
			faceInfo.setInterviewInfo(gson.fromJson(paper.toString(), InterviewInfo.class));
		}
		JSONObject mate = json.optJSONObject("mate");
		if (mate != null) {
			faceInfo.setMateInfo(gson.fromJson(mate.toString(), MateInfo.class));
		}
		// Always set, as an empty list when timus is absent.
		faceInfo.setInterviewTimuInfoList(ExerciseHandler.getList(json, "timus", InterviewTimuInfo.class));
		return faceInfo;
	}

	/**
	 * 一次作答的详情：{"info":{...}}
	 */
	public static InterviewInfo getInterviewInfo(JSONObject json) {
		if (json == null) {
			return null;
		}
		JSONObject info = json.optJSONObject("info");
		if (info == null) {
			return null;
		}
		return new Gson().fromJson(info.toString(), InterviewInfo.class);
	}

	/**
	 * 试卷列表或批改列表：{"lists":[...]}
	 */
	public static List<InterviewInfo> getInterviewList(JSONObject json) {
		return ExerciseHandler.getList(json, "lists", InterviewInfo.class);
	}
}
