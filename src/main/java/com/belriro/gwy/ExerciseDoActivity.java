/*
 * Screen for answering questions, with a once-per-second Handler tick that counts useTime and, for
 * timed exams, counts countDown down and submits at zero. submit stops the tick, posts the answers
 * and useTime, and on success opens ExerciseResultActivity with the report id and closes this
 * screen; on failure the tick resumes. Leaving with answers but without submitting offers to
 * submit or to save progress through savePosition. The answer card lists every question, lets the
 * user jump to one, and also holds the submit button.
 */
package com.belriro.gwy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * 做题。extras：exerciseId、type（0 练习：作答即显示答案；2 随机15题；3 试卷/模考；7 课程作业）、
 * exercise、timus、countDown（考试剩余秒数）、nextdo + nextpos（从上次的位置继续）。
 * 交卷后打开 ExerciseResultActivity；未交卷退出时保存进度。
 */
public class ExerciseDoActivity extends ExerciseBaseActivity {
	private int exerciseId;
	/**
	 * Seconds left; 0 means untimed, and the clock then counts up from useTime instead.
	 */
	private int countDown;
	/**
	 * Seconds since the screen opened; this is sent as useTime on submit.
	 */
	private int useTime;
	private boolean submitted;
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			useTime++;
			// Example: with countDown at 1, this tick makes it 0, shows the remaining time,
			// auto-submits and returns without rescheduling, so the ticking stops.
			if (countDown > 0) {
				countDown--;
				// long2DateString takes milliseconds, so the seconds value is multiplied by 1000.
				tvTime.setText("剩余 " + StringUtils.long2DateString(countDown * 1000L));
				if (countDown == 0) {
					SysUtils.showError("考试时间到，自动交卷");
					submit();
					return;
				}
			} else {
				tvTime.setText(StringUtils.long2DateString(useTime * 1000L));
			}
			// Each tick schedules the next one; it is removed in submit and onDestroy.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		ArrayList<ExerciseTimu> list = extras == null ? null : extras.<ExerciseTimu>getParcelableArrayList("timus");
		// With no questions the screen closes before the timer is ever started.
		if (list == null || list.isEmpty()) {
			SysUtils.showError("暂无题目");
			finish();
			return;
		}
		timus.addAll(list);
		exercise = extras.getParcelable("exercise");
		// An explicit exerciseId extra wins, then the id of the exercise extra, then 0.
		exerciseId = extras.getInt("exerciseId", exercise == null ? 0 : exercise.getId());
		type = extras.getInt("type");
		countDown = extras.getInt("countDown", exercise == null ? 0 : exercise.getCountDown());
		// nextpos is used only when nextdo is set; otherwise the screen starts at the first
		// question.
		int position = extras.getBoolean("nextdo") ? extras.getInt("nextpos") : 0;

		tvRight.setText("交卷");
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmSubmit();
			}
		});
		tvCard.setVisibility(View.VISIBLE);
		tvCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCard();
			}
		});
		tvTime.setVisibility(View.VISIBLE);
		tvTime.setText(countDown > 0 ? "剩余 " + StringUtils.long2DateString(countDown * 1000L) : StringUtils.long2DateString(0));
		showTimus(exercise == null ? "做题" : exercise.getTitle(), position);
		// The note bar stays hidden while questions are being answered.
		editLayout(false);
		// The first tick comes one second after opening.
		handler.postDelayed(tick, 1000);
	}

	@Override
	public boolean showAnswerAtStart(ExerciseTimu timu) {
		// Only practice mode (type 0) shows the answer on a page, and only for a question that has
		// already been answered.
		return type == 0 && timu.getHasAnswer() == 1;
	}

	@Override
	protected void onLastTimu() {
		// Asking for the next question on the last one opens the answer card instead of showing an
		// error.
		showCard();
	}

	private int answeredCount() {
		int n = 0;
		for (ExerciseTimu timu : timus) {
			// A question counts as answered when its userAnswer is non-empty.
			if (!TextUtils.isEmpty(timu.getUserAnswer())) {
				n++;
			}
		}
		return n;
	}

	@Override
	public void onBackPressed() {
		// After a submission, or with nothing answered yet, there is nothing to lose, so the
		// screen closes without asking.
		if (submitted || answeredCount() == 0) {
			super.onBackPressed();
			return;
		}
		new AlertDialog.Builder(this)
				.setMessage("还没有交卷，下次可以接着做")
				.setPositiveButton("交卷", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						submit();
					}
				})
				.setNegativeButton("保存退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						savePosition();
					}
				})
				.setNeutralButton("继续做题", null)
				.show();
	}

	/** 保存做到的位置和已作答的答案（错的记入错题本），然后退出 */
	private void savePosition() {
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("exerciseId", exerciseId);
		// The current page index, starting at 0, is what nextpos brings back later.
		params.put("position", viewPager.getCurrentItem());
		params.put("answers", ExerciseUtils.answersJson(timus));
		client.sendNormalRequest(Request.Method.POST, Urls.getSaveIncorrect(), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				// Closes once any response arrives, whatever its code.
				finish();
			}
		});
	}

	private void confirmSubmit() {
		// Example: 20 questions with 17 answered asks about the 3 questions left.
		int left = timus.size() - answeredCount();
		new AlertDialog.Builder(this)
				.setMessage(left > 0 ? "还有" + left + "道题未作答，确定交卷吗？" : "确定交卷吗？")
				.setPositiveButton("交卷", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						submit();
					}
				})
				.setNegativeButton("继续做题", null)
				.show();
	}

	private void submit() {
		// Once a submission has succeeded, further calls, including the timer's auto-submit, do
		// nothing.
		if (submitted) {
			return;
		}
		// The tick is stopped so it cannot change useTime or submit again while this request is
		// pending.
		handler.removeCallbacks(tick);
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("answers", ExerciseUtils.answersJson(timus));
		params.put("useTime", useTime);
		client.sendNormalRequest(Request.Method.POST, Urls.getExerciseSubmitUrl(exerciseId), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				hideLoading();
				if (root.getInt("code") != 0 || data == null) {
					// On failure the tick resumes, keeping the time already counted.
					handler.postDelayed(tick, 1000);
					return;
				}
				submitted = true;
				Bundle bundle = new Bundle();
				bundle.putInt("exerciseId", exerciseId);
				// Falls back to exerciseId when the server returns no reportId.
				bundle.putInt("reportId", data.optInt("reportId", exerciseId));
				bundle.putInt("type", type);
				SysUtils.startAct(ExerciseDoActivity.this, new ExerciseResultActivity(), bundle);
				finish();
			}
		});
		showLoading(this, "交卷中");
	}

	/** 答题卡：已答的为蓝，标记的题号为红；点题号跳到该题 */
	private void showCard() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_answer_card, null);
		TextView info = view.findViewById(R.id.tv_card_info);
		info.setText("已答 " + answeredCount() + "/" + timus.size());
		CheckBox autoNext = view.findViewById(R.id.cb_auto_next);
		// The auto-next checkbox saves the setting as soon as it is toggled.
		autoNext.setChecked(setting.getAutoNext());
		autoNext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setting.setAutoNext(isChecked);
				setting.save();
			}
		});
		GridView grid = view.findViewById(R.id.gv_card);
		grid.setAdapter(new CardAdapter());
		// The dialog is created before the grid listener is attached, because the listener has to
		// dismiss it.
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				dialog.dismiss();
				// Jumps without animation; onPageSelected still fires, so the paging hooks run.
				viewPager.setCurrentItem(position, false);
			}
		});
		view.findViewById(R.id.tv_card_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				confirmSubmit();
			}
		});
	}

	private class CardAdapter extends BaseAdapter {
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
			// Recycled cells are reused and fully reset below.
			TextView tv = convertView == null ? new TextView(ExerciseDoActivity.this) : (TextView) convertView;
			ExerciseTimu timu = timus.get(position);
			boolean answered = !TextUtils.isEmpty(timu.getUserAnswer());
			tv.setText(String.valueOf(position + 1));
			tv.setGravity(android.view.Gravity.CENTER);
			tv.setHeight(SysUtils.dip2px(ExerciseDoActivity.this, 40));
			// Answered questions get a blue background and others gray; the text is red for marked
			// questions, otherwise white on blue or black on gray.
			tv.setBackgroundColor(getResources().getColor(answered ? R.color.blueB : R.color.grayB));
			tv.setTextColor(getResources().getColor(timu.isMark() ? R.color.redA : answered ? R.color.white : R.color.blackA));
			return tv;
		}
	}

	@Override
	protected void onDestroy() {
		// Removes pending ticks so none run after the screen is gone.
		handler.removeCallbacks(tick);
		super.onDestroy();
	}
}
