package com.belriro.gwy;

import android.os.Bundle;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 看一次已交卷做题的解析（带自己的作答）。extras：exercise、timus、position、type（111 错题解析），
 * 或只给 exerciseId，从做题报告取题目。
 */
public class ExerciseDoneActivity extends ExerciseBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		type = extras.getInt("type");
		exercise = extras.getParcelable("exercise");
		ArrayList<ExerciseTimu> list = extras.getParcelableArrayList("timus");
		int position = extras.getInt("position");
		String title = extras.getString("title");
		if (list != null) {
			timus.addAll(list);
			showTimus(title != null ? title : exercise == null ? "解析" : exercise.getTitle(), position);
		} else {
			loadReport(extras.getInt("exerciseId"), position);
		}
	}

	private void loadReport(int exerciseId, final int position) {
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("exerciseId", exerciseId);
		client.sendNormalRequest(1, Urls.getExerciseReportUrl(exerciseId), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				hideLoading();
				if (root.getInt("code") != 0 || data == null) {
					return;
				}
				exercise = Exercise.fromJsonObject(data.optJSONObject("exercise"));
				timus.addAll(ExerciseUtils.parseTimus(data.optJSONArray("timus")));
				showTimus(exercise.getTitle(), position);
				}
		});
		showLoading(this);
	}
}
