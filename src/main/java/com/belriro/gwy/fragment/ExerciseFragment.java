/*
 * Shows the special practices of one exercise mode in a list whose rows open the detail screen by
 * id. The practices are fetched by POST with the tab, learn area and mode. The root view is
 * inflated once per fragment instance and reused, so arguments, labels, listeners and the EventBus
 * registration are set up only on the first onCreateView. The list is fetched again on every
 * resume and on bus events of type 3. An empty result shows a placeholder that, like the change
 * link, opens the list screen with the same tab.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.ExerciseInfo;
import com.belriro.gwy.BaseFragment;
import com.belriro.gwy.ExerciseDetailActivity;
import com.belriro.gwy.ExerciseListActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.ZmlxAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题库首页下方的一种做题模式（0 为15题模式，1 为单题模式）：列出用户加入的专项练习，
 * 点一行打开该专项练习（ExerciseDetailActivity，scid）。
 */
public class ExerciseFragment extends BaseFragment {

	/**
	 * Read from the arguments. 0 selects the 15-question texts and any other value the
	 * single-question texts; it is also sent as the request's mode.
	 */
	private int mode;
	/**
	 * Stays "1" when there are no arguments or no tabId argument; it is sent as "tab" and handed
	 * on to the list screen.
	 */
	private String tabId = "1";
	private View rootView;
	private View mNoExamLayout;
	private RecyclerView mRecyclerView;
	private ZmlxAdapter mAdapter;
	/**
	 * The same list instance is given to the adapter and read by the row click handler; it is only
	 * cleared and refilled, never replaced.
	 */
	private List<ExerciseInfo> exerciseInfoList = new ArrayList<>();

	public static ExerciseFragment newInstance(int mode, String tabId) {
		ExerciseFragment fragment = new ExerciseFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		bundle.putString("tabId", tabId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On later calls, such as after the view was destroyed while the fragment lived on, the
		// cached view is returned without reading the arguments again or running initViews again.
		if (rootView == null) {
			if (getArguments() != null) {
				mode = getArguments().getInt("mode");
				tabId = getArguments().getString("tabId", "1");
			}
			rootView = inflater.inflate(R.layout.fragment_exercise, container, false);
			initViews();
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		}
		// The cached view may still be attached to its old container, and adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews() {
		TextView modeTv = rootView.findViewById(R.id.tv_mode);
		modeTv.setText(mode == 0 ? "15题模式：每次练习15道题" : "单题模式：一题一题练习");
		TextView switchTv = rootView.findViewById(R.id.tv_switch_mode);
		switchTv.setText(mode == 0 ? "切换单题模式" : "切换15题模式");
		switchTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getParentFragment() instanceof SurveyFragment) {
					// setExerciseMode takes the mode being left and shows the other page.
					((SurveyFragment) getParentFragment()).setExerciseMode(mode);
				}
			}
		});
		View.OnClickListener toList = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("tabId", tabId);
				SysUtils.startAct(getActivity(), new ExerciseListActivity(), bundle);
			}
		};
		mNoExamLayout = rootView.findViewById(R.id.ll_no_exam);
		mNoExamLayout.setOnClickListener(toList);
		rootView.findViewById(R.id.tv_change_exam).setOnClickListener(toList);

		mRecyclerView = rootView.findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new ZmlxAdapter(exerciseInfoList, new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Ignores positions outside the current list, for example a tap delivered just
				// after a reload emptied it.
				if (position < 0 || position >= exerciseInfoList.size()) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("scid", String.valueOf(exerciseInfoList.get(position).getId()));
				SysUtils.startAct(getActivity(), new ExerciseDetailActivity(), bundle);
			}
		});
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateEventBus(EventBusInfo eventBusInfo) {
		// Type 3: the user's set of special exercises changed.
		if (eventBusInfo.getType() == 3) {
			loadData();
		}
	}

	private void loadData() {
		// The client needs an activity context, so nothing is sent while the fragment is detached.
		if (getActivity() == null) {
			return;
		}
		MobileApiClient client = new MobileApiClient(getActivity());
		client.setAutoNetworkError(false);
		Map<String, Object> params = new HashMap<>();
		params.put("tab", tabId);
		params.put("city_id", ConfigManager.instance().getLearnAreaId());
		params.put("mode", mode);
		client.sendNormalRequest(Request.Method.POST, Urls.getSpecialSortListUrl(), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				// A non-zero code or a missing view leaves the previous rows and placeholder as
				// they were. On success the rows are replaced as a whole, not merged.
				if (root.getInt("code") == 0 && rootView != null) {
					exerciseInfoList.clear();
					exerciseInfoList.addAll(ExerciseHandler.getExerciseInfoList(data));
					mAdapter.notifyDataSetChanged();
					mNoExamLayout.setVisibility(exerciseInfoList.isEmpty() ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
}
