package com.belriro.parse;

import com.google.gson.Gson;
import com.belriro.entity.FaceInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.InterviewTimuInfo;
import com.belriro.entity.MateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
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
		if (paper != null) {
			faceInfo.setInterviewInfo(gson.fromJson(paper.toString(), InterviewInfo.class));
		}
		JSONObject mate = json.optJSONObject("mate");
		if (mate != null) {
			faceInfo.setMateInfo(gson.fromJson(mate.toString(), MateInfo.class));
		}
		List<InterviewTimuInfo> timuList = new ArrayList<>();
		JSONArray timus = json.optJSONArray("timus");
		if (timus != null) {
			for (int i = 0; i < timus.length(); i++) {
				timuList.add(gson.fromJson(timus.optString(i), InterviewTimuInfo.class));
			}
		}
		faceInfo.setInterviewTimuInfoList(timuList);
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
		List<InterviewInfo> list = new ArrayList<>();
		JSONArray lists = json == null ? null : json.optJSONArray("lists");
		if (lists != null) {
			Gson gson = new Gson();
			for (int i = 0; i < lists.length(); i++) {
				list.add(gson.fromJson(lists.optString(i), InterviewInfo.class));
			}
		}
		return list;
	}
}
