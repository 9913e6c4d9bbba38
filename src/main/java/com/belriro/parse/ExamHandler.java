/*
 * Turns a response's data.list into id and title pairs, reusing ExerciseHandler's list walker so
 * that a missing data or list yields an empty list.
 */
package com.belriro.parse;

import com.belriro.entity.LearnTypeInfo;

import java.util.List;

import org.json.JSONObject;

public class ExamHandler {

	/** data.list 中的 {id, title}：考试类型或地区 */
	public static List<LearnTypeInfo> getLearnTypeList(JSONObject data) {
		return ExerciseHandler.getList(data, "list", item -> new LearnTypeInfo(item.optString("id"), item.optString("title")));
	}
}
