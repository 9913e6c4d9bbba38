/*
 * Displays one exercise question and keeps the user's answer in the ExerciseTimu object itself.
 * initTimu must come first: it stores the question, fills the header, builds option rows or the
 * text box, and hides the answer panel. After that, option taps and text edits write the answer
 * into the question until updateAnswer sets answerShown and locks input. Favourite state and notes
 * come from server requests whose callbacks update the views; marking is local only. The host
 * drives the multi-choice confirm button, the note panel and the video through the public methods.
 */
package com.belriro.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.TimuActionListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.MyWriteNotesActivity;
import com.belriro.gwy.R;
import com.belriro.util.ConfigManager;
import com.belriro.util.SysUtils;
import com.belriro.util.URLImageParser;
import com.belriro.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 一道题：题型与题号、材料、题干、选项（单选/多选）或文字作答，标记、收藏；
 * 显示答案后给出对错、正确答案、解析与视频解析；下方是这道题的笔记。
 */
public class TimuBaseView extends LinearLayout {
	/**
	 * Background colours for a picked option while answering, and for the correct options once the
	 * answer is shown.
	 */
	private static final int COLOR_SELECTED_BG = Color.parseColor("#E3F2FD");
	private static final int COLOR_RIGHT_BG = Color.parseColor("#E8F5E9");

	private Activity activity;
	private Exercise exercise;
	private ExerciseTimu timu;
	private TimuSetting setting;
	private TimuActionListener actionListener;
	/**
	 * Set by updateAnswer and reset only by initTimu. While true, option taps are ignored, typed
	 * text isn't saved, and the confirm button stays hidden.
	 */
	private boolean answerShown;
	/**
	 * Becomes true after the first successful notes response; getBijiHttp then skips the request
	 * unless asked to refresh.
	 */
	private boolean notesLoaded;

	private TextView tvType, tvNum, tvMark, tvFavorite, tvMaterial, tvTitle, tvMultiSubmit;
	private TextView tvResult, tvStat, tvAnalysis, tvSource, tvVideo, tvNoteCount, tvWriteNote;
	private LinearLayout llOptions, llAnswer, llNotes, llNoteList;
	private EditText etAnswer;
	private VideoView videoView;

	public TimuBaseView(Context context) {
		this(context, null);
	}

	public TimuBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Attaches the layout to this view; every lookup below depends on its ids.
		LayoutInflater.from(context).inflate(R.layout.view_timu_base, this, true);
		tvType = findViewById(R.id.tv_timu_type);
		tvNum = findViewById(R.id.tv_timu_num);
		tvMark = findViewById(R.id.tv_timu_mark);
		tvFavorite = findViewById(R.id.tv_timu_favorite);
		tvMaterial = findViewById(R.id.tv_timu_material);
		tvTitle = findViewById(R.id.tv_timu_title);
		llOptions = findViewById(R.id.ll_timu_options);
		etAnswer = findViewById(R.id.et_timu_answer);
		tvMultiSubmit = findViewById(R.id.tv_multi_submit);
		llAnswer = findViewById(R.id.ll_timu_answer);
		tvResult = findViewById(R.id.tv_timu_result);
		tvStat = findViewById(R.id.tv_timu_stat);
		tvAnalysis = findViewById(R.id.tv_timu_analysis);
		tvSource = findViewById(R.id.tv_timu_source);
		tvVideo = findViewById(R.id.tv_timu_video);
		videoView = findViewById(R.id.vv_timu_video);
		llNotes = findViewById(R.id.ll_timu_notes);
		tvNoteCount = findViewById(R.id.tv_note_count);
		tvWriteNote = findViewById(R.id.tv_write_note);
		llNoteList = findViewById(R.id.ll_note_list);
	}

	public void initTimu(Exercise exercise, ExerciseTimu timu, TimuSetting setting, boolean showAnswer,
						 boolean isLoadWrite, Activity activity) {
		this.exercise = exercise;
		this.timu = timu;
		this.setting = setting;
		this.activity = activity;
		// With no question, the references are stored but the views are left untouched;
		// updateAnswer also does nothing in that case.
		if (timu == null) {
			return;
		}
		answerShown = false;
		tvType.setText(timu.getTypeName());
		int total = exercise != null ? exercise.getTimuNum() : 0;
		// Question 3 of 20 shows "3/20"; without an exercise, or with a total of 0, only "3"
		// shows.
		tvNum.setText(total > 0 ? timu.getTixu() + "/" + total : String.valueOf(timu.getTixu()));
		setHtml(tvMaterial, timu.getMaterial());
		tvMaterial.setVisibility(TextUtils.isEmpty(timu.getMaterial()) ? GONE : VISIBLE);
		setHtml(tvTitle, timu.getTitle());
		updateMark();
		updateFavorite();
		tvMark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field at click time, so it acts on the question from the latest
				// initTimu. The mark changes only locally, with no request.
				ExerciseTimu t = TimuBaseView.this.timu;
				t.setMark(!t.isMark());
				updateMark();
			}
		});
		tvFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFavorite();
			}
		});
		tvWriteNote.setVisibility(isLoadWrite ? VISIBLE : GONE);
		tvWriteNote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), MyWriteNotesActivity.class);
				Bundle bundle = new Bundle();
				// The whole question travels to the note-writing screen as a Parcelable.
				bundle.putParcelable("timu", TimuBaseView.this.timu);
				intent.putExtras(bundle);
				getContext().startActivity(intent);
			}
		});
		// Subjective questions are answered in the text box; all others through option rows.
		if (timu.isSubjective()) {
			llOptions.setVisibility(GONE);
			etAnswer.setVisibility(VISIBLE);
			etAnswer.setText(timu.getUserAnswer());
			etAnswer.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Typed text is stored trimmed, and only while the answer is hidden.
					if (!answerShown) {
						TimuBaseView.this.timu.setUserAnswer(s.toString().trim());
					}
				}
			});
		} else {
			etAnswer.setVisibility(GONE);
			llOptions.setVisibility(VISIBLE);
			buildOptions();
		}
		// The answer panel always starts hidden; showAnswer reveals it right away.
		llAnswer.setVisibility(GONE);
		if (showAnswer) {
			updateAnswer();
		}
	}

	/** 套题的材料由外面单独显示时，这里不再显示 */
	public void hideMaterial() {
		tvMaterial.setVisibility(GONE);
	}

	private void buildOptions() {
		// Rows are rebuilt from scratch, so a reused view never keeps the options of an earlier
		// question.
		llOptions.removeAllViews();
		int pad = SysUtils.dip2px(getContext(), 12);
		for (int i = 0; i < timu.getOptionList().size(); i++) {
			final String label = timu.getOptionLabel(i);
			TextView option = new TextView(getContext());
			option.setPadding(pad, pad, pad, pad);
			option.setTextSize(15);
			// The label stored in the tag is how refreshOptions matches a row against the answer
			// strings.
			option.setTag(label);
			String text = timu.getOptionList().get(i);
			// Option text is parsed as HTML, so markup in it renders as formatting.
			option.setText(Html.fromHtml(label + ". " + (text == null ? "" : text)));
			option.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onOptionClick(label);
				}
			});
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = SysUtils.dip2px(getContext(), 6);
			llOptions.addView(option, lp);
		}
		refreshOptions();
	}

	private void onOptionClick(String label) {
		if (answerShown) {
			return;
		}
		// Multi-choice answers are label strings toggled per tap, then normalized. For example,
		// with "AC", a tap on C leaves "A", and a tap on B appends it to give "ACB" before
		// normalizing. Single choice just replaces the answer with the tapped label.
		if (timu.isCheck()) {
			String answer = ExerciseTimu.normalize(timu.getUserAnswer());
			answer = answer.contains(label) ? answer.replace(label, "") : answer + label;
			timu.setUserAnswer(ExerciseTimu.normalize(answer));
		} else {
			timu.setUserAnswer(label);
		}
		// Colours update before the listener hears of the tap, on every tap.
		refreshOptions();
		if (actionListener != null) {
			actionListener.onOptionClick(timu);
		}
	}

	/** 作答中：选中的为蓝；显示答案后：正确选项为绿，选错的为红 */
	private void refreshOptions() {
		String user = ExerciseTimu.normalize(timu.getUserAnswer());
		String right = timu.getRightAnswer();
		for (int i = 0; i < llOptions.getChildCount(); i++) {
			TextView option = (TextView) llOptions.getChildAt(i);
			String label = (String) option.getTag();
			int bg = getResources().getColor(R.color.grayB);
			int fg = getResources().getColor(R.color.blackA);
			// Order matters: once the answer is shown, correct options are green even if picked,
			// and the user's other picks are red. Example: right "AB" and user "AC" gives A and B
			// green, C red, D plain. Before showing, A and C are blue.
			if (answerShown && right.contains(label)) {
				bg = COLOR_RIGHT_BG;
				fg = getResources().getColor(R.color.green);
			} else if (answerShown && user.contains(label)) {
				bg = getResources().getColor(R.color.redD);
				fg = getResources().getColor(R.color.redA);
			} else if (user.contains(label)) {
				bg = COLOR_SELECTED_BG;
				fg = getResources().getColor(R.color.blueB);
			}
			option.setBackgroundColor(bg);
			option.setTextColor(fg);
		}
	}

	public void setActionListener(TimuActionListener listener) {
		this.actionListener = listener;
	}

	/** 多选题的"确定"按钮 */
	public void setVisiableSubit(boolean visible) {
		tvMultiSubmit.setVisibility(visible && !answerShown ? VISIBLE : GONE);
	}

	public void setMuilt_submit_click(final OnClickListener listener) {
		tvMultiSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing chosen, the user gets a toast and the button stays. Otherwise the
				// button hides itself before passing the click on.
				if (TextUtils.isEmpty(timu.getUserAnswer())) {
					SysUtils.showError("请先选择答案");
					return;
				}
				tvMultiSubmit.setVisibility(GONE);
				listener.onClick(v);
			}
		});
	}

	public void setVisiableGONENum() {
		tvNum.setVisibility(GONE);
	}

	public void setBiaojiGone() {
		tvMark.setVisibility(GONE);
	}

	/** 显示答案与解析，之后不能再改答案 */
	public void updateAnswer() {
		if (timu == null) {
			return;
		}
		// Set before refreshOptions, so the options are coloured in answer mode.
		answerShown = true;
		tvMultiSubmit.setVisibility(GONE);
		etAnswer.setEnabled(false);
		refreshOptions();
		String user = timu.getUserAnswer();
		// There are three outcomes. Subjective questions show the user's text. An empty answer
		// with isRight of -1 shows only the right answer. Otherwise the right answer, the user's
		// answer and a verdict are shown; for example, right "A" and user "B" shows "回答错误" in red.
		if (timu.isSubjective()) {
			tvResult.setText("你的答案：" + (TextUtils.isEmpty(user) ? "未作答" : user));
			tvResult.setTextColor(getResources().getColor(R.color.blackA));
		} else if (TextUtils.isEmpty(user) && timu.getIsRight() == -1) {
			// 收藏、笔记等只看题的地方没有作答
			tvResult.setText("正确答案：" + timu.getRightAnswer());
			tvResult.setTextColor(getResources().getColor(R.color.green));
		} else {
			String result = TextUtils.isEmpty(user) ? "未作答" : timu.isUserRight() ? "回答正确" : "回答错误";
			tvResult.setText("正确答案：" + timu.getRightAnswer() + "　你的答案："
					+ (TextUtils.isEmpty(user) ? "无" : ExerciseTimu.normalize(user)) + "　" + result);
			tvResult.setTextColor(getResources().getColor(timu.isUserRight() ? R.color.green : R.color.redA));
		}
		// The statistics line appears only when the question has been answered at least once; the
		// rate and error-prone option are appended when present.
		if (timu.getAnswerTimes() > 0) {
			StringBuilder stat = new StringBuilder("本题作答" + timu.getAnswerTimes() + "次");
			if (!TextUtils.isEmpty(timu.getRightRate())) {
				stat.append("，正确率").append(timu.getRightRate());
			}
			if (!TextUtils.isEmpty(timu.getFallibleOption())) {
				stat.append("，易错项").append(timu.getFallibleOption());
			}
			tvStat.setText(stat);
			tvStat.setVisibility(VISIBLE);
		} else {
			tvStat.setVisibility(GONE);
		}
		String analysis = timu.getAnalysis();
		if (timu.isSubjective() && !TextUtils.isEmpty(timu.getAnswer())) {
			// The reference answer goes above the analysis, separated by <br/> because the text is
			// rendered as HTML.
			analysis = "参考答案：" + timu.getAnswer() + "<br/>" + (analysis == null ? "" : analysis);
		}
		setHtml(tvAnalysis, TextUtils.isEmpty(analysis) ? "暂无解析" : analysis);
		StringBuilder source = new StringBuilder();
		if (!TextUtils.isEmpty(timu.getPoint())) {
			source.append("考点：").append(timu.getPoint());
		}
		if (!TextUtils.isEmpty(timu.getSource())) {
			// A newline separates point and source only when both are present.
			source.append(source.length() > 0 ? "\n" : "").append("来源：").append(timu.getSource());
		}
		tvSource.setText(source);
		tvSource.setVisibility(source.length() > 0 ? VISIBLE : GONE);
		llAnswer.setVisibility(VISIBLE);
		// Runs after answerShown is set, since the video entry appears only once the answer is
		// shown.
		updateVipStatus();
	}

	/**
	 * 这道题的笔记。show：显示笔记区；refresh：重新请求（否则只在还没取过时请求）
	 */
	public void getBijiHttp(boolean show, boolean refresh) {
		// Visibility is applied before the early return, so hiding the panel always takes effect.
		llNotes.setVisibility(show ? VISIBLE : GONE);
		// No request is made without a positive question id, or when notes are already loaded and
		// refresh is false.
		if (!show || timu == null || timu.getId() <= 0 || (notesLoaded && !refresh)) {
			return;
		}
		MobileApiClient client = new MobileApiClient(getContext());
		client.setAutoShowError(false);
		Map<String, Object> params = new HashMap<>();
		// Only the first page of up to 20 notes is listed, while the heading shows the server's
		// total.
		params.put("page", 1);
		params.put("size", 20);
		client.sendNormalRequest(Request.Method.POST, Urls.getTimuReviewsUrl(timu.getId()), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				// A failed response changes nothing and leaves notesLoaded false, so the next call
				// tries again.
				if (root.getInt("code") != 0 || data == null) {
					return;
				}
				notesLoaded = true;
				JSONArray reviews = data.optJSONArray("reviews");
				tvNoteCount.setText("笔记（" + data.optInt("total") + "）");
				llNoteList.removeAllViews();
				// A missing reviews array leaves the list empty.
				for (int i = 0; reviews != null && i < reviews.length(); i++) {
					JSONObject review = reviews.getJSONObject(i);
					JSONObject user = review.optJSONObject("user");
					TextView note = new TextView(getContext());
					int pad = SysUtils.dip2px(getContext(), 8);
					note.setPadding(0, pad, 0, pad);
					note.setTextColor(getResources().getColor(R.color.blackB));
					// Each note reads "name：content  time", with an empty name when the user
					// object is absent.
					note.setText((user == null ? "" : user.optString("username")) + "：" + review.optString("content")
							+ "  " + review.optString("createTimeFmt"));
					llNoteList.addView(note);
				}
			}
		});
	}

	private void toggleFavorite() {
		if (timu == null || timu.getId() <= 0) {
			return;
		}
		MobileApiClient client = new MobileApiClient(getContext());
		client.sendNormalRequest(Request.Method.POST, Urls.getFavoriteToggleUrl(timu.getId()), new HashMap<String, Object>(), new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				// The server returns the new state; the view changes only after a success code,
				// with favorite 1 meaning favourited.
				if (root.getInt("code") == 0 && data != null) {
					timu.setFavorite(data.optInt("favorite"));
					updateFavorite();
					SysUtils.showSuccess(timu.getFavorite() == 1 ? "已收藏" : "已取消收藏");
				}
			}
		});
	}

	private void updateFavorite() {
		tvFavorite.setText(timu.getFavorite() == 1 ? "已收藏" : "收藏");
		tvFavorite.setTextColor(getResources().getColor(timu.getFavorite() == 1 ? R.color.redA : R.color.grayA));
	}

	private void updateMark() {
		tvMark.setText(timu.isMark() ? "已标记" : "标记");
		tvMark.setTextColor(getResources().getColor(timu.isMark() ? R.color.redA : R.color.grayA));
	}

	/** 视频解析只对会员开放 */
	public void updateVipStatus() {
		// The video entry shows only when the question has a video and the answer is shown.
		if (timu == null || TextUtils.isEmpty(timu.getVideo()) || !answerShown) {
			tvVideo.setVisibility(GONE);
			return;
		}
		tvVideo.setVisibility(VISIBLE);
		// Members get a play action. Others get a prompt with no click action, and any video
		// already showing is stopped and hidden.
		final boolean vip = ConfigManager.instance().getVip() == 1;
		tvVideo.setText(vip ? "播放视频解析" : "开通会员后可看视频解析");
		tvVideo.setOnClickListener(vip ? new OnClickListener() {
			@Override
			public void onClick(View v) {
				videoView.setVisibility(VISIBLE);
				// Height is set before playback starts, so the player opens at the right size.
				updatePlayerViewMode();
				videoView.setVideoURI(Uri.parse(timu.getVideo()));
				videoView.start();
			}
		} : null);
		if (!vip) {
			onPlayerViewDestroy();
		}
	}

	public void onPlayerViewPause() {
		if (videoView.isPlaying()) {
			videoView.pause();
		}
	}

	public void onPlayerViewDestroy() {
		// The player is made visible only by the play action, so visibility tells whether there is
		// playback to stop.
		if (videoView.getVisibility() == VISIBLE) {
			videoView.stopPlayback();
			videoView.setVisibility(GONE);
		}
	}

	/** 横屏时视频占满一屏高，竖屏 200dp */
	public void updatePlayerViewMode() {
		ViewGroup.LayoutParams lp = videoView.getLayoutParams();
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Landscape uses the full display height in pixels; portrait uses 200 dp.
		lp.height = landscape ? getResources().getDisplayMetrics().heightPixels : SysUtils.dip2px(getContext(), 200);
		videoView.setLayoutParams(lp);
	}

	private void setHtml(TextView tv, String html) {
		if (TextUtils.isEmpty(html)) {
			tv.setText("");
		} else if (html.contains("<img")) {
			// Image tags get URLImageParser to load pictures into the text; other HTML is rendered
			// without it.
			tv.setText(Html.fromHtml(html, new URLImageParser(tv, getContext()), null));
		} else {
			tv.setText(Html.fromHtml(html));
		}
	}
}
