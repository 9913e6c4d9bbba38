/*
 * Shows a three-column grid of areas for the exam type given in the EXAM_TYPE extra, and sends the
 * tapped area to the server. loadAreas and saveArea are static and take the Activity as a
 * parameter, so other screens can call them too. loadAreas fills the list it is given in place,
 * and the click handler reads the same areaList by position. On a successful save, the choice is
 * stored in ConfigManager, two EventBus events are posted, and the activity finishes with
 * RESULT_OK.
 */
package com.belriro.gwy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.LearnTypeInfo;
import com.belriro.entity.UpdateTreeBean;
import com.belriro.gwy.adapter.ExamTypeAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExamHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择考试地区：列出 EXAM_TYPE 的地区，点选后保存并返回 RESULT_OK
 */
public class ExamAreaActivity extends BaseActivity {

	/**
	 * The adapter and loadAreas both hold this exact list, so it is only refilled and never
	 * reassigned.
	 */
	private final List<LearnTypeInfo> areaList = new ArrayList<>();
	private ExamTypeAdapter mAreaAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_area);
		setToolbarTitle("选择地区");
		initToolbar(this);
		RecyclerView rvArea = findViewById(R.id.rv_area);
		rvArea.setLayoutManager(new GridLayoutManager(this, 3));
		mAreaAdapter = new ExamTypeAdapter(areaList, new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Nothing is stored locally until the server has accepted the area.
				saveArea(ExamAreaActivity.this, areaList.get(position));
			}
		});
		rvArea.setAdapter(mAreaAdapter);
		loadAreas(this, getIntent().getStringExtra("EXAM_TYPE"), areaList, mAreaAdapter);
	}

	/** 拉取某考试类型的地区，填入 list */
	static void loadAreas(Activity activity, String examType, final List<LearnTypeInfo> list, final RecyclerView.Adapter adapter) {
		new HttpApiClient(activity).sendNormalRequest(Request.Method.GET, Urls.getQuizAreaUrl(examType), new HashMap<String, Object>(),
				new HttpApiListener() {
					@Override
					public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
						// A non-zero code or missing data leaves the list as it was, with no
						// message.
						if (result.optInt("code") == 0 && data != null) {
							// Clearing first means a repeat load replaces the entries instead of
							// appending to them.
							list.clear();
							list.addAll(ExamHandler.getLearnTypeList(data));
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	/** 在服务端保存学习地区，再存入配置，通知刷新后带 area_name 返回 */
	static void saveArea(final Activity activity, final LearnTypeInfo area) {
		new HttpApiClient(activity).sendNormalRequest(Request.Method.POST, Urls.setQuizAreaUrl(area.getId()), new HashMap<String, Object>(),
				new HttpApiListener() {
					@Override
					public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
						if (result.optInt("code") == 0) {
							// Both id and title are stored, so other screens can show the name
							// without another request.
							ConfigManager.instance().setLearnAreaId(area.getId());
							ConfigManager.instance().setLearnAreaName(area.getTitle());
							EventBus.getDefault().post(new UpdateTreeBean(true));
							EventBus.getDefault().post(new EventBusInfo(3));
							// The starting intent is reused as the result, with the chosen title
							// added under area_name.
							activity.setResult(RESULT_OK, activity.getIntent().putExtra("area_name", area.getTitle()));
							activity.finish();
						} else {
							// On failure the server's message is shown and the screen stays open
							// for another choice.
							ToastUtils.show(activity, result.optString("message"));
						}
					}
				});
	}
}
