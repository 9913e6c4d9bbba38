/*
 * Report screen for a finished exercise. It posts exerciseId and paperId to the report URL for
 * reportId, then fills the title, score, counts, time used and a grid of per-question results. The
 * grid cells and the two analysis buttons share timus, which stays empty until the report arrives,
 * so taps before then open nothing. Each path opens ExerciseDoneActivity: a grid tap starts at
 * that question, "all" starts at the first, and "wrong" passes only the questions not marked
 * right, with type 111.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 做题报告：得分、答对题数、用时、每道题对错；点题号或"解析"进入 ExerciseDoneActivity。
 * extras：exerciseId、reportId（缺省同 exerciseId）、type、paperId。
 */
public class ExerciseResultActivity extends BaseActivity {
	private TextView tvTitle, tvScore, tvDesc, tvUseTime;
	private GridView gvResult;
	private Exercise exercise;
	/**
	 * Refilled in place, because the grid adapter reads this same list.
	 */
	private final ArrayList<ExerciseTimu> timus = new ArrayList<>();
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_result);
		tvTitle = findViewById(R.id.tv_title);
		tvScore = findViewById(R.id.tv_score);
		tvDesc = findViewById(R.id.tv_score_desc);
		tvUseTime = findViewById(R.id.tv_use_time);
		gvResult = findViewById(R.id.gv_result);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gvResult.setAdapter(new ResultAdapter());
		gvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDone(timus, position, type);
			}
		});
		findViewById(R.id.tv_all_analysis).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDone(timus, 0, type);
			}
		});
		findViewById(R.id.tv_wrong_analysis).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<ExerciseTimu> wrong = new ArrayList<>();
				for (ExerciseTimu timu : timus) {
					// Any question whose isRight is not 1, including unanswered ones, counts as
					// wrong here.
					if (timu.getIsRight() != 1) {
						wrong.add(timu);
					}
				}
				if (wrong.isEmpty()) {
					SysUtils.showSuccess("没有错题");
				} else {
					// Type 111 marks a wrong-question review for the next screen.
					openDone(wrong, 0, 111);
				}
			}
		});

		Bundle extras = getIntent().getExtras();
		int exerciseId = extras == null ? 0 : extras.getInt("exerciseId");
		// reportId falls back to exerciseId, matching what ExerciseDoActivity sends when the
		// server gave no reportId.
		int reportId = extras == null ? 0 : extras.getInt("reportId", exerciseId);
		type = extras == null ? 0 : extras.getInt("type");
		// paperId is sent as 0 when no extra is given.
		loadReport(reportId, exerciseId, extras == null ? 0 : extras.getInt("paperId"));
	}

	private void loadReport(int reportId, int exerciseId, int paperId) {
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("exerciseId", exerciseId);
		params.put("paperId", paperId);
		client.sendNormalRequest(Request.Method.POST, Urls.getExerciseReportUrl(reportId), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				hideLoading();
				// On failure the screen stays blank, with an empty grid.
				if (root.getInt("code") != 0 || data == null) {
					return;
				}
				JSONObject report = data.optJSONObject("report");
				exercise = Exercise.fromJsonObject(data.optJSONObject("exercise"));
				timus.clear();
				timus.addAll(ExerciseUtils.parseTimus(data.optJSONArray("timus")));
				tvTitle.setText(exercise.getTitle());
				// Without a report object the score texts stay blank, but the grid is still
				// filled.
				if (report != null) {
					tvScore.setText(report.optString("score"));
					tvDesc.setText("共" + report.optInt("total") + "题，答对" + report.optInt("rightNum") + "题，答错"
							+ report.optInt("wrongNum") + "题（其中未答" + report.optInt("unanswerNum") + "题）");
					int useTime = report.optInt("useTime");
					// useTime arrives in seconds and is converted to milliseconds for formatting.
					tvUseTime.setText("用时 " + StringUtils.long2DateString(useTime * 1000L));
				}
				((BaseAdapter) gvResult.getAdapter()).notifyDataSetChanged();
			}
		});
		showLoading(this);
	}

	private void openDone(ArrayList<ExerciseTimu> list, int position, int doneType) {
		// An empty list opens nothing.
		if (list.isEmpty()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("exercise", exercise);
		bundle.putParcelableArrayList("timus", list);
		bundle.putInt("position", position);
		bundle.putInt("type", doneType);
		// The list is passed whole through the bundle, so the review shows only these questions
		// and position is an index into them.
		SysUtils.startAct(this, new ExerciseDoneActivity(), bundle);
	}

	/** 题号：对的为绿，错的为红，未答为灰 */
	private class ResultAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return timus.size();
		}

		@Override
		public Object getItem(int position) {
			return timus.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = convertView == null ? new TextView(ExerciseResultActivity.this) : (TextView) convertView;
			ExerciseTimu timu = timus.get(position);
			// Shows the number from the server's tixu, not the grid position, so it still matches
			// the question number.
			tv.setText(String.valueOf(timu.getTixu()));
			tv.setGravity(android.view.Gravity.CENTER);
			tv.setHeight(SysUtils.dip2px(ExerciseResultActivity.this, 40));
			// Right is green, answered but wrong is red, and unanswered is gray; for example
			// isRight 0 with hasAnswer 1 gives red.
			int color = timu.getIsRight() == 1 ? R.color.green
					: timu.getHasAnswer() == 1 ? R.color.redA : R.color.grayA;
			tv.setBackgroundColor(getResources().getColor(color));
			tv.setTextColor(getResources().getColor(R.color.white));
			return tv;
		}
	}
}
