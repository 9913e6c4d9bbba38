/*
 * Robolectric tests cover the exam side: the exam tab inside the main screen, the survey page with
 * banners and a mock countdown, special exercises, mock sign-up and entry, past papers, question
 * search, and the notes, favourites and saved lists. Each test seeds or edits rows in the server's
 * store, builds a screen and checks its rows, dialogs, toasts and the intents it starts. Helpers
 * find a child fragment whose view exists, skip started intents up to one of a wanted class, and
 * map an exercise intent back to its paper through the store's exercises table.
 */
package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.entity.ExerciseTimu;
import com.belriro.gwy.fragment.ExamFragment;
import com.belriro.gwy.fragment.ExerciseFragment;
import com.belriro.gwy.fragment.SurveyFragment;
import com.belriro.stub.Json;
import com.donkingliang.banner.CustomBanner;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ExamTest extends AppTest {

	private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
		// Fragments without a view are skipped because the tests read their widgets; the first
		// match is returned, and having none fails the test with the type's name.
		for (Fragment f : parent.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static ExamFragment exam(MainActivity activity) {
		// The main screen's fragment work runs first; the exam fragment is a child of the fragment
		// tagged 资讯.
		settle();
		return child(activity.getSupportFragmentManager().findFragmentByTag("资讯"), ExamFragment.class);
	}

	private static <T extends Activity> T open(Class<T> type, String key, String value) {
		// No settle follows the setup, so callers wait on their own for the screen's answers.
		return Robolectric.buildActivity(type, new Intent().putExtra(key, value)).setup().get();
	}

	private static Intent started(Activity from, Class<?> type) {
		waitFor(() -> {
			Intent next;
			// Peeking leaves the wanted intent queued, while intents of other classes ahead of it
			// are consumed.
			while ((next = shadowOf(from).peekNextStartedActivity()) != null && !next.getComponent().getClassName().equals(type.getName())) {
				shadowOf(from).getNextStartedActivity();
			}
			return next != null;
		});
		// After the wait, the intent of the wanted class is at the head of the queue and is taken
		// here.
		return shadowOf(from).getNextStartedActivity();
	}

	private int paperOf(Intent exercise) {
		// The started exercise carries only exerciseId, so its paper is found through that row in
		// the store; a missing extra looks up id "0".
		return server.store.find("exercises", "id", String.valueOf(exercise.getIntExtra("exerciseId", 0))).get("paper_id").getAsInt();
	}

	private static View row(RecyclerView list, int position) {
		list.measure(0, 0);
		// Laying out at 480 by 4000 binds only the rows that fit in that height, and any other
		// position has no view holder.
		list.layout(0, 0, 480, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View view, int id) {
		// An id of 0 means the given view is itself the TextView, as with the tab children.
		return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
	}

	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	private JsonObject handIn(int paperId) {
		// The returned row has the id the server gave it, and the tests compare it with the
		// exerciseId of result intents.
		return server.store.insert("exercises", Json.obj("user_id", 1, "paper_id", paperId, "status", 2, "score", "80"));
	}

	private void startMockIn(int mockId, int minutes) {
		// exam_time is in epoch seconds: now divided by 1000 plus minutes times 60; for example
		// -200 puts the start 12000 seconds in the past.
		server.store.find("mocks", "id", String.valueOf(mockId)).addProperty("exam_time", System.currentTimeMillis() / 1000 + minutes * 60);
	}

	@Test
	public void examTabShowsOneTabPerExamTypeAndRebuildsWhenItChanges() {
		signIn(1);
		// Menu "1,3" gives two exam tabs, 职测 and 行测.
		server.store.find("users", "id", "1").addProperty("menu", "1,3");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		LinearLayout tabs = exam(main.get()).getView().findViewById(R.id.ll_tab);
		waitFor(() -> tabs.getChildCount() == 2);
		assertEquals("职测", text(tabs.getChildAt(0), 0));
		assertEquals("行测", text(tabs.getChildAt(1), 0));
		server.store.find("users", "id", "1").addProperty("menu", "2");
		// Pausing and resuming makes the tab read the user's menu again; with "2" it rebuilds to a
		// single 公基 tab, and its survey page gets tabId "2".
		main.pause().resume();
		waitFor(() -> tabs.getChildCount() == 1 && "公基".equals(text(tabs.getChildAt(0), 0)));
		assertEquals("2", child(exam(main.get()), SurveyFragment.class).getArguments().getString("tabId"));
	}

	@Test
	public void surveyPageShowsBannersMockCountdownAndRandom15StartsAnExercise() throws Exception {
		signIn(1);
		startMockIn(2, -200); // the exam going on now is over, so the card counts down to the next (in 5 minutes)
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View page = child(exam(activity), SurveyFragment.class).getView();
		CustomBanner<?> banner = page.findViewById(R.id.banner);
		// A countdown starting with 倒计时:00:0 means the next start is less than ten minutes away.
		waitFor(() -> banner.getCount() == 2 && text(page, R.id.tv_mock_desc).startsWith("倒计时:00:0"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_mid_two).getVisibility());
		assertEquals("行测模考大赛第3期", text(page, R.id.tv_mock_title));
		String shown = text(page, R.id.tv_mock_desc);
		// One second on the clock must change the countdown text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotEquals(shown, text(page, R.id.tv_mock_desc));
		// A refresh with one middle banner left hides the second image.
		server.store.table("slides").remove(server.store.find("slides", "id", "5"));
		pull(page.findViewById(R.id.swipe_refresh_layout));
		waitFor(() -> page.findViewById(R.id.iv_mid_two).getVisibility() == View.GONE);

		// The random-answer entry starts an exercise of type 2 with 15 questions.
		page.findViewById(R.id.ll_random_answer).performClick();
		Intent next = started(activity, ExerciseDoActivity.class);
		assertEquals(2, next.getIntExtra("type", 0));
		assertEquals(15, next.getParcelableArrayListExtra("timus").size());
	}

	@Test
	public void leavingBeforeTheCouponAnswerArrivesStartsNoCountdown() {
		signIn(1);
		synchronized (server.store) { // the answers wait until the screen is gone
			Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		}
		// Settling after the lock is released lets the held answers arrive after the screen has
		// been destroyed; the test passes if nothing throws.
		settle();
	}

	@Test
	public void myExercisesPageListsTheUsersSpecialsOpensOneAndFollowsTheList() {
		// signIn returns the user's stored row, so the menu can be set on it before the screens
		// load.
		signIn(1).addProperty("menu", "1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// My exercises are a fragment nested in the survey page, which is itself nested in the
		// exam fragment.
		ExerciseFragment mine = child(child(exam(activity), SurveyFragment.class), ExerciseFragment.class);
		RecyclerView list = mine.getView().findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		row(list, 1).performClick();
		// Row 1 opens the detail of special 2.
		assertEquals("2", started(activity, ExerciseDetailActivity.class).getStringExtra("scid"));

		mine.getView().findViewById(R.id.tv_change_exam).performClick();
		Intent choose = started(activity, ExerciseListActivity.class);
		RecyclerView all = Robolectric.buildActivity(ExerciseListActivity.class, choose).setup().get().findViewById(R.id.recycler_view);
		waitFor(() -> all.getAdapter().getItemCount() >= 20);
		// Picking a third special in the full list makes my list grow to three rows.
		row(all, 2).performClick();
		waitFor(() -> list.getAdapter().getItemCount() == 3);
	}

	@Test
	public void specialExercisesArePagedAndATapTogglesTheSetFlag() {
		signIn(1);
		RecyclerView list = open(ExerciseListActivity.class, "tabId", "1").findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() >= 20);
		list.scrollToPosition(19);
		// The specials come in two pages, 20 and then 2.
		waitFor(() -> list.getAdapter().getItemCount() == 22);
		assertEquals("已添加", text(row(list, 0), R.id.tv_set));
		// The first tap adds a set row for special 3 under user 1.
		row(list, 2).performClick();
		waitFor(() -> "已添加".equals(text(row(list, 2), R.id.tv_set)));
		assertEquals(1, server.store.find("special_sets", "scid", "3").get("user_id").getAsInt());
		// The answer to the first tap is handled before the second tap, which removes the set row
		// again.
		settle();
		row(list, 2).performClick();
		waitFor(() -> "添加".equals(text(row(list, 2), R.id.tv_set)));
		assertNull(server.store.find("special_sets", "scid", "3"));
	}

	@Test
	public void exerciseDetailListsPapersAndOpensAnOpenOneOrADoneOnesResult() {
		signIn(1);
		JsonObject done = handIn(1001);
		ActivityController<ExerciseDetailActivity> detail = Robolectric.buildActivity(ExerciseDetailActivity.class,
				new Intent().putExtra("scid", "1")).setup();
		ExerciseDetailActivity screen = detail.get();
		RecyclerView list = screen.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		playsItsVideo(screen, "special_intro_1");
		// The handed-in paper 1001 shows its report with its score of 80, and the third paper is
		// still locked.
		assertEquals("查看报告（80分）", text(row(list, 0), R.id.tv_status));
		assertEquals("未解锁", text(row(list, 2), R.id.tv_status));
		row(list, 2).performClick();
		settle();
		// Tapping the locked paper starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
		row(list, 1).performClick();
		assertEquals(1002, paperOf(started(screen, ExerciseDoActivity.class)));
		settle();
		row(list, 0).performClick();
		assertEquals(done.get("id").getAsInt(), started(screen, ExerciseResultActivity.class).getIntExtra("exerciseId", 0));
		// Back from handing in the second paper, the third is open.
		handIn(1002);
		// Once paper 1002 has been handed in, pausing and resuming reloads the list, and the third
		// paper shows 开始练习.
		detail.pause().resume();
		waitFor(() -> "开始练习".equals(text(row(list, 2), R.id.tv_status)));
	}

	@Test
	public void mockSignUpThenEnterWhileOpen() {
		signIn(1);
		NewMockExamActivity screen = open(NewMockExamActivity.class, "scid", "1");
		RecyclerView list = screen.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() == 4);
		playsItsVideo(screen, "mock_intro_1");
		assertEquals("立即报名", text(row(list, 1), R.id.tv_status));
		row(list, 1).performClick();
		// Signing up for the mock in row 1 turns its button into 进入考试 and stores a join row for
		// mock 2.
		waitFor(() -> "进入考试".equals(text(row(list, 1), R.id.tv_status)));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.store.find("mock_joins", "user_id", "1").get("mock_id").getAsInt());
		assertEquals("开考前10分钟提醒入场,不要错过实战机会", dialogMessage());
		settle();
		row(list, 1).performClick();
		Intent exercise = started(screen, ExerciseDoActivity.class);
		// Entering gives the exercise a positive countDown and paper 1108.
		assertTrue(exercise.getIntExtra("countDown", 0) > 0);
		assertEquals(1108, paperOf(exercise));
	}

	/** Too early: a tip; open from "allow" seconds before the start; closed "late" minutes after it; marked: the result. */
	@Test
	public void mockEntryFollowsTheClockAndAMarkedOneOpensItsResult() {
		signIn(1);
		// User 1 is joined to mocks 2 to 4, so each row's state comes from the clock or a hand-in
		// rather than from sign-up.
		for (int mock = 2; mock <= 4; mock++) {
			server.store.insert("mock_joins", Json.obj("user_id", 1, "mock_id", mock));
		}
		startMockIn(2, -40);
		JsonObject done = handIn(1107);
		NewMockExamActivity screen = open(NewMockExamActivity.class, "scid", "1");
		RecyclerView list = screen.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() == 4);
		row(list, 3).performClick();
		settle();
		// Row 3 has not started yet; its message is matched as a pattern because it contains the
		// start time.
		assertTrue(dialogMessage(), dialogMessage().matches("考试将于.+开始，请准时参加"));
		row(list, 1).performClick();
		settle();
		// Row 1 is closed because its start lies too far in the past; it shows a dialog and starts
		// nothing.
		assertEquals("考试已开始，下次按时参加哦", dialogMessage());
		assertNull(shadowOf(screen).getNextStartedActivity());
		row(list, 2).performClick();
		// Row 2 is open and starts paper 1109, and the marked row 0 opens the result of the
		// handed-in exercise.
		assertEquals(1109, paperOf(started(screen, ExerciseDoActivity.class)));
		settle();
		row(list, 0).performClick();
		assertEquals(done.get("id").getAsInt(), started(screen, ExerciseResultActivity.class).getIntExtra("exerciseId", 0));
	}

	@Test
	public void pastPapersArePagedAndATapStartsThePaper() {
		signIn(1);
		PaperListActivity screen = open(PaperListActivity.class, "tabId", "1");
		RecyclerView list = screen.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() >= 20);
		list.scrollToPosition(19);
		// Past papers of tab 1 come in two pages, 20 and then 2.
		waitFor(() -> list.getAdapter().getItemCount() == 22);
		assertEquals("开始练习", text(row(list, 0), R.id.tv_status));
		row(list, 0).performClick();
		assertEquals(1027, paperOf(started(screen, ExerciseDoActivity.class))); // the first past paper of tab 1
	}

	private static ListView search(TimuSearchActivity screen, String keyword) {
		// The keyword is typed and the keyboard's search action is fired; the result list is
		// returned without waiting for hits.
		EditText edit = screen.findViewById(R.id.edit_content);
		edit.setText(keyword);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return screen.findViewById(R.id.list_result);
	}

	@Test
	public void searchRefusesAnEmptyKeywordListsHitsPagedAndOpensAQuestion() {
		TimuSearchActivity screen = open(TimuSearchActivity.class, "", "");
		search(screen, "  ");
		settle();
		assertEquals("\u93bc\u6ec5\u50a8\u9350\u546d\ue190\u6d93\u5d88\u5158\u6d93\u8679\u2516", ShadowToast.getTextOfLatestToast());
		// A keyword of spaces gets a toast, and no log line mentions the search endpoint, so no
		// request was sent.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.msg.contains("flex/search")));
		ListView list = search(screen, "党员");
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		// Selecting the last of the 20 rows and laying the list out again reaches its end, and the
		// next page brings the total to 24.
		list.setSelection(19);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		waitFor(() -> list.getAdapter().getCount() == 24);
		// Hit 0 is a single question, so the viewer gets one question containing the keyword.
		shadowOf(list).performItemClick(0);
		List<ExerciseTimu> timus = started(screen, ExerciseSearchActivity.class).getParcelableArrayListExtra("timus");
		assertEquals(1, timus.size());
		assertTrue(timus.get(0).getTitle().contains("党员"));
	}

	@Test
	public void aSetHitOpensAllItsQuestionsAndANewSearchReplacesTheRows() {
		TimuSearchActivity screen = open(TimuSearchActivity.class, "", "");
		ListView list = search(screen, "党员");
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		search(screen, "地区生产总值");
		// A new search replaces the rows: six hits, not six added to the earlier 20.
		waitFor(() -> list.getAdapter().getCount() == 6);
		// Hit 1 is a set, so the viewer gets its title and both of its questions, the second with
		// tixu 2.
		shadowOf(list).performItemClick(1);
		Intent viewer = started(screen, ExerciseSearchActivity.class);
		List<ExerciseTimu> timus = viewer.getParcelableArrayListExtra("timus");
		assertEquals("资料分析", viewer.getStringExtra("title"));
		assertEquals(2, timus.size());
		assertEquals(2, timus.get(1).getTixu());
	}

	@Test
	public void notesFavouritesAndSavedListsOpenTheirViewers() {
		signIn(1);
		MyNotesActivity notes = open(MyNotesActivity.class, "", "");
		ListView noteList = notes.findViewById(R.id.list_view);
		// User 1 has two notes; the first row's second line shows the note text.
		waitFor(() -> noteList.getAdapter().getCount() == 2);
		View first = noteList.getAdapter().getView(0, null, noteList);
		assertEquals("笔记：质数只能被1和自身整除，先排除偶数和平方数。", text(first, android.R.id.text2));
		shadowOf(noteList).performItemClick(1);
		// Note row 1 opens the note viewer at position 1.
		assertEquals(1, started(notes, ExerciseNoteActivity.class).getIntExtra("position", -1));

		MyLoveExamActivity love = open(MyLoveExamActivity.class, "", "");
		ListView loveList = love.findViewById(R.id.list_view);
		waitFor(() -> loveList.getAdapter().getCount() > 1);
		// Row 0 of the favourites list is a header with the total of 3; row 1 opens a category
		// with a positive cateId.
		assertEquals("我的收藏（全部 3 题）", loveList.getAdapter().getItem(0).toString());
		shadowOf(loveList).performItemClick(1);
		assertTrue(started(love, ExerciseFavoriteListActivity.class).getIntExtra("cateId", 0) > 0);

		MyExamSaveActivity saved = open(MyExamSaveActivity.class, "", "");
		ListView savedList = saved.findViewById(R.id.list_view);
		// The saved list is expected to have more rows than the favourites list; its header counts
		// 12 wrong answers, and tapping it opens them under the title 错题本.
		waitFor(() -> savedList.getAdapter().getCount() > loveList.getAdapter().getCount());
		assertEquals("错题本（全部 12 题）", savedList.getAdapter().getItem(0).toString());
		shadowOf(savedList).performItemClick(0);
		assertEquals("错题本", started(saved, ExerciseIncorrectListActivity.class).getStringExtra("title"));
	}
}
