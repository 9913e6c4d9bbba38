/*
 * Fetches the quiz index, shows its exam types in a three-column grid and auto-selects the first
 * one. Selecting a type flags it and passes that type's id, together with areaList and
 * mAreaAdapter, to ExamAreaActivity.loadAreas. Tapping an area hands that entry to
 * ExamAreaActivity.saveArea. Both lists are owned here and shared with their adapters, so they are
 * changed in place rather than replaced.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.LearnTypeInfo;
import com.belriro.gwy.adapter.ExamTypeAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExamHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改学习地区：上面选考试类型，下面选该类型的地区；选定后带 area_name 返回
 */
public class LearningTypeActivity extends BaseActivity {

	private final List<LearnTypeInfo> typeList = new ArrayList<>();
	private final List<LearnTypeInfo> areaList = new ArrayList<>();
	private ExamTypeAdapter mTypeAdapter;
	private ExamTypeAdapter mAreaAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learning_type);
		// The toolbar shows the area name stored in ConfigManager at the time the screen opens.
		setToolbarTitle("学习地区：" + ConfigManager.instance().getLearnAreaName());
		initToolbar(this);
		RecyclerView rvType = findViewById(R.id.rv_type);
		rvType.setLayoutManager(new GridLayoutManager(this, 3));
		mTypeAdapter = new ExamTypeAdapter(typeList, new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				selectType(position);
			}
		});
		rvType.setAdapter(mTypeAdapter);
		RecyclerView rvArea = findViewById(R.id.rv_area);
		rvArea.setLayoutManager(new GridLayoutManager(this, 3));
		mAreaAdapter = new ExamTypeAdapter(areaList, new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				ExamAreaActivity.saveArea(LearningTypeActivity.this, areaList.get(position));
			}
		});
		rvArea.setAdapter(mAreaAdapter);
		new HttpApiClient(this).sendNormalRequest(Request.Method.GET, Urls.getQuizIndexUrl(), new HashMap<String, Object>(), new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
				// An error code or missing data leaves typeList untouched, so no type gets
				// selected.
				if (result.optInt("code") == 0 && data != null) {
					typeList.clear();
					typeList.addAll(ExamHandler.getLearnTypeList(data));
					// A type is selected only when the result is non-empty, since selectType reads
					// typeList.get(position).
					if (!typeList.isEmpty()) {
						selectType(0);
					}
				}
			}
		});
	}

	private void selectType(int position) {
		// Exactly one type ends up selected, because the loop sets true for the chosen index and
		// false for all others.
		for (int i = 0; i < typeList.size(); i++) {
			typeList.get(i).setSelected(i == position);
		}
		// notifyDataSetChanged redraws the whole type grid so it shows the new selection.
		mTypeAdapter.notifyDataSetChanged();
		ExamAreaActivity.loadAreas(this, typeList.get(position).getId(), areaList, mAreaAdapter);
	}
}
