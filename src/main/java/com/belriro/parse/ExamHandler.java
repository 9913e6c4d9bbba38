package com.belriro.parse;

import com.belriro.entity.LearnTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamHandler {

	/** data.list 中的 {id, title}：考试类型或地区 */
	public static List<LearnTypeInfo> getLearnTypeList(JSONObject data) {
		List<LearnTypeInfo> list = new ArrayList<>();
		JSONArray array = data.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				list.add(new LearnTypeInfo(item.optString("id"), item.optString("title")));
			}
		}
		return list;
	}
}
