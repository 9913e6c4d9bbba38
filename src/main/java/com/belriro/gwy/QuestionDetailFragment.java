/*
 * Shows one page of a question detail: a text from the "content" argument and, unless the "type"
 * argument is "1", two collapsible sections with the user's answer and an example answer, each
 * with its character count, plus a button that opens the answer editor. initData reads the
 * arguments into fields that initViewData then uses to fill the views. The click handler toggles
 * each section and its arrow, or starts the editor. The editor's result is written into the shared
 * AnswerInfo, and the shown answer and its count are updated from it.
 */
package com.belriro.gwy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belriro.entity.AnswerInfo;
import com.belriro.gwy.fragment.NewBaseFragment;
import com.belriro.util.RotateUtils;

import java.util.Locale;

public class QuestionDetailFragment extends NewBaseFragment {

    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_total_words)
    TextView tvTotalWords;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    @BindView(R.id.examples_line)
    View examplesLine;
    @BindView(R.id.tv_examples_answer)
    TextView tvExamplesAnswer;
    @BindView(R.id.iv_examples_right)
    ImageView ivExamplesRight;
    @BindView(R.id.tv_examples_total_words)
    TextView tvExamplesTotalWords;
    @BindView(R.id.ll_examples_answer)
    LinearLayout llExamplesAnswer;
    @BindView(R.id.btn_answer)
    Button btnAnswer;

    /**
     * Each flag is true while its section is collapsed; a click flips it, and the arrow is rotated
     * to match the new value.
     */
    private boolean rotateRight = true,  rotateExamplesRight = true;

    private String type;
    /**
     * The question shown on this page with the user's answer ("answer" argument); null on the
     * material page.
     */
    private AnswerInfo answerInfo;

    /**
     * Puts only "type" into the arguments. "content" and "answer" are read later from the same
     * bundle, so a caller that needs them has to add them to getArguments() before the views are
     * filled.
     */
    public static QuestionDetailFragment newInstance(String type) {
        QuestionDetailFragment fragment = new QuestionDetailFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // getArguments() must not be null here; a missing "answer" leaves answerInfo null, and the
        // answer texts are then never set.
        type = getArguments().getString("type");
        answerInfo = (AnswerInfo) getArguments().getSerializable("answer");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_question_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initViewData() {
        // Type "1" hides both answer sections and the edit button, which leaves only the content
        // text.
        if ("1".equals(type)) {
            llAnswer.setVisibility(View.GONE);
            llExamplesAnswer.setVisibility(View.GONE);
            btnAnswer.setVisibility(View.GONE);
        } else {
            llAnswer.setVisibility(View.VISIBLE);
            llExamplesAnswer.setVisibility(View.VISIBLE);
            btnAnswer.setVisibility(View.VISIBLE);
        }
        // "content" is the page text: the given material, or the question with its requirements.
        ((TextView) view.findViewById(R.id.tv_content)).setText(getArguments().getString("content"));
        if (answerInfo != null) {
            tvAnswer.setText(answerInfo.getContent());
            tvExamplesAnswer.setText(answerInfo.getExample());
        }
        // The count is the character length of the text now in the view, passed as a string into
        // the total_words format; for example, an answer "abc" gives "3". With no answerInfo, it
        // counts whatever text the layout gave the view.
        tvTotalWords.setText(String.format(Locale.getDefault(), getResources().getString(R.string.total_words), tvAnswer.getText().toString().length() + ""));
        tvExamplesTotalWords.setText(String.format(Locale.getDefault(), getResources().getString(R.string.total_words), tvExamplesAnswer.getText().toString().length() + ""));
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.rl_answer, R.id.rl_examples_answer, R.id.btn_answer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_answer:
                // Collapsed (true) becomes expanded: the divider and the text show and the flag
                // turns false. The next click hides them again and sets it back to true.
                if (rotateRight) {
                    rotateRight = false;
                    line.setVisibility(View.VISIBLE);
                    tvAnswer.setVisibility(View.VISIBLE);
                } else {
                    rotateRight = true;
                    line.setVisibility(View.GONE);
                    tvAnswer.setVisibility(View.GONE);
                }
                RotateUtils.rotateArrow(ivRight, rotateRight);
                break;
            case R.id.rl_examples_answer:
                if (rotateExamplesRight) {
                    rotateExamplesRight = false;
                    examplesLine.setVisibility(View.VISIBLE);
                    tvExamplesAnswer.setVisibility(View.VISIBLE);
                } else {
                    rotateExamplesRight = true;
                    examplesLine.setVisibility(View.GONE);
                    tvExamplesAnswer.setVisibility(View.GONE);
                }
                RotateUtils.rotateArrow(ivExamplesRight, rotateExamplesRight);
                break;

            case R.id.btn_answer:
                // Opens the editor with this page's question and answer; the saved answer comes
                // back in onActivityResult.
                Intent intent = new Intent(getActivity(), EditAnswerActivity.class);
                intent.putExtra("answer", answerInfo);
                startActivityForResult(intent, REQUEST_EDIT_ANSWER);
                break;
        }
    }

    /**
     * Request code that ties the editor's result back to the btn_answer click.
     */
    private static final int REQUEST_EDIT_ANSWER = 1;

    /**
     * The saved answer replaces the shown one and its word count. answerInfo is the object the
     * hosting activity holds, so its answer card sees the new text too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from this page's own request, carrying data, changes anything;
        // when answerInfo is null, the result is dropped.
        if (requestCode == REQUEST_EDIT_ANSWER && resultCode == Activity.RESULT_OK && data != null && answerInfo != null) {
            // A result without a "content" extra sets null content, which the TextView shows as
            // empty, so the count becomes 0.
            answerInfo.setContent(data.getStringExtra("content"));
            tvAnswer.setText(answerInfo.getContent());
            tvTotalWords.setText(String.format(Locale.getDefault(), getResources().getString(R.string.total_words), tvAnswer.getText().toString().length() + ""));
        }
    }
}
