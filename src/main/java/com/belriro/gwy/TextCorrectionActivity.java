/*
 * Shows an editable text correction, score and reference answer for one interview record, filled
 * in from the ID, correctContent, score and answerText extras. It posts the edited correction and
 * score to the interview mark endpoint. The back icon and the submit button both reach
 * onViewClicked through the generated binding. Submit checks its two fields and calls
 * onMarkSubmit, and a reply with code 0 closes the screen.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriro.common.util.LogUtils;
import com.belriro.util.CustomRequest;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文本批改
 */
public class TextCorrectionActivity extends NewBaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_score)
    EditText etScore;
    @BindView(R.id.et_eg)
    EditText etEg;
    private Unbinder unbinder;
    /**
     * Record id from the "ID" extra; it is sent as "id" and also builds the mark URL.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-pan slides the window up so the focused field stays visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_text_correction);
        unbinder = ButterKnife.bind(this);
        id = getIntent().getStringExtra("ID");
        tvTitle.setText("面试批改");
        etContent.setText(getIntent().getStringExtra("correctContent"));
        etScore.setText(getIntent().getStringExtra("score"));
        // etEg is filled here and never read again, so the reference answer is shown but not
        // submitted.
        etEg.setText(getIntent().getStringExtra("answerText"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                String score = etScore.getText().toString();
                // The score is checked before the content, so with both empty only the score
                // prompt appears. Only emptiness is tested, and the text is sent as typed.
                if (TextUtils.isEmpty(score)) {
                    ToastUtils.show(TextCorrectionActivity.this, "请输入考生得分");
                    return;
                }
                String correctContent = etContent.getText().toString();
                if (TextUtils.isEmpty(correctContent)) {
                    ToastUtils.show(TextCorrectionActivity.this, "批改内容不能为空哦");
                    return;
                }
                onMarkSubmit(correctContent, score);
                break;
        }
    }

    /**
     * @param content 批改内容
     * @param score   考生得分
     */
    private void onMarkSubmit(String content, String score) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("content", content);
        params.put("score", score);
        // status is always "1"; unlike the voice flow, the correction text goes in content and no
        // video id is sent.
        params.put("status", "1");
        CustomRequest request = new CustomRequest(Request.Method.POST, Urls.getInterviewMarkUrl(id), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.LOGE("CustomRequest", response.toString());
                // The loading dialog is hidden before the reply is parsed, so a reply without a
                // code only prints a stack trace and leaves the screen open.
                hideLoading();
                try {
                    if (response.getInt("code") == 0) {
                        ToastUtils.show(TextCorrectionActivity.this, "提交成功");
                        finish();
                    } else {
                        SysUtils.showError(response.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                SysUtils.showNetworkError();
            }
        });
        executeRequest(request);
        showLoading(TextCorrectionActivity.this, "数据上传中...");
    }
}
