/*
 * Lists, page by page, the questions the user has written notes on. Each row shows the question
 * text with its HTML removed and the note below it. onResume reloads page 1. Scrolling to the last
 * row asks for the next page until the list holds the server's total. A tap opens
 * ExerciseNoteActivity at that row's position, with category 0.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的笔记：记过笔记的题目（分页），每行是题干和笔记；点一行在笔记页里从这道题看起
 */
public class MyNotesActivity extends NewBaseActivity {

	/**
	 * This is the page size sent as "size". With a total of 23, pages 1, 2 and 3 bring 10, 10 and
	 * 3 rows.
	 */
	private static final int PAGE_SIZE = 10;

	private final List<JSONObject> notes = new ArrayList<>();
	private ArrayAdapter<JSONObject> adapter;
	private TextView mEmptyTv;
	/**
	 * page is the last page that loaded, and total is the server's count of all notes. page stays
	 * 0 until the first page arrives, which keeps scrolling from asking for a next page before
	 * then.
	 */
	private int page;
	private int total;
	/**
	 * This is true while a request is in flight, so repeated scroll events do not start the same
	 * page twice.
	 */
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_exam_list);
		((TextView) findViewById(R.id.tv_title)).setText("我的笔记");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEmptyTv = findViewById(R.id.tv_empty);
		mEmptyTv.setText("还没有笔记");
		ListView listView = findViewById(R.id.list_view);
		// The text1 resource id lets ArrayAdapter bind its default text. getView then overwrites
		// both lines from the row's JSON.
		adapter = new ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, notes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				JSONObject timu = notes.get(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(Html.fromHtml(timu.optString("title")).toString());
				((TextView) view.findViewById(android.R.id.text2)).setText("笔记：" + timu.optString("note"));
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("title", "我的笔记");
				// cateId 0 and the tapped position tell the note viewer which question to start
				// from in the unfiltered note list.
				bundle.putInt("cateId", 0);
				bundle.putInt("position", position);
				SysUtils.startAct(MyNotesActivity.this, new ExerciseNoteActivity(), bundle);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The next page is fetched once the last row shows.
				if (!loading && page > 0 && notes.size() < total && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadPage(page + 1);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on return, since notes may have been written or changed in the viewer.
		loadPage(1);
	}

	/**
	 * Fetches one page of notes across all categories from the note-fetch path that
	 * ExerciseNoteActivity also uses.
	 */
	private void loadPage(final int requested) {
		loading = true;
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("cateId", 0);
		params.put("page", requested);
		params.put("size", PAGE_SIZE);
		client.sendNormalRequest(Request.Method.POST, ExerciseNoteActivity.NOTE_FETCH_PATH, params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				loading = false;
				// The flag is cleared before this check, so a failed page can be requested again
				// on the next scroll.
				if (root.getInt("code") != 0 || data == null) {
					return;
				}
				// Page 1 replaces the list rather than appending to it. This is why reloading in
				// onResume does not duplicate rows.
				if (requested == 1) {
					notes.clear();
				}
				page = requested;
				total = data.optInt("total");
				JSONArray timus = data.optJSONArray("timus");
				for (int i = 0; timus != null && i < timus.length(); i++) {
					notes.add(timus.getJSONObject(i));
				}
				adapter.notifyDataSetChanged();
				mEmptyTv.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}
}
