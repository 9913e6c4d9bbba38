/*
 * Exercises the recruit and resume screens: the 招聘 article list in the 资讯 tab, area picking,
 * article and position details, position filtering, the compare list and the resume form. Each
 * test signs in, opens a screen with Robolectric, waits on adapter counts filled from the test
 * server's store, taps rows through a forced layout and checks the text shown or the JSON the
 * screen stored. A screen that returns a result is opened from the started intent, and its result
 * intent is handed back to the caller with receiveResult.
 */
package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belriro.gwy.fragment.RecruitFragment;
import com.belriro.stub.Json;
import com.belriro.util.ConfigManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RecruitTest extends AppTest {

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static int count(RecyclerView list) {
		return list.getAdapter().getItemCount();
	}

	/**
	 * Exact specs of 480 by 6000 give room for rows far down the list, such as row 5, to have
	 * holders; a row outside the area would give null and throw.
	 */
	private static View row(RecyclerView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 6000);
		return list.findViewHolderForAdapterPosition(i).itemView;
	}

	/**
	 * Area JSON with one province, id 44, used as a picked area or as the stored recruit area.
	 */
	private static final String GUANGDONG = "[{\"id\":\"44\",\"name\":\"广东省\",\"level\":0}]";

	private static void tap(RecyclerView list, int i, int id) {
		row(list, i).findViewById(id).performClick();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * A resume is stored with its fields as a JSON string in json_str, so it is parsed again.
	 */
	private JsonObject resumeOf(String user) {
		return JsonParser.parseString(server.store.find("radar_resumes", "user_id", user).get("json_str").getAsString()).getAsJsonObject();
	}

	/**
	 * Skips started intents until one for the given screen; if none is left,
	 * getNextStartedActivity gives null and this throws NullPointerException.
	 */
	private static Intent next(Activity activity, Class<?> type) {
		Intent next;
		do {
			next = shadowOf(activity).getNextStartedActivity();
		} while (!next.getComponent().getClassName().equals(type.getName()));
		return next;
	}

	/**
	 * The latest dialog is cast to the platform AlertDialog, not the support one, and OK is
	 * clicked.
	 */
	private static void clickOk() {
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** The 招聘 page of the 资讯 tab. */
	private static View recruitPage() {
		// MainActivity starts on 资讯, whose child fragments include the recruit page.
		MainActivity main = open(MainActivity.class, new Intent());
		for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("资讯").getChildFragmentManager().getFragments()) {
			if (page instanceof RecruitFragment) {
				return page.getView();
			}
		}
		throw new AssertionError("no recruit page");
	}

	/**
	 * settle() first lets the previous load's work run; then opens the filter panel, taps category
	 * row cate and submits.
	 */
	private static void pickCategory(View page, int cate) {
		settle();
		page.findViewById(R.id.tv_filter).performClick();
		tap(page.findViewById(R.id.rv_cate), cate, R.id.tv_name);
		settle();
		page.findViewById(R.id.tv_submit).performClick();
	}

	@Test
	public void articlesArePagedAndARefreshOrACategoryFilterRestartsAtPageOne() throws Exception {
		signIn(1);
		View page = recruitPage();
		RecyclerView list = page.findViewById(R.id.recycler_view);
		waitFor(() -> count(list) > 0);
		settle();
		// Category 1 holds 6 articles.
		pickCategory(page, 1);
		waitFor(() -> count(list) == 6);
		// a filter submitted while the last one still loads is not lost
		pickCategory(page, 0);
		allowNextClick();
		page.findViewById(R.id.tv_filter).performClick();
		tap(page.findViewById(R.id.rv_cate), 1, R.id.tv_name);
		allowNextClick();
		page.findViewById(R.id.tv_submit).performClick();
		SwipeRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
		// Once refreshing stops, the list holds the last submitted filter, category 1's 6
		// articles.
		waitFor(() -> !refresh.isRefreshing());
		assertEquals(6, count(list));
		pickCategory(page, 0);
		waitFor(() -> count(list) >= 15);
		// After pullThenReachEnd the list must still hold page one's 15, with no second page
		// appended.
		CourseTest.pullThenReachEnd(list);
		assertEquals(15, count(list));
		// Scrolling to the end loads page two: 15 + 3 = 18.
		list.scrollToPosition(count(list) - 1);
		waitFor(() -> count(list) == 18);
		// A pull refresh restarts at page one, 15 rows.
		pull(page.findViewById(R.id.refresh_layout));
		waitFor(() -> count(list) == 15);
		pickCategory(page, 1);
		waitFor(() -> count(list) == 6);
	}

	@Test
	public void areasAreCappedAtFiveSavedSentAndNarrowTheArticles() {
		signIn(1);
		RecruitAreaActivity area = open(RecruitAreaActivity.class, new Intent());
		waitFor(() -> count(area.rvProvince) == 6);
		// Six province and city picks are tapped; the sixth is refused with the cap toast, leaving
		// 5 of 5.
		for (int[] pick : new int[][]{{2, 0}, {3, 1}, {3, 2}, {4, 1}, {4, 2}, {5, 1}}) {
			tap(area.rvProvince, pick[0], R.id.item_layout);
			tap(area.rvCity, pick[1], R.id.item_layout);
		}
		assertEquals("最多同时选择5个地区", ShadowToast.getTextOfLatestToast());
		assertEquals("已选择地区(5/5)", text(area.tvSelectedCount));
		area.tvSubmit.performClick();
		settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(area.isFinishing());
		waitFor(() -> server.store.find("radar_user_areas", "user_id", "1") != null);
		assertEquals(5, JsonParser.parseString(server.store.find("radar_user_areas", "user_id", "1").get("json_str").getAsString()).getAsJsonArray().size());
		assertEquals(shadowOf(area).getResultIntent().getStringExtra("AREA_JSON"), ConfigManager.instance().getRecruitArea());

		View page = recruitPage();
		RecyclerView list = page.findViewById(R.id.recycler_view);
		// The recruit page then lists only the 8 articles in those areas.
		waitFor(() -> count(list) == 8);
		assertEquals("广东省,南京市,苏州市,杭州市,宁波市", text(page.findViewById(R.id.tv_area)));
	}

	@Test
	public void articleDetailOpensItsPositionsAndItsFile() {
		signIn(1);
		RecruitDetailActivity detail = open(RecruitDetailActivity.class, new Intent().putExtra("RECRUIT_ID", "2"));
		waitFor(() -> text(detail.tvRecruitTitle).equals("广东省2025年考试录用公务员公告"));
		assertEquals("3", text(detail.tvPositionCount));
		assertEquals("公务员", text(detail.tvPositionDesc));
		// The position block opens the list for article 2; the body's first link opens the
		// article's file in FileDisplayActivity.
		detail.findViewById(R.id.rl_position).performClick();
		assertEquals("2", next(detail, PositionListActivity.class).getStringExtra("aid"));
		Spanned body = (Spanned) detail.tvContent.getText();
		body.getSpans(0, body.length(), ClickableSpan.class)[0].onClick(detail.tvContent);
		assertTrue(next(detail, FileDisplayActivity.class).getStringExtra("url").endsWith("files/article_2_positions.xlsx"));
	}

	@Test
	public void filterAndAreaNarrowAnArticlesPositions() {
		signIn(1);
		PositionListActivity list = open(PositionListActivity.class, new Intent().putExtra("aid", "1"));
		waitFor(() -> count(list.mRecyclerView) == 20);
		list.findViewById(R.id.rl_filter).performClick();
		Intent ask = next(list, PositionFilterActivity.class);
		// The filter screen is opened from the started intent and its result is fed back by hand:
		// rvGrade row 1 and rvZzmm row 1 narrow 20 positions to 13.
		PositionFilterActivity filter = open(PositionFilterActivity.class, ask);
		waitFor(() -> count(filter.rvGrade) == 4 && count(filter.rvZzmm) == 4);
		tap(filter.rvGrade, 1, R.id.tv_name);
		tap(filter.rvZzmm, 1, R.id.tv_name);
		filter.findViewById(R.id.tv_search).performClick();
		shadowOf(list).receiveResult(ask, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
		waitFor(() -> count(list.mRecyclerView) == 13);
		settle();

		list.findViewById(R.id.rl_city).performClick();
		ask = next(list, PositionAreaActivity.class);
		PositionAreaActivity area = open(PositionAreaActivity.class, ask);
		RecyclerView provinces = area.findViewById(R.id.rv_province), cities = area.findViewById(R.id.rv_city);
		waitFor(() -> count(provinces) == 6);
		// Province row 2 lists 4 cities; city row 2 narrows the list to 2 positions and names 深圳市.
		tap(provinces, 2, R.id.item_layout);
		waitFor(() -> count(cities) == 4);
		tap(cities, 2, R.id.item_layout);
		shadowOf(list).receiveResult(ask, Activity.RESULT_OK, shadowOf(area).getResultIntent());
		waitFor(() -> count(list.mRecyclerView) == 2);
		assertEquals("深圳市", text(list.tvCity));
	}

	@Test
	public void addingAPositionToCompareRaisesTheCountOnce() {
		signIn(1);
		PositionListActivity list = open(PositionListActivity.class, new Intent().putExtra("aid", "2"));
		waitFor(() -> count(list.mRecyclerView) == 3);
		assertEquals("0", text(list.tvPositionCount));
		tap(list.mRecyclerView, 0, R.id.tv_position_add);
		waitFor(() -> "1".equals(text(list.tvPositionCount)));
		// A second tap on the same row must not add again: the count and the stored rows stay at
		// 1.
		tap(list.mRecyclerView, 0, R.id.tv_position_add);
		settle();
		assertEquals("1", text(list.tvPositionCount));
		assertEquals(1, server.store.table("radar_user_jobs").size());
		assertEquals("已加入职位对比", text(row(list.mRecyclerView, 0).findViewById(R.id.tv_position_add)));
	}

	@Test
	public void positionDetailShowsTheMatchAndItsRows() {
		signIn(1);
		PositionDetailActivity detail = open(PositionDetailActivity.class, new Intent().putExtra("position_id", "123"));
		waitFor(() -> "匹配度86%".equals(text(detail.findViewById(R.id.tv_match))));
		// ll_grtj and ll_zwyq each hold seven rows.
		assertEquals(7, ((ViewGroup) detail.findViewById(R.id.ll_grtj)).getChildCount());
		assertEquals(7, ((ViewGroup) detail.findViewById(R.id.ll_zwyq)).getChildCount());
		detail.findViewById(R.id.tv_match_detail).performClick();
		MyPositionMatchActivity match = open(MyPositionMatchActivity.class, next(detail, MyPositionMatchActivity.class));
		waitFor(() -> count(match.rvMatch) == 7);
		// The rating is compared within 0.05.
		assertEquals(4.3f, match.rbMatch.getRating(), 0.05f);
		// Row 0 shows √ and row 2 stays blank.
		assertEquals("√", text(row(match.rvMatch, 0).findViewById(R.id.tv_status)));
		assertEquals("", text(row(match.rvMatch, 2).findViewById(R.id.tv_status)));
	}

	@Test
	public void myPositionsCompareTwoToFiveAndRemove() {
		signIn(1);
		for (int id : new int[]{122, 111, 102, 103, 104, 105}) {
			// Six compare rows for user 1 go straight into the store, so the list shows 6.
			server.store.insert("radar_user_jobs", Json.obj("user_id", "1", "post_id", String.valueOf(id), "aid", "1"));
		}
		MyPositionListActivity my = open(MyPositionListActivity.class, new Intent());
		waitFor(() -> count(my.mRecyclerView) == 6);
		// select row 0 (refused), rows 1-5 too (refused), then unselect rows 0-3: the last two remain
		int[][] taps = {{0, 1}, {1, 6}, {0, 4}};
		String[] refusals = {"请至少选择2个职位", "最多选择5个职位"};
		// After each batch of taps, compare is pressed: one selected gives the minimum refusal,
		// six the maximum, and the last two open MatchDetailActivity.
		for (int step = 0; step < 3; step++) {
			for (int i = taps[step][0]; i < taps[step][1]; i++) {
				tap(my.mRecyclerView, i, R.id.iv_selected);
			}
			settle();
			my.findViewById(R.id.tv_match).performClick();
			if (step < 2) {
				assertEquals(refusals[step], ShadowToast.getTextOfLatestToast());
			}
		}
		MatchDetailActivity diff = open(MatchDetailActivity.class, next(my, MatchDetailActivity.class));
		waitFor(() -> diff.mContentView.getChildCount() > 0);
		// Checking swHide cuts the table to 7 rows; unchecking restores 13.
		for (boolean hide : new boolean[]{false, true, false}) {
			diff.swHide.setChecked(hide);
			// container > vertical scroll > horizontal scroll > table rows
			ViewGroup scroll = (ViewGroup) ((ViewGroup) diff.mContentView.getChildAt(0)).getChildAt(0);
			assertEquals(hide ? 7 : 13, ((ViewGroup) scroll.getChildAt(0)).getChildCount());
		}
		settle();
		// iv_img removes the two selected positions: 6 become 4 in the list and in the store.
		my.findViewById(R.id.iv_img).performClick();
		waitFor(() -> count(my.mRecyclerView) == 4);
		assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(4, server.store.table("radar_user_jobs").size());
	}

	@Test
	public void resumeSaveNeedsAreaEducationAndBirthday() {
		signIn(2);
		// Without its sub list, province 44 is a full area pick with no city.
		server.store.find("radar_areas", "id", "44").remove("sub"); // a province without cities
		ResumeDetailActivity resume = open(ResumeDetailActivity.class, new Intent());
		// User 2 has no resume yet, so progress starts at 0%.
		waitFor(() -> "0%".equals(text(resume.tvProgress)));
		String[] refusals = {"请选择报考地区", "请选最高学历", "请选出生日期"};
		// Each pass submits, expects the next refusal, then fills that field: area through
		// RecruitAreaActivity's result, education by OK on the dialog's default, birthday through
		// the date picker.
		for (int step = 0; step < 3; step++) {
			settle();
			resume.tvSubmit.performClick();
			assertEquals(refusals[step], ShadowToast.getTextOfLatestToast());
			settle();
			if (step == 0) {
				resume.tvArea.performClick();
				shadowOf(resume).receiveResult(next(resume, RecruitAreaActivity.class), Activity.RESULT_OK, new Intent().putExtra("AREA_JSON", GUANGDONG));
			} else if (step == 1) {
				resume.tvEducation.performClick();
				clickOk();
			} else {
				resume.tvBirthday.performClick();
				DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
				// The month is zero-based, so 0 is January and the saved date is 1999-01-02.
				date.updateDate(1999, 0, 2);
				date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
				settle();
			}
		}
		resume.tvRegistered.performClick();
		// OK on the untouched picker gives 北京市东城区; setting the first picker to 2 gives 江苏省南京市.
		clickOk();
		assertEquals("北京市东城区", text(resume.tvRegistered));
		settle();
		resume.tvRegistered.performClick();
		((NumberPicker) ((ViewGroup) shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getView()).getChildAt(0)).setValue(2);
		clickOk();
		assertEquals("江苏省南京市", text(resume.tvRegistered));
		settle();
		resume.tvSubmit.performClick();
		waitFor(resume::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JsonObject saved = resumeOf("2");
		assertEquals("44", saved.get("areaid").getAsString());
		assertEquals("大专", saved.get("education").getAsString());
		assertEquals("1999-01-02", saved.get("birthday").getAsString());
		ResumeDetailActivity again = open(ResumeDetailActivity.class, new Intent());
		// Reopening loads the saved resume and shows 24%.
		waitFor(() -> "24%".equals(text(again.tvProgress)));
		again.findViewById(R.id.iv_back).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void schoolAndCertificatesAreSearchedAndSaved() {
		signIn(1);
		ConfigManager.instance().setRecruitArea(GUANGDONG);
		ResumeDetailActivity resume = open(ResumeDetailActivity.class, new Intent());
		// User 1's stored resume shows 中山大学 once loaded.
		waitFor(() -> "中山大学".equals(text(resume.tvGraduationSchool)));
		resume.tvGraduationSchool.performClick();
		Intent ask = next(resume, UniversitiesActivity.class);
		UniversitiesActivity school = open(UniversitiesActivity.class, ask);
		waitFor(() -> count(school.mRecyclerView) >= 30);
		settle();
		// Typing narrows the list to 2 schools; row 0 is picked and returned.
		school.etContent.setText("华南");
		waitFor(() -> count(school.mRecyclerView) == 2);
		tap(school.mRecyclerView, 0, R.id.item_layout);
		school.tvSubmit.performClick();
		shadowOf(resume).receiveResult(ask, Activity.RESULT_OK, shadowOf(school).getResultIntent());
		assertEquals("华南理工大学", text(resume.tvGraduationSchool));
		settle();

		resume.tvQualification.performClick();
		ask = next(resume, UniversitiesActivity.class);
		// UniversitiesActivity also lists the 6 certificates; rows 0 and 2 are picked.
		UniversitiesActivity cert = open(UniversitiesActivity.class, ask);
		waitFor(() -> count(cert.mRecyclerView) == 6);
		tap(cert.mRecyclerView, 0, R.id.item_layout);
		tap(cert.mRecyclerView, 2, R.id.item_layout);
		cert.tvSubmit.performClick();
		shadowOf(resume).receiveResult(ask, Activity.RESULT_OK, shadowOf(cert).getResultIntent());
		settle();
		resume.tvSubmit.performClick();
		waitFor(resume::isFinishing);
		JsonObject saved = resumeOf("1");
		assertEquals("8", saved.get("schoolid").getAsString());
		// Names and ids are saved each followed by a comma: ids 1 and 3 for rows 0 and 2.
		assertEquals("法律职业资格证书,教师资格证,", saved.get("cert").getAsString());
		assertEquals("1,3,", saved.get("certid").getAsString());
	}
}
