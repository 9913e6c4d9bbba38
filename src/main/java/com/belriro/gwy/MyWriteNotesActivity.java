/*
 * Edits the current user's note on one question that was passed in as the "timu" extra. At start
 * it fetches up to 100 reviews of the question and copies the one flagged as the user's own into
 * the editor. A counter shows the typed length against the limit. Saving checks the trimmed text,
 * posts it and closes the page on success.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.ExerciseTimu;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 给一道题写笔记（extras：timu）。已写过的笔记先填进来，保存即替换。
 */
public class MyWriteNotesActivity extends BaseActivity {
	/**
	 * This limit is checked in save() against the trimmed text, while the counter shows the
	 * untrimmed length.
	 */
	private static final int MAX_LENGTH = 500;

	private ExerciseTimu timu;
	private EditText etNote;
	private TextView tvCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_write_notes);
		timu = getIntent().getParcelableExtra("timu");
		// Without a question there is nothing to attach a note to. The page closes before any view
		// is bound or any request is sent.
		if (timu == null) {
			finish();
			return;
		}
		etNote = findViewById(R.id.et_note);
		tvCount = findViewById(R.id.tv_count);
		TextView tvTimu = findViewById(R.id.tv_timu_title);
		tvTimu.setText(timu.getTitle() == null ? "" : Html.fromHtml(timu.getTitle()));
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		etNote.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, for example showing "37/500". It also runs when
				// loadMyNote() fills the editor.
				tvCount.setText(s.length() + "/" + MAX_LENGTH);
			}
		});
		loadMyNote();
	}

	/** 从这道题的笔记里找出自己的 */
	private void loadMyNote() {
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("page", 1);
		params.put("size", 100);
		client.sendNormalRequest(Request.Method.POST, Urls.getTimuReviewsUrl(timu.getId()), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				if (root.getInt("code") != 0 || data == null) {
					return;
				}
				JSONArray reviews = data.optJSONArray("reviews");
				for (int i = 0; reviews != null && i < reviews.length(); i++) {
					JSONObject review = reviews.getJSONObject(i);
					// Only a review flagged "mine" is used. Only the first such review is copied,
					// since later ones see a non-empty editor. Text the user typed before the
					// response arrived is never replaced.
					if (review.optBoolean("mine") && etNote.getText().length() == 0) {
						etNote.setText(review.optString("content"));
						etNote.setSelection(etNote.getText().length());
					}
				}
			}
		});
	}

	private void save() {
		String content = etNote.getText().toString().trim();
		// The text is trimmed first, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(content)) {
			SysUtils.showError("请输入笔记内容");
			return;
		}
		// Text of 501 characters after trimming is refused here, and no request is sent.
		if (content.length() > MAX_LENGTH) {
			SysUtils.showError("笔记最多" + MAX_LENGTH + "字");
			return;
		}
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("content", content);
		client.sendNormalRequest(Request.Method.POST, Urls.getReviewCreateUrl(String.valueOf(timu.getId())), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				hideLoading();
				if (root.getInt("code") == 0) {
					SysUtils.showSuccess("笔记已保存");
					finish();
				}
			}
		});
		// The dialog is shown after the request is handed off. The response handler hides it
		// whatever the result code, but only a code of 0 closes the page.
		showLoading(this, "保存中");
	}
}
