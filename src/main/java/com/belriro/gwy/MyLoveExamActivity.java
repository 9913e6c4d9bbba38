/*
 * Builds a list page of question counts. For each list it shows one total row, followed by one row
 * per question category. onResume starts load(), which calls loadRanges. That method posts one
 * request per list, in order, and collects rows into a fresh buffer. When the last response
 * arrives, the buffer is copied into the list the adapter shows. A tap on a row opens that row's
 * viewer activity with its title, category id and type name as extras. Subclasses change which
 * lists are loaded by overriding load() and getPageTitle().
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏：按题目分类列出收藏的题数，点一行在做题页里看这一类收藏的题
 */
public class MyLoveExamActivity extends NewBaseActivity {

	/** 一行：显示文字，以及打开哪个做题页、带哪些参数 */
	protected static class Row {
		/**
		 * label is the text shown in the list, through toString(). viewer, title, cateId and
		 * typeName are what a tap passes on. typeName is null for a total row.
		 */
		String label;
		Class<?> viewer;
		String title;
		int cateId;
		String typeName;

		Row(String label, Class<?> viewer, String title, int cateId, String typeName) {
			this.label = label;
			this.viewer = viewer;
			this.title = title;
			this.cateId = cateId;
			this.typeName = typeName;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/** 题目分类（考试类型 1 到 5）的名称 */
	private static final String[] TAB_NAMES = {"", "职测", "公基", "行测", "申论", "面试"};

	/**
	 * This is the same list object the adapter wraps. loadRanges changes it in place, so the
	 * adapter keeps showing it without being rebuilt.
	 */
	private List<Row> rows = new ArrayList<>();
	/** Rows of the load in progress; they replace the shown rows once every list has answered. */
	private List<Row> loading = new ArrayList<>();
	private ArrayAdapter<Row> adapter;
	private TextView mEmptyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_exam_list);
		((TextView) findViewById(R.id.tv_title)).setText(getPageTitle());
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEmptyTv = findViewById(R.id.tv_empty);
		ListView listView = findViewById(R.id.list_view);
		// simple_list_item_1 shows each Row through toString(), which means the label.
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Row row = rows.get(position);
				Intent intent = new Intent(MyLoveExamActivity.this, row.viewer);
				intent.putExtra("title", row.title);
				intent.putExtra("cateId", row.cateId);
				// Total rows have a null typeName, so they send no "typeName" extra. They send
				// only cateId 0.
				if (row.typeName != null) {
					intent.putExtra("typeName", row.typeName);
				}
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on return, since questions may have been unfavourited in the viewer.
		loading = new ArrayList<>();
		load();
	}

	protected void load() {
		loadRanges(new String[]{Urls.getFavoriteRangeUrl()}, new String[]{"我的收藏"},
				new Class<?>[]{ExerciseFavoriteListActivity.class}, 0);
	}

	protected String getPageTitle() {
		return "我的收藏";
	}

	/**
	 * 依次取每个列表的分类题数：先一行"全部"，再每个分类一行。取完最后一个后刷新列表。
	 */
	protected void loadRanges(final String[] paths, final String[] names, final Class<?>[] viewers, final int index) {
		// The index has passed the last path, so every list has answered. The buffer now replaces
		// the shown rows in a single step. If every list had a total of 0, the rows end up empty
		// and the empty text is shown.
		if (index >= paths.length) {
			rows.clear();
			rows.addAll(loading);
			adapter.notifyDataSetChanged();
			mEmptyTv.setText("还没有题目");
			mEmptyTv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
			return;
		}
		MobileApiClient client = new MobileApiClient(this);
		client.sendNormalRequest(Request.Method.POST, paths[index], new HashMap<String, Object>(), new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				// A list adds rows only if the call succeeded and reports a positive total.
				// Otherwise it adds nothing, but the chain still moves on to the next list.
				if (root.getInt("code") == 0 && data != null && data.optInt("total") > 0) {
					// The total row uses the list's own name and cateId 0. For example, name
					// "我的收藏" with total 12 gives "我的收藏（全部 12 题）".
					loading.add(new Row(names[index] + "（全部 " + data.optInt("total") + " 题）", viewers[index], names[index], 0, null));
					JSONArray list = data.optJSONArray("list");
					for (int i = 0; list != null && i < list.length(); i++) {
						JSONObject cate = list.getJSONObject(i);
						String typeName = cate.optString("typeName");
						int cateId = cateIdOf(cate.optString("cateId"));
						// A cateId from 1 to 5 adds the tab name as a prefix. For example, cateId
						// "3/x" becomes 3, which gives "行测 · " before the type name. An id of 0,
						// or one of 6 or more, adds no prefix.
						String tab = cateId > 0 && cateId < TAB_NAMES.length ? TAB_NAMES[cateId] + " · " : "";
						loading.add(new Row("    " + tab + typeName + "（" + cate.optInt("num") + " 题）", viewers[index],
								typeName, cateId, typeName));
					}
				}
				// The next list is requested only from inside this handler. This keeps the
				// requests in order, so each list's rows stay together under its total row.
				loadRanges(paths, names, viewers, index + 1);
			}
		});
	}

	/** 分类 id：取 "/" 前的数字部分，不是数字时为 0（不限分类） */
	private static int cateIdOf(String value) {
		try {
			// Takes the text before the first "/". For example, "2/公基" gives 2. An empty string or
			// "abc" throws NumberFormatException, which is caught and gives 0.
			return Integer.parseInt(value.split("/")[0].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
