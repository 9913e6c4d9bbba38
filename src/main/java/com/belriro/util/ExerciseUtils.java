/*
 * Loads an exercise's questions from the server and serializes answers back. goToExercise posts
 * the exercise id and parses the returned timus with parseTimus. It calls the listener only when
 * the response succeeded and holds at least one question. answersJson builds the submitted answer
 * array.
 */
package com.belriro.util;

import android.content.Context;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 做题的公共请求
 */
public class ExerciseUtils {

	/**
	 * 取一次做题的全部题目（含上次的作答），再交给 listener 打开做题页。
	 * 服务端返回的 exercise 更新了进度，替换传入的那个。
	 */
	public static void goToExercise(final Context context, final Exercise exercise, final ExerciseListener listener) {
		// A null context or exercise returns silently without calling the listener.
		if (context == null || exercise == null) {
			return;
		}
		MobileApiClient client = new MobileApiClient(context);
		Map<String, Object> params = new HashMap<>();
		params.put("exerciseId", exercise.getId());
		client.sendNormalRequest(Request.Method.POST, Urls.getExerciseDetailUrl(exercise.getId()), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				// A nonzero code or missing data ends silently; getInt throws JSONException when
				// code is absent, and handleResponse passes it on.
				if (root.getInt("code") != 0 || data == null) {
					return;
				}
				JSONObject exerciseJson = data.optJSONObject("exercise");
				// Falls back to the passed exercise when the response has no exercise object.
				Exercise latest = exerciseJson == null ? exercise : Exercise.fromJsonObject(exerciseJson);
				ArrayList<ExerciseTimu> timus = parseTimus(data.optJSONArray("timus"));
				if (timus.isEmpty()) {
					ToastUtils.show(context, "暂无题目");
					return;
				}
				listener.onFinish(latest, timus);
			}
		});
	}

	/** 题目列表，题号按顺序从 1 起 */
	public static ArrayList<ExerciseTimu> parseTimus(JSONArray array) {
		ArrayList<ExerciseTimu> timus = new ArrayList<>();
		if (array == null) {
			return timus;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj != null) {
				ExerciseTimu timu = ExerciseTimu.fromJsonObject(obj);
				// Numbering follows array position, so skipped non-object entries leave gaps:
				// [obj, null, obj] gives 1 and 3.
				timu.setTixu(i + 1);
				timus.add(timu);
			}
		}
		return timus;
	}

	/** 作答表：[{"timuId":1,"answer":"A"}, ...]，提交和保存进度用 */
	public static String answersJson(ArrayList<ExerciseTimu> timus) {
		JSONArray array = new JSONArray();
		for (ExerciseTimu timu : timus) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("timuId", timu.getId());
				// An unanswered question is sent with an empty answer rather than omitted.
				obj.put("answer", timu.getUserAnswer() == null ? "" : timu.getUserAnswer());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(obj);
		}
		return array.toString();
	}
}
