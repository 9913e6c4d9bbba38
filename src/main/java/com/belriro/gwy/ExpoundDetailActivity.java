/*
 * Fetches one paper by paperId with a GET request tagged cate=shenlun, turns its questions into
 * AnswerInfo objects and builds the pager from them. Control runs from onCreate to loadPaper, then
 * the response callback, then initPages, which creates the fragments and sets the adapter. After
 * that, page changes only update the page label through showPage. The answer card sends a copy of
 * answerInfoList and the paper title to ShenlunSubmitActivity.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.AnswerInfo;
import com.belriro.gwy.adapter.NewFragmentAdapter;
import com.belriro.parse.RecommentHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申论试卷：第一页为给定资料，之后每题一页（QuestionDetailFragment），答题卡打开 ShenlunSubmitActivity。
 * 需要 paperId。
 */
public class ExpoundDetailActivity extends NewBaseActivity {

	private ViewPager mViewPager;
	private TextView mTitleTv;
	private TextView mPageTv;
	private int paperId;
	private String paperTitle = "";
	/** The paper's questions; each question page holds the same object, so saved answers show here too. */
	private ArrayList<AnswerInfo> answerInfoList = new ArrayList<>();
	private List<Fragment> fragments = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expound_detail);
		// Defaults to 0 when the extra is missing, and the request is still sent with that id.
		paperId = getIntent().getIntExtra("paperId", 0);
		mTitleTv = findViewById(R.id.tv_title);
		mPageTv = findViewById(R.id.tv_page);
		mViewPager = findViewById(R.id.view_pager);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAnswerCard();
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		loadPaper();
	}

	private void loadPaper() {
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("cate", "shenlun");
		client.sendNormalRequest(Request.Method.GET, Urls.getZhentiListUrl(paperId), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				// Runs before the code check so the loading indicator is dismissed for every
				// response, including error codes.
				hideLoading();
				JSONObject paper = data == null ? null : data.optJSONObject("paper");
				// Pages are built only when code is 0 and a paper object exists; otherwise the
				// pager gets no adapter and the title text stays unchanged.
				if (response.getInt("code") == 0 && paper != null) {
					paperTitle = paper.optString("title");
					mTitleTv.setText(paperTitle);
					// Cleared first so a second response replaces the questions instead of
					// appending to them.
					answerInfoList.clear();
					answerInfoList.addAll(RecommentHandler.getAnswerList(paper));
					initPages(paper.optString("material"));
				}
			}
		});
		showLoading(this);
	}

	/** Page 0 is the material (type "1": no answer parts), then one page per question. */
	private void initPages(String material) {
		fragments.clear();
		QuestionDetailFragment materialPage = QuestionDetailFragment.newInstance("1");
		// Relies on newInstance having set an arguments Bundle; the content is added to it before
		// the adapter is set.
		materialPage.getArguments().putString("content", "给定资料\n\n" + material);
		fragments.add(materialPage);
		for (AnswerInfo info : answerInfoList) {
			QuestionDetailFragment page = QuestionDetailFragment.newInstance("2");
			// For question no 2 worth 20 points this reads 第2题（20分）, then the title, then 要求：
			// followed by the requirement, with blank lines between the parts.
			page.getArguments().putString("content", "第" + info.getNo() + "题（" + info.getScore() + "分）\n\n"
					+ info.getTitle() + "\n\n要求：" + info.getRequire());
			page.getArguments().putSerializable("answer", info);
			fragments.add(page);
		}
		mViewPager.setAdapter(new NewFragmentAdapter(getSupportFragmentManager(), null, fragments));
		// All pages stay alive, so each keeps its answer while the others are shown.
		mViewPager.setOffscreenPageLimit(fragments.size());
		// Called directly because ViewPager does not report onPageSelected for the initial page 0
		// after setAdapter.
		showPage(0);
	}

	private void showPage(int position) {
		// The page index equals the question number because page 0 is the material: with 5
		// questions, page 0 shows 资料 and page 3 shows 3/5.
		mPageTv.setText(position == 0 ? "资料" : position + "/" + answerInfoList.size());
	}

	private void openAnswerCard() {
		Intent intent = new Intent(this, ShenlunSubmitActivity.class);
		// Copied into a new ArrayList, which is Serializable, so the list can be passed as a
		// Serializable extra.
		intent.putExtra("answers", new ArrayList<>(answerInfoList));
		intent.putExtra("title", paperTitle);
		startActivity(intent);
	}
}
