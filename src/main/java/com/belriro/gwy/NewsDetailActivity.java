/*
 * Shows one news article, chosen by the "news_id" extra. It sends a GET request to "article/<id>"
 * with no parameters and shows a loading dialog while it waits. On success it fills in the title,
 * a one-line summary of source, time and review count, and the body rendered from HTML.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Article;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯文章详情：按 "news_id" 取文章，显示标题、来源、时间、评论数和正文
 */
public class NewsDetailActivity extends NewBaseActivity {

	private TextView mNewsTitleTv;
	private TextView mInfoTv;
	private TextView mContentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		((TextView) findViewById(R.id.tv_title)).setText("资讯详情");
		mNewsTitleTv = findViewById(R.id.tv_news_title);
		mInfoTv = findViewById(R.id.tv_news_info);
		mContentTv = findViewById(R.id.tv_news_content);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With no extra, the id is 0 and the request goes to "article/0".
		loadArticle(getIntent().getIntExtra("news_id", 0));
	}

	private void loadArticle(int id) {
		MobileApiClient client = new MobileApiClient(this);
		client.sendNormalRequest(Request.Method.GET, "article/" + id, new HashMap<String, Object>(), new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				// The dialog is hidden for every response. The views are filled only when the code
				// is 0 and data holds an "article" object, so otherwise they keep their layout
				// text.
				hideLoading();
				JSONObject json = data == null ? null : data.optJSONObject("article");
				if (response.getInt("code") == 0 && json != null) {
					Article article = Article.fromJsonObject(json);
					mNewsTitleTv.setText(article.title);
					// The three fields are joined with two spaces between them. For example,
					// source "S", time "T" and 5 reviews give "S  T  5条评论".
					mInfoTv.setText(article.source + "  " + article.time + "  " + article.reviewNum + "条评论");
					mContentTv.setText(Html.fromHtml(article.content));
				}
			}
		});
		showLoading(this);
	}
}
