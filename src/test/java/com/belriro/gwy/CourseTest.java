/*
 * Robolectric tests drive the course screens against the test server held by the base class. Each
 * test signs a user in, builds an activity through its lifecycle, and reads its views, the intents
 * it starts and the rows in the server's store. Helpers open an activity and settle the main
 * looper, lay out a RecyclerView so a row's view holder exists, read text from views, and take the
 * next started intent of a wanted class. Several tests chain screens: the next activity is built
 * from the intent the previous one started, and results are fed back with receiveResult, so each
 * step relies on the one before it.
 */
package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.gwy.bjy.BjyLiveActivity;
import com.belriro.gwy.bjy.BjyPlayBackActivity;
import com.google.gson.JsonParser;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

import java.lang.reflect.Field;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CourseTest extends AppTest {

	/**
	 * setup() runs create, start and resume; settle then runs the work queued during startup, so
	 * the caller sees the screen after its first answers.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	private CourseDetailActivity detail(int courseId) {
		// The detail screen builds its pager only once the course data has been handled, so the
		// wait on the adapter keeps tests from reading tabs or views that do not exist yet.
		CourseDetailActivity activity = open(CourseDetailActivity.class, new Intent().putExtra("course_id", courseId));
		waitFor(() -> activity.mViewPager.getAdapter() != null);
		return activity;
	}

	/** Waits for the screen to start an activity of this class and gives its intent. */
	private static Intent started(Activity from, Class<?> type) {
		// A one-element array carries the match out of the lambda, because a lambda can only
		// capture effectively final locals.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Each pass drains the queue of started intents, and intents of other classes are
			// consumed and dropped here, so a later call cannot see them again.
			for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
					// The assignment always yields a non-null intent at this point, so this one
					// expression stores the match and ends the wait with true.
					return (found[0] = next) != null;
				}
			}
			return false;
		});
		return found[0];
	}

	private static View row(RecyclerView list, int position) {
		// Measuring and laying out at a fixed 480 by 6000 binds view holders only for rows that
		// fit in that height; for any other row findViewHolderForAdapterPosition returns null and
		// reading itemView throws.
		list.measure(0, 0);
		list.layout(0, 0, 480, 6000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(Object in, int id) {
		// The search root may be an activity or a view; any other object fails the cast to View.
		return t(in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id));
	}

	private static String t(View view) {
		// A view that is not a TextView fails the cast, and an id that was not found gives a
		// NullPointerException.
		return ((TextView) view).getText().toString();
	}

	private static void tap(RecyclerView list, int position) {
		// The click goes to the row's item_layout child, not to the row itself, so the row layout
		// must contain that id.
		row(list, position).findViewById(R.id.item_layout).performClick();
	}

	/** Pulls the list's refresh layout and, before its answer, reaches the list's end as a scroll does. */
	static void pullThenReachEnd(RecyclerView list) throws Exception {
		// The list's parent is cast to SwipeRefreshLayout, so this helper works only where the
		// list sits directly inside one.
		pull((SwipeRefreshLayout) list.getParent());
		// The load-more listener is a private field of SwipeRecyclerView, so it is read by
		// reflection and called directly to fire the end-of-list event while the refresh is still
		// unanswered.
		Field more = SwipeRecyclerView.class.getDeclaredField("loadMoreListener");
		more.setAccessible(true);
		((SwipeRecyclerView.LoadMoreListener) more.get(list)).onLoadMore();
		// Settling afterwards lets the answers to both requests be handled before the caller
		// counts rows.
		settle();
	}

	/** Long-presses a row of the swipe list and picks the one entry of its menu. */
	private static String pickRowMenu(RecyclerView list, int position) {
		View row = row(list, position);
		// Both events share this down time; the press lands 10 pixels in and 5 pixels below the
		// row's top.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5, 0));
		// Idling one second lets the long-press timeout pass, so the row's menu dialog is shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A cancel rather than an up ends the gesture without a click after the long press.
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 10, row.getTop() + 5, 0));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The label of the first entry is read before the click, so the test can assert which
		// action the menu offered.
		String label = shadowOf(menu).getItems()[0].toString();
		shadowOf(menu).clickOnItem(0);
		return label;
	}

	@Test
	public void myCoursesArePagedAndPinningReordersThem() {
		signIn(1);
		MyCourseActivity activity = open(MyCourseActivity.class, new Intent());
		RecyclerView list = activity.mRecyclerView;
		// The first page holds 20 courses.
		waitFor(() -> list.getAdapter().getItemCount() == 20);
		// a second page refused to a signed-out user is asked for again once signed in
		ExamApplication.putString("token", "");
		list.scrollToPosition(19);
		settle();
		signIn(1);
		// Scrolling back to the top and then to the end again reaches the end a second time; a
		// total of 21 means the second page adds one course.
		list.scrollToPosition(0);
		settle();
		list.scrollToPosition(19);
		waitFor(() -> list.getAdapter().getItemCount() == 21);
		assertEquals("国考行测判断推理直播课", text(row(list, 0), R.id.tv_title));
		assertEquals("国考面试真题精讲", text(row(list, 1), R.id.tv_title));

		// Pinning the course in row 1 moves it to row 0 and shows its stick marker.
		assertEquals("置顶", pickRowMenu(list, 1));
		waitFor(() -> "国考面试真题精讲".equals(text(row(list, 0), R.id.tv_title)));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_stick).getVisibility());

		// The row now at position 1 offers 取消置顶, so it was already pinned; after unpinning, 国考面试礼仪
		// takes that position and the stored enrolment for course 3 has stick 0.
		assertEquals("取消置顶", pickRowMenu(list, 1));
		waitFor(() -> "国考面试礼仪".equals(text(row(list, 1), R.id.tv_title)));
		assertEquals("0", server.store.find("students", "course_id", "3").get("stick").getAsString());
	}

	@Test
	public void detailShowsTitleTagsFreeLessonsAndTabs() {
		signIn(1);
		CourseDetailActivity activity = detail(1);
		assertEquals("国考行测数量关系", t(activity.tvCourseTitle));
		// Course 1 shows three labels, the second of which is 配套讲义.
		assertEquals(3, activity.mLabelLayout.getChildCount());
		assertEquals("配套讲义", t(activity.mLabelLayout.getChildAt(1)));
		assertEquals("数量关系导学", t(activity.tvFreeTitleOne));
		assertEquals("主讲：李老师", t(activity.tvFreeTeacherTwo));
		// For this user and course the bottom buy bar is hidden.
		assertEquals(View.GONE, activity.llBottom.getVisibility());
		String[] tabs = {"课时", "作业", "简介"};
		for (int i = 0; i < 3; i++) {
			assertEquals(tabs[i], activity.mViewPager.getAdapter().getPageTitle(i));
		}
		// Page 2 is the 简介 tab, the one that holds the description text.
		activity.mViewPager.setCurrentItem(2);
		settle();
		assertTrue(text(activity, R.id.tv_desc).startsWith("国考行测数量关系：从考点梳理"));

		// The first free lesson starts the video screen with its vid.
		activity.rlFreeOne.performClick();
		assertEquals("vid0101", started(activity, VideoPlayActivity.class).getStringExtra("vid"));
		settle();
		activity.findViewById(R.id.ll_share).performClick();
		// The share click starts a chooser, and the actual share intent is wrapped in its
		// EXTRA_INTENT; the shared text ends with the course's link.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.site.example/course/1"));
	}

	@Test
	public void lessonsTabListsTheTreeAndEntersEachKindOfLesson() {
		signIn(1);
		CourseDetailActivity activity = detail(2);
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		// Course 2's lesson tree flattens to eight rows.
		waitFor(() -> list.getAdapter().getItemCount() == 8);
		assertEquals("回放", text(row(list, 0), R.id.tv_lesson_type));
		assertTrue(text(row(list, 0), R.id.tv_lesson_status).startsWith("观看至："));
		assertEquals("正在直播中", text(row(list, 4), R.id.tv_lesson_type));

		tap(list, 0);
		Intent playback = started(activity, BjyPlayBackActivity.class);
		assertEquals("20007", playback.getStringExtra("roomId"));
		assertEquals("tk20007", playback.getStringExtra("classToken"));
		// A playback row passes the room, its class token and the stored learn time of 600.
		assertEquals(600, playback.getIntExtra("learnTime", 0));

		tap(list, 4);
		Intent live = started(activity, BjyLiveActivity.class);
		assertEquals("20011", live.getStringExtra("room_id"));
		// The live row passes its room id and a list of one news item.
		assertEquals(1, live.getParcelableArrayListExtra("news_list").size());

		tap(list, 7);
		Intent video = started(activity, VideoPlayActivity.class);
		assertEquals("vid0201", video.getStringExtra("vid"));
		// A plain video lesson is opened with isStudent true for this signed-in user.
		assertTrue(video.getBooleanExtra("isStudent", false));

		tap(list, 5);
		settle();
		// Row 5 is a live lesson that has not started; it only shows a toast and starts nothing.
		assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void duobeiyunLessonsOpenItsRoomAndPlayback() {
		signIn(1);
		CourseDetailActivity activity = detail(3);
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		// Course 3 has three lesson rows; row 1 opens the live room and row 0 its playback, each
		// keyed by the ids asserted below.
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		tap(list, 1);
		assertEquals("db00016", started(activity, LiveActivity.class).getStringExtra("roomId"));
		tap(list, 0);
		assertEquals("tkdb00015", started(activity, CusomizedPlayBackActivity.class).getStringExtra("classToken"));
	}

	@Test
	public void homeworkTabListsPapersWithStatusAndOpensTheExercise() {
		signIn(1);
		// A handed-in exercise (status 2) for paper 9002 is what turns the middle paper's icon
		// into the done icon.
		server.store.insert("exercises", com.google.gson.JsonParser.parseString("{user_id:1,paper_id:9002,status:2}").getAsJsonObject());
		CourseDetailActivity activity = detail(1);
		activity.mViewPager.setCurrentItem(1);
		ListView papers = activity.findViewById(R.id.lv_content);
		waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getCount() == 3);
		int[] icons = {R.mipmap.weizuo, R.mipmap.yiwancheng, R.mipmap.weizuo};
		for (int i = 0; i < 3; i++) {
			// getView with a null convertView inflates a fresh row each time, so each row is
			// checked on its own.
			ImageView icon = papers.getAdapter().getView(i, null, papers).findViewById(R.id.image);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals("4题", text(papers.getAdapter().getView(1, null, papers), R.id.textView1));

		// Clicking paper 0 starts an exercise of type 7 carrying the paper's three questions.
		papers.performItemClick(null, 0, 0);
		Intent exercise = started(activity, ExerciseDoActivity.class);
		assertEquals(7, exercise.getIntExtra("type", 0));
		assertEquals(3, exercise.getParcelableArrayListExtra("timus").size());
	}

	@Test
	public void beforeTheDetailArrivesARefreshAndTheAssistantDoNothing() throws Exception {
		signIn(1);
		// With the server stopped, the course detail never arrives, and the test checks that a
		// pull and an assistant tap leave no refresh indicator running.
		server.stop();
		CourseDetailActivity activity = open(CourseDetailActivity.class, new Intent().putExtra("course_id", 1));
		pull(activity.mSwipeRefreshLayout);
		activity.findViewById(R.id.ll_zhujiao).performClick();
		assertFalse(activity.mSwipeRefreshLayout.isRefreshing());
	}

	@Test
	public void homeworkTabListsItsPapersAgainWhenItsViewIsRebuilt() {
		signIn(1);
		CourseDetailActivity activity = detail(24);
		for (int tab : new int[]{2, 0, 2}) {
			// Switching without smooth scrolling moves between tabs 2, 0 and 2 at once.
			activity.mViewPager.setCurrentItem(tab, false);
			settle();
		}
		ListView papers = activity.findViewById(R.id.lv_content);
		// Footer views are subtracted so that only paper rows are counted; course 24 has exactly
		// one paper.
		waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getCount() - papers.getFooterViewsCount() == 1);
	}

	@Test
	public void reachingTheEndOfACouponOrCourseListDuringARefreshKeepsPageOne() throws Exception {
		signIn(1);
		// Twelve extra coupons for user 1, each expiring 86400 seconds (one day) after the store's
		// start time, give 15 in all with those already stored.
		for (int i = 0; i < 12; i++) {
			server.store.insert("coupons", JsonParser.parseString("{user_id:1,title:'立减券',dec_price:'20',full_price:'0',course_id:0,used:0,expire_time:" + (server.store.startTime + 86400) + "}").getAsJsonObject());
		}
		RecyclerView coupons = open(CouponActivity.class, new Intent()).findViewById(R.id.recycler_view);
		waitFor(() -> coupons.getAdapter().getItemCount() == 15);
		pullThenReachEnd(coupons);
		// The count stays at 15: reaching the end during the refresh does not append a second page
		// onto page one.
		assertEquals(15, coupons.getAdapter().getItemCount());

		// The main screen's course list gets the same check with its own 15 courses.
		RecyclerView courses = MainActivityTest.courseList(open(MainActivity.class, new Intent()));
		waitFor(() -> courses.getAdapter().getItemCount() == 15);
		pullThenReachEnd(courses);
		assertEquals(15, courses.getAdapter().getItemCount());
	}

	private SchoolOrderActivity buy(CourseDetailActivity detail) {
		// The buy button starts the order screen, and that screen is then built from the started
		// intent.
		detail.nowBuy.performClick();
		return open(SchoolOrderActivity.class, started(detail, SchoolOrderActivity.class));
	}

	@Test
	public void buyingWithAddressAndCouponCreatesAnUnpaidOrder() {
		signIn(1);
		CourseDetailActivity detail = detail(24);
		// Course 24 costs 299.00, and the order total starts at 199.00.
		assertEquals("立即购买¥299.00", t(detail.nowBuy));
		SchoolOrderActivity order = buy(detail);
		TextView total = order.findViewById(R.id.tv_total_price);
		waitFor(() -> "¥ 199.00".equals(total.getText().toString()));

		order.findViewById(R.id.add_address_layout).performClick();
		AddressAddActivity address = open(AddressAddActivity.class, started(order, AddressAddActivity.class));
		// The fields and the values are in matching order, and the saved address reads back as
		// province, city, town and street joined.
		int[] fields = {R.id.et_name, R.id.et_tel, R.id.et_province, R.id.et_city, R.id.et_town, R.id.et_address};
		String[] values = {"张三", "13800000001", "北京市", "北京市", "海淀区", "中关村大街1号"};
		for (int i = 0; i < fields.length; i++) {
			((TextView) address.findViewById(fields[i])).setText(values[i]);
		}
		address.findViewById(R.id.tv_save).performClick();
		settle();
		assertEquals("北京市北京市海淀区中关村大街1号", text(order, R.id.address1));

		order.findViewById(R.id.rl_coupon).performClick();
		Intent pickIntent = started(order, OrderCouponActivity.class);
		OrderCouponActivity pick = open(OrderCouponActivity.class, pickIntent);
		RecyclerView coupons = pick.findViewById(R.id.recycler_view);
		waitFor(() -> coupons.getAdapter().getItemCount() == 4);
		tap(coupons, 1);
		// The pick screen's result intent is fed back as the order's activity result; a total of
		// 249.00 means the coupon in row 1 takes 50 off 299.
		shadowOf(order).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals("¥ 249.00", total.getText().toString());
		// a pick that returns no coupon keeps the one chosen
		shadowOf(order).receiveResult(pickIntent, Activity.RESULT_OK, new Intent());

		order.findViewById(R.id.relativeLayout4).performClick();
		PaySchoolActivity pay = open(PaySchoolActivity.class, started(order, PaySchoolActivity.class));
		// Submitting stores the order with amount 249, unpaid, and with the entered phone in its
		// address.
		com.google.gson.JsonObject stored = server.store.find("orders", "course_id", "24");
		assertEquals(249.0, stored.get("amount").getAsDouble(), 0.001);
		assertEquals(0, stored.get("paid").getAsInt());
		assertEquals("13800000001", stored.getAsJsonObject("address").get("phone").getAsString());
		// The chosen coupon is marked used once the order is created.
		waitFor(() -> server.store.find("coupons", "id", "2").get("used").getAsInt() == 1);
		assertEquals("￥249.00", text(pay, R.id.tv_pay_money));

		// Tapping pay leaves the status at 未支付, and the course gets no enrolment.
		pay.findViewById(R.id.tv_pay).performClick();
		assertEquals("未支付", text(pay, R.id.tv_pay_status));
		assertNull(server.store.find("students", "course_id", "24"));
	}

	@Test
	public void aCouponTheCourseCannotUseIsNotSentWithTheOrder() {
		signIn(2);
		// Raising coupon 8's threshold to 500 puts it out of reach for course 4, so the order must
		// go out with coupon_id 0 and the coupon stays unused.
		server.store.find("coupons", "id", "8").addProperty("full_price", "500");
		SchoolOrderActivity order = buy(detail(4));
		order.findViewById(R.id.relativeLayout4).performClick();
		started(order, PaySchoolActivity.class);
		assertEquals(0, server.store.find("orders", "course_id", "4").get("coupon_id").getAsInt());
		assertEquals(0, server.store.find("coupons", "id", "8").get("used").getAsInt());
	}

	@Test
	public void aFreeCourseIsJoinedAtOnceAndTheDetailTurnsToTheStudentView() {
		signIn(2);
		CourseDetailActivity activity = detail(23);
		activity.nowBuy.performClick();
		Intent orderIntent = started(activity, SchoolOrderActivity.class);
		SchoolOrderActivity order = open(SchoolOrderActivity.class, orderIntent);
		order.findViewById(R.id.relativeLayout4).performClick();
		// For free course 23, submitting finishes the order screen and starts no payment screen.
		waitFor(order::isFinishing);
		assertNull(shadowOf(order).getNextStartedActivity());
		// Passing back the order screen's result code makes the detail reload; 课时 as the first tab
		// marks the student view.
		shadowOf(activity).receiveResult(orderIntent, shadowOf(order).getResultCode(), null);
		waitFor(() -> activity.getStudentStatus() && "课时".equals(activity.mViewPager.getAdapter().getPageTitle(0)));
		assertEquals(View.GONE, activity.llBottom.getVisibility());
		// The latest dialog shows the gk_helper message once the course has been joined.
		assertEquals("gk_helper", t(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
	}

	@Test
	public void anEmptyAddressIsRefused() {
		signIn(1);
		SchoolOrderActivity order = buy(detail(24));
		order.findViewById(R.id.relativeLayout4).performClick();
		settle();
		// Submitting without an address gives a toast, and no order row is stored.
		assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store.table("orders").size());
	}

	@Test
	public void couponsValidAndExpiredWithCountsInTheTabs() {
		signIn(1);
		CouponActivity activity = open(CouponActivity.class, new Intent());
		TabLayout tabs = activity.findViewById(R.id.tabLayout);
		// The valid tab counts four coupons; the expired tab is shown first, then its count of
		// three is checked.
		waitFor(() -> "可使用(4)".equals(String.valueOf(tabs.getTabAt(0).getText())));
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
		waitFor(() -> "已过期(3)".equals(String.valueOf(tabs.getTabAt(1).getText())));
	}

	@Test
	public void helpLinkOpensTheWebPage() {
		signIn(1);
		CourseDetailActivity activity = detail(22);
		assertEquals("助学减免", t(activity.tvBuyOther));
		// The 助学减免 entry opens the web screen; the expected URL carries the course, the uid, the
		// avatar from ConfigManager, expireday 7 and help_num 3.
		activity.llBuyOther.performClick();
		Intent web = started(activity, WebActivity.class);
		String url = "http://www.site.example/course/help?course_id=22&uid=1&avatar=" + com.belriro.util.ConfigManager.instance().getUserAvatar()
				+ "&expireday=7&help_num=3";
		WebActivity page = open(WebActivity.class, web);
		// The URL actually loaded is read from the shadow web view.
		assertEquals(url, shadowOf(page.webview).getLastLoadedUrl());
	}

	@Test
	public void materialsListOpensAMaterial() {
		signIn(1);
		CourseDetailActivity activity = detail(1);
		activity.findViewById(R.id.ll_ziliao).performClick();
		ZhiLiaoActivity materials = open(ZhiLiaoActivity.class, started(activity, ZhiLiaoActivity.class));
		RecyclerView list = materials.findViewById(R.id.recycler_view);
		// Course 1 has three materials; the first shows its size and opens its file's URL in the
		// web screen.
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		assertEquals("2.3M", text(row(list, 0), R.id.tv_size));
		row(list, 0).performClick();
		assertEquals("http://www.site.example/files/shuliang.pdf", started(materials, WebActivity.class).getStringExtra("url"));
	}
}
