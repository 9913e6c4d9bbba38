/*
 * Base screen for all question pages, with one question per ViewPager page. Subclasses either fill
 * timus themselves and call showTimus, or call loadList, which fetches pages of PAGE_SIZE
 * questions and fetches more as the user nears the end. timus is the list shared by the pager, the
 * answer card and the subclasses. pages maps positions to the fragments the pager currently holds,
 * and adapter stays null until the first showTimus, which marks whether the first load has
 * finished. Subclasses must call super.onCreate before using the views, because the views are
 * found there.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belriro.adapter.TaotiDoFragment;
import com.belriro.adapter.TimuBaseFragment;
import com.belriro.adapter.TimuDoFragment;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.util.ExerciseUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有看题/做题页面的基类：一页一道题，标题栏（返回、标题、计时、答题卡、右侧按钮），
 * 底部写笔记栏（edit_layout1）。
 */
public class ExerciseBaseActivity extends BaseActivity {
	protected ViewPager viewPager;
	protected TextView tvTitle, tvTime, tvCard, tvRight;
	RelativeLayout edit_layout1;
	ImageView top;

	protected Exercise exercise;
	/**
	 * Its order is the page order; tixu is renumbered from this order after each change.
	 */
	protected ArrayList<ExerciseTimu> timus = new ArrayList<>();
	protected TimuSetting setting;
	/**
	 * Read by the pages through getType; its meaning is set by each subclass.
	 */
	protected int type;
	/** 打开后是否作答过 */
	protected boolean isDo;
	/**
	 * Filled in instantiateItem and cleared in destroyItem, so it only holds pages the pager has
	 * alive at that moment.
	 */
	private final SparseArray<TimuBaseFragment> pages = new SparseArray<>();
	/**
	 * Null until showTimus first runs; loadListPage uses this to tell the first response from
	 * later pages.
	 */
	private TimuPagerAdapter adapter;
	protected TextView tvEmpty;

	/** 分页取题的列表页（错题、收藏、笔记） */
	protected static final int PAGE_SIZE = 10;
	/**
	 * Stays null unless loadList has been called, which keeps the paging check in onPageChanged
	 * switched off for other screens.
	 */
	private String listPath;
	private int listCateId, listPage, listTotal;
	private String listTypeName;
	/**
	 * Stops a swipe from sending a second request for the same page while one is in flight.
	 */
	private boolean listLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise);
		viewPager = findViewById(R.id.vp_timu);
		tvTitle = findViewById(R.id.tv_title);
		tvTime = findViewById(R.id.tv_time);
		tvCard = findViewById(R.id.tv_card);
		tvRight = findViewById(R.id.tv_right);
		edit_layout1 = findViewById(R.id.edit_layout1);
		top = findViewById(R.id.top);
		tvEmpty = findViewById(R.id.tv_empty);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		View.OnClickListener writeNote = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				writeNote();
			}
		};
		edit_layout1.setOnClickListener(writeNote);
		findViewById(R.id.edit).setOnClickListener(writeNote);
		findViewById(R.id.face).setOnClickListener(writeNote);
		// Loaded before any page is built, because createPage passes it to every fragment.
		setting = TimuSetting.load();
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onPageChanged(position);
			}
		});
	}

	/** 显示题目，从 position 开始；exercise 为空时按标题和题数补一个 */
	protected void showTimus(String title, int position) {
		if (exercise == null) {
			exercise = new Exercise();
			exercise.setTitle(title == null ? "" : title);
			exercise.setTimuNum(timus.size());
		}
		// The question count never stays below the number of questions actually loaded.
		if (exercise.getTimuNum() < timus.size()) {
			exercise.setTimuNum(timus.size());
		}
		tvTitle.setText(title != null ? title : exercise.getTitle());
		tvEmpty.setVisibility(timus.isEmpty() ? View.VISIBLE : View.GONE);
		// A new adapter makes the pager build every page again instead of keeping the pages it
		// already has.
		adapter = new TimuPagerAdapter();
		viewPager.setAdapter(adapter);
		// Out-of-range starts are ignored: position 12 with 10 questions stays on the first page.
		if (position > 0 && position < timus.size()) {
			viewPager.setCurrentItem(position, false);
		}
		// onPageSelected is not fired for the starting page, so the paging check and subclass
		// hooks are run here by hand.
		onPageChanged(viewPager.getCurrentItem());
	}

	/**
	 * 列表里题目增加（removed 为 false）或删除后刷新，题号重排。删除后重建页面：
	 * 页面的保存状态按位置存，不能留给挪到这个位置的另一道题。
	 */
	protected void refreshTimus(boolean removed) {
		for (int i = 0; i < timus.size(); i++) {
			timus.get(i).setTixu(i + 1);
		}
		int current = viewPager.getCurrentItem();
		// After a removal the pages are rebuilt; after an append the existing pages keep their
		// state and only the count changes.
		if (removed || adapter == null) {
			// For example, removing the last of five questions while on index 4 reopens at index
			// 3; an empty list gives -1, which showTimus ignores.
			showTimus(null, Math.min(current, timus.size() - 1));
		} else {
			adapter.notifyDataSetChanged();
			onPageChanged(current);
		}
	}

	/** 翻到倒数第二题时取下一页 */
	protected void onPageChanged(int position) {
		// Example: with 10 of 25 loaded, reaching index 8 fetches page 2; once 25 are loaded this
		// never fires again.
		if (listPath != null && !listLoading && timus.size() < listTotal && position >= timus.size() - 2) {
			// Title and position are not used for later pages, because adapter is already set by
			// then.
			loadListPage(null, 0);
		}
	}

	/** 从 path 分页取题（参数 cateId、typeName、page、size；返回 timus 与 total），取到第一页后从 position 开始显示 */
	protected void loadList(String path, Bundle extras, String defaultTitle) {
		if (extras == null) {
			extras = new Bundle();
		}
		String title = extras.getString("title");
		listPath = path;
		listCateId = extras.getInt("cateId");
		listTypeName = extras.getString("typeName");
		// listPage counts the pages already received; each request asks for listPage + 1.
		listPage = 0;
		timus.clear();
		// Without extras, position and cateId fall back to 0, so the list starts at the first
		// question of all categories.
		loadListPage(title == null ? defaultTitle : title, extras.getInt("position"));
	}

	private void loadListPage(final String title, final int position) {
		listLoading = true;
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("cateId", listCateId);
		if (listTypeName != null) {
			params.put("typeName", listTypeName);
		}
		// The server's page numbers start at 1.
		params.put("page", listPage + 1);
		params.put("size", PAGE_SIZE);
		client.sendNormalRequest(Request.Method.POST, listPath, params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				// Cleared as soon as a response reaches this listener, even a failed one, so a
				// later swipe can try again.
				listLoading = false;
				hideLoading();
				// On failure listPage is not advanced, so the next call asks for the same page
				// again.
				if (root.getInt("code") != 0 || data == null) {
					return;
				}
				listPage++;
				listTotal = data.optInt("total");
				timus.addAll(ExerciseUtils.parseTimus(data.optJSONArray("timus")));
				// Example with pages of 10: opening position 23 fetches pages 1, 2 and 3 in a row,
				// as long as total is above 23, before the pager appears.
				if (adapter == null && position >= timus.size() && timus.size() < listTotal) {
					// 要打开的那道题在后面的页里
					loadListPage(title, position);
					return;
				}
				if (adapter == null) {
					for (int i = 0; i < timus.size(); i++) {
						timus.get(i).setTixu(i + 1);
					}
					exercise = new Exercise();
					exercise.setTitle(title);
					// The count is the server's total, not the number loaded, so headers can show
					// the full size of the list.
					exercise.setTimuNum(listTotal);
					showTimus(title, position);
				} else {
					exercise.setTimuNum(listTotal);
					refreshTimus(false);
				}
			}
		});
		// The loading spinner is shown only for the first load; later pages arrive without it.
		if (adapter == null) {
			showLoading(this);
		}
	}

	/** 列表里去掉一题（如移出错题本） */
	protected void removeTimu(int index) {
		timus.remove(index);
		// Kept in step with the server so the check in onPageChanged compares against the real
		// number still left.
		listTotal--;
		if (exercise != null) {
			exercise.setTimuNum(Math.max(0, exercise.getTimuNum() - 1));
		}
		refreshTimus(true);
	}

	/** 这道题的页面：带材料的是套题页 */
	protected TimuBaseFragment createPage(ExerciseTimu timu) {
		// A question with non-empty material gets the grouped-question page; all other questions
		// get the single-question page.
		if (timu.getMaterial() != null && timu.getMaterial().length() > 0) {
			return TaotiDoFragment.newInstance(exercise, timu, setting);
		}
		return TimuDoFragment.newInstance(exercise, timu, setting);
	}

	/** 一打开就显示答案（看题、解析）；做题页按题目作答情况覆盖 */
	public boolean showAnswerAtStart(ExerciseTimu timu) {
		// The base default shows answers on every page; the practice and wrong-question screens
		// override it.
		return true;
	}

	public TimuBaseFragment getCurrentFragment() {
		// Can return null when the current page has not been built yet.
		return viewPager == null ? null : pages.get(viewPager.getCurrentItem());
	}

	public ExerciseTimu getCurrentTimu() {
		int i = viewPager == null ? -1 : viewPager.getCurrentItem();
		// Returns null when the index is outside the list, for example on an empty list.
		return i >= 0 && i < timus.size() ? timus.get(i) : null;
	}

	public int getType() {
		return type;
	}

	/** 下一题；已是最后一题时交给 onLastTimu */
	public void toNext() {
		// Ignores calls that arrive while the activity is closing.
		if (isFinishing()) {
			return;
		}
		int next = viewPager.getCurrentItem() + 1;
		if (next < timus.size()) {
			viewPager.setCurrentItem(next);
		} else {
			onLastTimu();
		}
	}

	protected void onLastTimu() {
		showError("已经是最后一题了");
	}

	/** 作答后调用：页面里的题目作答同步到列表（页面恢复后题目可能是另一份） */
	public void setIsDo() {
		isDo = true;
		TimuBaseFragment fragment = getCurrentFragment();
		ExerciseTimu current = getCurrentTimu();
		// Copies only when the page holds a different object for the same question id, for example
		// after the page was restored with its own copy, so the list and the answer card see the
		// answer.
		if (fragment != null && current != null && fragment.getTimu() != null && fragment.getTimu() != current
				&& fragment.getTimu().getId() == current.getId()) {
			current.setUserAnswer(fragment.getTimu().getUserAnswer());
		}
	}

	protected void writeNote() {
		TimuBaseFragment fragment = getCurrentFragment();
		if (fragment != null) {
			fragment.startMyWriteActivity();
		}
	}

	protected void showError(String message) {
		com.belriro.util.SysUtils.showError(message);
	}

	private class TimuPagerAdapter extends FragmentStatePagerAdapter {
		TimuPagerAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is built through createPage, so subclass overrides decide which fragment
			// type to use.
			return createPage(timus.get(position));
		}

		@Override
		public int getCount() {
			return timus.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TimuBaseFragment fragment = (TimuBaseFragment) super.instantiateItem(container, position);
			pages.put(position, fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The entry is removed before the page is torn down, so getCurrentFragment never
			// returns a destroyed page.
			pages.remove(position);
			super.destroyItem(container, position, object);
		}
	}

	/** 显示答案后出现写笔记栏 */
	public void editLayout(boolean show) {
		edit_layout1.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
