/*
 * Launches MainActivity under Robolectric and checks its three tabs, the 课程 tab's course pages,
 * the bookstore address, back-to-exit and the offline prompt. Helpers switch to tab 0, find the 课程
 * fragment by tag and pick the CourseListFragment child with a view whose "type" argument matches.
 * Course data comes from the test server's store, so tests wait on adapter counts before checking.
 */
package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import com.belriro.gwy.fragment.CourseListFragment;
import com.belriro.gwy.fragment.NewCourseFragment;
import com.belriro.util.ConfigManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

	private MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets posted start-up work run before the test reads the screen.
		settle();
		return activity;
	}

	/** The 课程 tab's first page: the learn area's written-exam courses. */
	static RecyclerView courseList(MainActivity activity) {
		return coursePage(activity, "2").getView().findViewById(R.id.recycler_view);
	}

	/** A page of the 课程 tab: the learn area's courses of this type ("2" written exam, "1" interview). */
	private static Fragment coursePage(MainActivity activity, String type) {
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		settle();
		Fragment course = activity.getSupportFragmentManager().findFragmentByTag("课程");
		for (Fragment page : course.getChildFragmentManager().getFragments()) {
			if (page instanceof CourseListFragment && page.getView() != null && page.getArguments().getString("type").equals(type)) {
				return page;
			}
		}
		throw new AssertionError("no course list");
	}

	@Test
	public void startsOnNewsWithThreeTabsAndStoresSettingsAndUser() {
		signIn(1);
		MainActivity activity = launch();
		TabHost tabs = activity.findViewById(android.R.id.tabhost);
		for (String tab : new String[]{"课程", "资讯", "我的"}) {
			assertEquals(tab, shadowOf(tabs).getSpecByTag(tab).getTag());
		}
		// The 资讯 tab, index 1, is the start tab.
		assertEquals(1, tabs.getCurrentTab());
		// Settings fetched from the server are kept in ConfigManager and the user name is saved;
		// the free view count arrives later, hence the wait.
		assertEquals("800012345", ConfigManager.instance().getKefuQq());
		assertEquals("gk_teacher", ConfigManager.instance().getTeacherWx());
		assertEquals("13800000001", ExamApplication.getString("login_username", ""));
		waitFor(() -> ConfigManager.instance().getFreeViewNum() == 3);
	}

	@Test
	public void courseTabListsTheAreaCoursesAndLoadsTheSecondPage() {
		signIn(1);
		final RecyclerView list = courseList(launch());
		// The first page holds 15 courses; scrolling to the last row loads the next page, so the
		// count grows past 15.
		waitFor(() -> list.getAdapter().getItemCount() >= 15);
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		waitFor(() -> list.getAdapter().getItemCount() > 15);
	}

	@Test
	public void aGuestStartsWithoutTheReloginPrompt() {
		// No one signs in here, so no dialog at all may have been shown.
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theBookstoreLabelAndPageOpenTheShopAddress() {
		MainActivity activity = launch();
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		settle();
		String shop = server.baseUrl() + "page/shop";
		activity.findViewById(R.id.tv_store).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Other activities may be started first, so intents are skipped until the WebActivity one.
		while (!next.getComponent().getClassName().equals(WebActivity.class.getName())) {
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(shop, next.getStringExtra("url"));
		View course = activity.getSupportFragmentManager().findFragmentByTag("课程").getView();
		((ViewPager) course.findViewById(R.id.pager)).setCurrentItem(2);
		settle();
		WebView page = course.findViewById(R.id.webview);
		assertEquals(shop, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	@Config(qualifiers = "h800dp") // tall enough for a list of two courses not to fill it
	public void areaChangedAndBackListsOnlyItsInterviewCourses() {
		signIn(1);
		MainActivity activity = launch();
		Fragment page = coursePage(activity, "1");
		// Tapping the interview tab loads this page's list: 4 courses in area 1.
		activity.findViewById(R.id.tv_interview).performClick();
		RecyclerView list = page.getView().findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() == 4);
		// Switching to area 11 and back to 1 reloads twice; the end count must be area 1's 4
		// again.
		for (String area : new String[]{"11", "1"}) {
			ConfigManager.instance().setLearnAreaId(area);
			synchronized (server.store) { // the answer waits while the list is drawn
				page.onResume();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
			// After the lock is released, the held reply is handled before the next area is set.
			settle();
		}
		assertEquals(4, list.getAdapter().getItemCount());
	}

	@Test
	public void theSharedCoursePageShowsAgainInANewMainScreen() {
		signIn(1);
		// One fragment instance is added to two MainActivity instances in turn; its pager must
		// still have three pages after the first is destroyed.
		NewCourseFragment course = NewCourseFragment.newInstance();
		for (int i = 0; i < 2; i++) {
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			main.get().getSupportFragmentManager().beginTransaction().add(R.id.main_layout, course).commitNow();
			settle();
			assertEquals(3, ((ViewPager) course.getView().findViewById(R.id.pager)).getAdapter().getCount());
			main.pause().stop().destroy();
		}
	}

	@Test
	public void backTwiceExits() {
		MainActivity activity = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only arms the exit; the second finishes.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutNetworkOffersTheDownloads() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app start as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = launch();
		AlertDialog dialog = null;
		// Other dialogs may be shown too, so the one with the offline message is picked.
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
			android.widget.TextView message = shown.findViewById(android.R.id.message);
			if (message != null && "网络未连接，去看看离线内容吧！".equals(message.getText().toString())) {
				dialog = (AlertDialog) shown;
			}
		}
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// Activities started earlier are skipped until the MyDownloadActivity intent; the loop
		// stops at null.
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next != null && !next.getComponent().getClassName().equals(MyDownloadActivity.class.getName())) {
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(MyDownloadActivity.class.getName(), next.getComponent().getClassName());
	}
}
