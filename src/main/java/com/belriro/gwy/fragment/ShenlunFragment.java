/*
 * Builds the essay tab through NewBaseFragment's hooks, with ButterKnife binding the banner, list
 * and refresh layout. loadData, which pull-to-refresh also runs, starts two independent requests
 * for tab "4": the area's slides and the first 20 special practices. Only the list response stops
 * the refresh spinner, and it also records the past-papers special whose id the past-papers entry
 * uses. Rows and that entry both go through openExercise, which shows a toast instead of opening
 * an id of 0 or less.
 */
package com.belriro.gwy.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.News;
import com.belriro.entity.ShenlunExerciseInfo;
import com.belriro.gwy.NewsDetailActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.ShenlunExerciseActivity;
import com.belriro.gwy.ShenlunResultActivity;
import com.belriro.gwy.adapter.ShenlunExerciseAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.RecommentHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.donkingliang.banner.CustomBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题库第 4 栏“申论”：轮播图、历年真题与批改入口、申论专项列表（点一行以 scid 打开 ShenlunExerciseActivity）
 */
public class ShenlunFragment extends NewBaseFragment {

	/**
	 * Sent as "tab" in both the slide request and the list request.
	 */
	private static final String TAB = "4";

	/**
	 * The bound fields are package-private because ButterKnife's generated binding assigns them
	 * directly.
	 */
	@BindView(R.id.banner)
	CustomBanner<News> mTopBanner;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout swipeRefreshLayout;

	private List<News> mBannerList = new ArrayList<>();
	private List<ShenlunExerciseInfo> exerciseInfoList = new ArrayList<>();
	private ShenlunExerciseAdapter mAdapter;
	/** The past-papers special of the essay tab (0 until the list has loaded). */
	private int zhentiScid;

	public static ShenlunFragment newInstance() {
		return new ShenlunFragment();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_shenlun;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new ShenlunExerciseAdapter(exerciseInfoList, new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				openExercise(exerciseInfoList.get(position).getId());
			}
		});
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void initEvent() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
	}

	@Override
	protected void initViewData() {
		// The banner starts hidden; showBanner reveals it only after at least one slide has
		// arrived.
		mTopBanner.setVisibility(View.GONE);
	}

	@Override
	public void loadData() {
		// The spinner is only set while the layout is bound.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(true);
		}
		loadBanner();
		loadList();
	}

	private void loadBanner() {
		MobileApiClient client = new MobileApiClient(getActivity());
		Map<String, Object> params = new HashMap<>();
		params.put("tab", TAB);
		params.put("city_id", ConfigManager.instance().getLearnAreaId());
		client.sendNormalRequest("setting/slide", params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				// A response without data or without an items array changes nothing, so earlier
				// slides stay.
				JSONArray array = data == null ? null : data.optJSONArray("items");
				if (response.getInt("code") == 0 && array != null && mTopBanner != null) {
					mBannerList.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.optJSONObject(i);
						// optInt and optString turn absent keys into 0 and empty strings, so a
						// slide with missing fields is still added.
						mBannerList.add(new News(json.optInt("targetId"), json.optInt("target"), 0, json.optString("title"),
								json.optString("linkUrl"), json.optString("imageUrl"), "", ""));
					}
					showBanner();
				}
			}
		});
	}

	private void showBanner() {
		mTopBanner.setVisibility(mBannerList.isEmpty() ? View.GONE : View.VISIBLE);
		mTopBanner.setPages(new CustomBanner.ViewCreator<News>() {
			@Override
			public View createView(Context context, int position) {
				ImageView iv = new ImageView(context);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				return iv;
			}

			@Override
			public void updateUI(Context context, View view, int position, News data) {
				GlideLoadUtils.getInstance().glideLoad(getActivity(), data.getPic_url(), (ImageView) view, R.drawable.placeholder_default);
			}
		}, mBannerList);
		mTopBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener<News>() {
			@Override
			public void onPageClick(int position, News data) {
				// A course or a link opens as everywhere else; a slide with neither is an article.
				if (data.getTarget() != 1 && TextUtils.isEmpty(data.getUrl())) {
					startActivity(new Intent(getActivity(), NewsDetailActivity.class).putExtra("news_id", data.getId()));
				} else {
					SysUtils.newsClick(getActivity(), data);
				}
			}
		});
		// Auto-turning every 5000 ms runs only with two or more slides; a refresh that drops from
		// three slides to one stops it.
		if (mBannerList.size() > 1) {
			mTopBanner.startTurning(5000);
		} else {
			mTopBanner.stopTurning();
		}
	}

	private void loadList() {
		MobileApiClient client = new MobileApiClient(getActivity());
		Map<String, Object> params = new HashMap<>();
		params.put("tab", TAB);
		params.put("cate", "shenlun");
		params.put("page", 1);
		params.put("size", 20);
		client.sendNormalRequest(Request.Method.POST, Urls.getZxlxList(), params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				// A response that arrives after the bound views are gone returns without touching
				// them.
				if (swipeRefreshLayout == null) {
					return;
				}
				// The spinner stops on any response, before the code is checked, so a failed load
				// does not leave it running.
				swipeRefreshLayout.setRefreshing(false);
				if (response.getInt("code") == 0 && data != null) {
					exerciseInfoList.clear();
					exerciseInfoList.addAll(RecommentHandler.getShenlunExerciseList(data));
					mAdapter.notifyDataSetChanged();
					JSONObject zhenti = data.optJSONObject("zhenti");
					// A list response without "zhenti" resets the id to 0, so the past-papers
					// entry then shows the toast.
					zhentiScid = zhenti == null ? 0 : zhenti.optInt("id");
				}
			}
		});
	}

	private void openExercise(int scid) {
		// An id of 0 or less means there is no paper; this check covers both the rows and the
		// past-papers entry.
		if (scid <= 0) {
			ToastUtils.show(getActivity(), "暂无试卷");
			return;
		}
		// The id is passed as a string under "scid".
		startActivity(new Intent(getActivity(), ShenlunExerciseActivity.class).putExtra("scid", String.valueOf(scid)));
	}

	@OnClick({R.id.ll_previous_exampapers, R.id.ll_correct})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_previous_exampapers:
				openExercise(zhentiScid);
				break;
			case R.id.ll_correct:
				startActivity(new Intent(getActivity(), ShenlunResultActivity.class));
				break;
		}
	}

	@Override
	public void onDestroyView() {
		// Stops the turn timer so it does not keep paging a banner whose view is gone.
		if (mTopBanner != null) {
			mTopBanner.stopTurning();
		}
		super.onDestroyView();
	}
}
