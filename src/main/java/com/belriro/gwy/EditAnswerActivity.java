/*
 * Lets the user write an answer to one essay question. onCreate takes the question from the answer
 * extra, or an empty AnswerInfo if there is none, fills the editor with its saved content and
 * keeps a live character count. save sends question_id and the trimmed text to quiz/shenlun/answer
 * and, when the code is 0, returns the text under content with RESULT_OK.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.AnswerInfo;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作答一道申论题：边写边显示字数，保存后把答案（"content"）交回上一页
 */
public class EditAnswerActivity extends NewBaseActivity {

	private AnswerInfo answerInfo;
	private EditText mAnswerEt;
	private TextView mCountTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_answer);
		answerInfo = (AnswerInfo) getIntent().getSerializableExtra("answer");
		if (answerInfo == null) {
			answerInfo = new AnswerInfo();
		}
		((TextView) findViewById(R.id.tv_title)).setText("作答");
		((TextView) findViewById(R.id.tv_question)).setText(answerInfo.getTitle());
		mAnswerEt = findViewById(R.id.et_answer);
		mCountTv = findViewById(R.id.tv_count);
		// Registered before the prefill, so setText below already updates the count through
		// afterTextChanged.
		mAnswerEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showCount();
			}
		});
		mAnswerEt.setText(answerInfo.getContent());
		// Moves the cursor to the end so the user continues the saved answer instead of typing at
		// its start.
		mAnswerEt.setSelection(mAnswerEt.getText().length());
		showCount();
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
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
	}

	/** 字数按字符计，与题目页的“共N字”一致；有建议字数时一并显示 */
	private void showCount() {
		// Counts chars of the untrimmed text, so spaces and line breaks count; for example "ab c"
		// gives 4, while save sends trimmed text.
		int count = mAnswerEt.getText().length();
		String text = "已写" + count + "字";
		// A words value of 0 or less shows no suggested limit.
		if (answerInfo.getWords() > 0) {
			text += "（建议" + answerInfo.getWords() + "字以内）";
		}
		mCountTv.setText(text);
	}

	private void save() {
		// Trimming makes an answer of only spaces or line breaks count as empty and blocks the
		// request.
		final String content = mAnswerEt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(this, "请先输入答案");
			return;
		}
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("question_id", answerInfo.getId());
		params.put("content", content);
		client.sendNormalRequest("quiz/shenlun/answer", params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				hideLoading();
				// On any other code the loading box is hidden, the page stays open and this
				// listener shows no message.
				if (response.getInt("code") == 0) {
					SysUtils.showSuccess("答案已保存");
					setResult(RESULT_OK, new Intent().putExtra("content", content));
					finish();
				}
			}
		});
		// The listener hides this box as its first step, whatever the response code.
		showLoading(this, "保存中");
	}
}
