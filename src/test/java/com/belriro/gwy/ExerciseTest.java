/*
 * Drives the exercise screens under Robolectric against the server inherited from AppTest. Papers
 * are either created through ExerciseRoutes and reopened with ExerciseUtils, or built in memory
 * and handed in an intent. Each test answers by clicking option views, hands in through the
 * confirm dialog, and checks the result, wrong-question, favourite, note and review screens. The
 * helpers share one pattern: activities are built with Robolectric, launched intents are pulled
 * from the application's shadow, and the inherited waitFor polls a condition until asynchronous
 * loads finish. Expected scores follow from the seeded question data, whose correct answers the
 * test comments name.
 */
package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.adapter.SchoolPaperFragment;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.stub.ExerciseRoutes;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.URLImageParser;
import com.belriro.view.TimuBaseView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExerciseTest extends AppTest {

	/** The next started screen of this class (earlier ones skipped). */
	private static Intent started(Class<?> cls) {
		// A one-element array lets the lambda given to waitFor record what it found, because a
		// local captured by a lambda must be effectively final.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Each poll drains the application's queue of started intents. Intents for other
			// classes are consumed and dropped, so no later call can see them. The loop ends once
			// a match is held or the queue is empty, and waitFor then retries.
			for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				found[0] = i.getComponent().getClassName().equals(cls.getName()) ? i : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so it is on screen
		// before settle runs its pending work.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	private static TimuBaseView page(ExerciseBaseActivity activity) {
		// The pager creates its page fragment and question view only after data arrive, so both
		// are polled before use.
		waitFor(() -> activity.getCurrentFragment() != null && activity.getCurrentFragment().timuView != null);
		return activity.getCurrentFragment().timuView;
	}

	private static String text(TimuBaseView view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Clicks these options of the current question, letter by letter. */
	private static void choose(ExerciseBaseActivity activity, String letters) {
		// A letter maps to a child index through c - 'A', so "BC" clicks children 1 then 2. A
		// letter past the option count makes getChildAt return null, and the click then throws.
		ViewGroup options = page(activity).findViewById(R.id.ll_timu_options);
		for (char c : letters.toCharArray()) {
			options.getChildAt(c - 'A').performClick();
		}
	}

	/** Lets the 500 ms auto-next run. */
	private static void autoNext() {
		// 600 ms is past the 500 ms delay, so the delayed move to the next page has run before the
		// test goes on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		settle();
	}

	/** Hands in through the title bar's 交卷 and its dialog, then opens the result. */
	private static ExerciseResultActivity submit(ExerciseDoActivity activity, String question) {
		// tv_right is the title bar button. The assertion pins the dialog's wording, which counts
		// unanswered questions, before the positive button is pressed.
		activity.findViewById(R.id.tv_right).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Robolectric does not launch the result screen by itself, so its queued intent is taken
		// and the activity is built from it.
		ExerciseResultActivity result = open(ExerciseResultActivity.class, started(ExerciseResultActivity.class));
		waitFor(() -> ((TextView) result.findViewById(R.id.tv_score)).getText().length() > 0);
		return result;
	}

	/** An exercise at these questions, fetched and opened as the paper lists do (type 3, resuming at its position). */
	private ExerciseDoActivity startExercise(int userId, Integer... timuIds) throws Exception {
		JsonArray ids = new JsonArray();
		for (Integer id : timuIds) {
			ids.add(id);
		}
		// Creates the exercise straight in the server store. The JSON reply is turned into a
		// string and reparsed with org.json so that Exercise.fromJsonObject can read it.
		JsonObject started = ExerciseRoutes.start(server.store, userId, "练习", 3, 0, ids, 0);
		return reopen(Exercise.fromJsonObject(new JSONObject(started.toString())));
	}

	private static ExerciseDoActivity reopen(Exercise exercise) {
		Intent[] intent = new Intent[1];
		// The callback may run later, which is why the intent is polled for. It builds the intent
		// a paper list sends, with type 3, nextdo set and nextpos taken from the exercise's stored
		// position, so a reopened exercise resumes where it was left.
		ExerciseUtils.goToExercise(RuntimeEnvironment.getApplication(), exercise, (e, timus) -> intent[0] = new Intent()
				.putExtra("exerciseId", e.getId()).putExtra("exercise", e).putParcelableArrayListExtra("timus", timus)
				.putExtra("type", 3).putExtra("nextdo", true).putExtra("nextpos", e.getPosition()));
		waitFor(() -> intent[0] != null);
		return open(ExerciseDoActivity.class, intent[0]);
	}

	private static Intent handed(String title, int position, int... ids) {
		// Builds questions without the server. tixu counts from 1 in list order, each question has
		// four options and answer B, and the title and starting position go in as extras. For
		// example, handed("数量关系", 1, 7, 8, 9) gives three questions and opens on the second.
		ArrayList<ExerciseTimu> timus = new ArrayList<>();
		for (int id : ids) {
			ExerciseTimu t = new ExerciseTimu();
			t.setId(id);
			t.setTixu(timus.size() + 1);
			t.setType(1);
			t.setTitle("题目" + id);
			t.setOptionList(Arrays.asList("1", "2", "3", "4"));
			t.setAnswer("B");
			timus.add(t);
		}
		return new Intent().putParcelableArrayListExtra("timus", timus).putExtra("title", title).putExtra("position", position);
	}

	@Test
	public void courseHomeworkAnsweredSingleAndMultiScoresOnSubmit() {
		signIn(1);
		CourseDetailActivity course = open(CourseDetailActivity.class, new Intent().putExtra("course_id", 1));
		SchoolPaperFragment[] papers = new SchoolPaperFragment[1];
		waitFor(() -> {
			for (Fragment f : course.getSupportFragmentManager().getFragments()) {
				// The course screen holds several fragments, and the list is used only once a
				// paper fragment has loaded all three papers.
				if (f instanceof SchoolPaperFragment && ((SchoolPaperFragment) f).paperList != null && ((SchoolPaperFragment) f).paperList.size() == 3) {
					papers[0] = (SchoolPaperFragment) f;
				}
			}
			return papers[0] != null;
		});
		ListView list = papers[0].getView().findViewById(R.id.lv_content);
		list.performItemClick(null, 1, 1); // 数量关系课后作业（二）: 4 (B), 5 (C), 19 (BC), 20 (AD)
		ExerciseDoActivity exercise = open(ExerciseDoActivity.class, started(ExerciseDoActivity.class));
		// A paper opened from the course list carries type 7, unlike the type 3 that startExercise
		// uses.
		assertEquals(7, exercise.getType());
		assertEquals("数量关系课后作业（二）", ((TextView) exercise.findViewById(R.id.tv_title)).getText().toString());
		choose(exercise, "B");
		autoNext();
		choose(exercise, "C");
		autoNext();
		// After two automatic moves the pager is on the third question. It is a multiple choice,
		// so the answer is confirmed with tv_multi_submit rather than by the click alone.
		assertEquals(2, exercise.viewPager.getCurrentItem());
		choose(exercise, "BC");
		page(exercise).findViewById(R.id.tv_multi_submit).performClick();
		autoNext();
		// Only A is chosen for a question whose answer is AD, so 3 of 4 are right: 3 / 4 × 100 =
		// 75.
		choose(exercise, "A");
		ExerciseResultActivity result = submit(exercise, "确定交卷吗？");
		assertEquals("75", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
		assertEquals("共4题，答对3题，答错1题（其中未答0题）", ((TextView) result.findViewById(R.id.tv_score_desc)).getText().toString());
		assertEquals("数量关系课后作业（二）", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void unansweredQuestionCountsWrong() throws Exception {
		signIn(2);
		// Questions 1 and 2, with only the first answered. One right out of two gives 50, and the
		// unanswered one is counted both as wrong and as unanswered.
		ExerciseDoActivity exercise = startExercise(2, 1, 2);
		choose(exercise, "C");
		ExerciseResultActivity result = submit(exercise, "还有1道题未作答，确定交卷吗？");
		assertEquals("50", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
		assertEquals("共2题，答对1题，答错1题（其中未答1题）", ((TextView) result.findViewById(R.id.tv_score_desc)).getText().toString());
	}

	@Test
	public void leavingUnsubmittedSavesAnswersAndResumesThere() throws Exception {
		signIn(2);
		ExerciseDoActivity exercise = startExercise(2, 1, 2, 3);
		choose(exercise, "A");
		autoNext();
		// Back asks first. The test takes the negative button as leaving without handing in, then
		// expects the activity to finish.
		exercise.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(exercise::isFinishing);
		// The reopened exercise uses the leaving activity's own Exercise object. The test then
		// expects the pager on the second page, with the first answer kept.
		ExerciseDoActivity again = reopen(exercise.exercise);
		assertEquals(1, again.viewPager.getCurrentItem());
		assertEquals("A", again.timus.get(0).getUserAnswer());
	}

	@Test
	public void listOpensOnALaterPageAndLoadsMoreWhilePaging() {
		signIn(1);
		// With position 11 the list loads enough questions to show index 11, which gives 12 pages.
		// Opened without a position, the same list shows 10 pages, and paging to index 8 triggers
		// a load that grows it to 12. "9/12" is the one-based index over the new total.
		ExerciseIncorrectListActivity atEnd = open(ExerciseIncorrectListActivity.class, new Intent().putExtra("position", 11));
		waitFor(() -> atEnd.viewPager.getAdapter() != null);
		assertEquals(12, atEnd.viewPager.getAdapter().getCount());
		assertEquals(11, atEnd.viewPager.getCurrentItem());
		ExerciseIncorrectListActivity list = open(ExerciseIncorrectListActivity.class, new Intent());
		waitFor(() -> list.viewPager.getAdapter() != null);
		assertEquals(10, list.viewPager.getAdapter().getCount());
		list.viewPager.setCurrentItem(8);
		waitFor(() -> list.viewPager.getAdapter().getCount() == 12);
		assertEquals("9/12", text(page(list), R.id.tv_timu_num));
	}

	@Test
	public void wrongQuestionsListFillsFromSubmitAndOneCanBeRemoved() throws Exception {
		signIn(2);
		ExerciseDoActivity exercise = startExercise(2, 1, 2, 3);
		// Of three questions only the first is answered, so the wrong list for user 2 is expected
		// to hold all three after hand-in.
		choose(exercise, "A");
		submit(exercise, "还有2道题未作答，确定交卷吗？");
		ExerciseIncorrectListActivity incorrect = open(ExerciseIncorrectListActivity.class, new Intent());
		waitFor(() -> incorrect.viewPager.getAdapter() != null && incorrect.viewPager.getAdapter().getCount() == 3);
		assertEquals(3, incorrect.getCurrentTimu().getId());
		// Clicking R.id.top removes the current question. The store is then counted directly to
		// check that the server row went as well as the page.
		incorrect.findViewById(R.id.top).performClick();
		waitFor(() -> incorrect.viewPager.getAdapter().getCount() == 2);
		int left = 0;
		for (com.google.gson.JsonElement row : server.store.table("incorrect")) {
			left += row.getAsJsonObject().get("user_id").getAsInt() == 2 ? 1 : 0;
		}
		assertEquals(2, left);
		assertEquals(2, incorrect.getCurrentTimu().getId());
		assertEquals("1/2", text(page(incorrect), R.id.tv_timu_num));
	}

	@Test
	public void favouritedQuestionIsInFavourites() {
		signIn(2);
		// Question 2 alone is handed in at position 0. The favourites list later shows the title
		// stored on the server, not the local "题目2", which shows that the list is read back from
		// the server.
		ExerciseSearchActivity viewer = open(ExerciseSearchActivity.class, handed("数量关系", 0, 2));
		page(viewer).findViewById(R.id.tv_timu_favorite).performClick();
		waitFor(() -> "已收藏".equals(text(page(viewer), R.id.tv_timu_favorite)));
		ExerciseFavoriteListActivity favorites = open(ExerciseFavoriteListActivity.class, new Intent());
		waitFor(() -> favorites.viewPager.getAdapter() != null);
		assertEquals(1, favorites.viewPager.getAdapter().getCount());
		assertEquals(text(page(favorites), R.id.tv_timu_title), "某单位共有200名职工，其中党员占15%，该单位党员有多少人？");
	}

	@Test
	public void writtenNoteIsReadBack() {
		signIn(2);
		ExerciseSearchActivity viewer = open(ExerciseSearchActivity.class, handed("数量关系", 0, 19));
		page(viewer).findViewById(R.id.tv_write_note).performClick();
		// The same intent is kept so that the note editor can be opened a second time and checked
		// for the saved text.
		Intent write = started(MyWriteNotesActivity.class);
		MyWriteNotesActivity writer = open(MyWriteNotesActivity.class, write);
		((TextView) writer.findViewById(R.id.et_note)).setText("先排除偶数");
		writer.findViewById(R.id.tv_save).performClick();
		waitFor(writer::isFinishing);
		MyWriteNotesActivity again = open(MyWriteNotesActivity.class, write);
		waitFor(() -> "先排除偶数".equals(((TextView) again.findViewById(R.id.et_note)).getText().toString()));
		ExerciseNoteActivity notes = open(ExerciseNoteActivity.class, new Intent());
		// The notes page is used only once its note list has two entries, and the newly saved note
		// is expected first.
		waitFor(() -> notes.getCurrentTimu() != null && ((ViewGroup) page(notes).findViewById(R.id.ll_note_list)).getChildCount() == 2);
		assertEquals(19, notes.getCurrentTimu().getId());
		assertTrue(((TextView) ((ViewGroup) page(notes).findViewById(R.id.ll_note_list)).getChildAt(0)).getText().toString().contains("先排除偶数"));
	}

	@Test
	public void doneExerciseOpensInReviewWithTheUsersAnswers() {
		signIn(1);
		// Seeded exercise 1 is already done with a score of 40. Its review opens on a question
		// answered right, and the next one was answered wrong.
		ExerciseResultActivity result = open(ExerciseResultActivity.class, new Intent().putExtra("exerciseId", 1));
		waitFor(() -> "40".equals(((TextView) result.findViewById(R.id.tv_score)).getText().toString()));
		result.findViewById(R.id.tv_all_analysis).performClick();
		ExerciseDoneActivity done = open(ExerciseDoneActivity.class, started(ExerciseDoneActivity.class));
		assertEquals("正确答案：C　你的答案：C　回答正确", text(page(done), R.id.tv_timu_result));
		done.toNext();
		settle();
		assertEquals("正确答案：C　你的答案：A　回答错误", text(page(done), R.id.tv_timu_result));
	}

	@Test
	public void anImageLoadedBeforeItsTextIsMeasuredKeepsItsSize() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		TextView text = new TextView(screen);
		// A GONE view is never measured, so its width stays 0 while the image arrives.
		text.setVisibility(View.GONE); // never measured, so no width
		screen.setContentView(text);
		URLImageParser parser = new URLImageParser(text, screen);
		URLImageParser.UrlBitmapDrawable image = parser.new UrlBitmapDrawable();
		// A 40×30 bitmap replaces the placeholder. After the main looper idles, the drawable must
		// keep the bitmap's width of 40 rather than take the text view's width of 0.
		parser.replaceImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), image);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40, image.getBounds().width());
	}

	@Test
	public void searchViewerPagesThroughTheHandedQuestions() {
		// No sign-in is needed, because the viewer shows only the questions carried in its intent.
		// Position 1 opens on "题目8", shown as 2/3.
		ExerciseSearchActivity viewer = open(ExerciseSearchActivity.class, handed("数量关系", 1, 7, 8, 9));
		assertEquals("数量关系", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("题目8", text(page(viewer), R.id.tv_timu_title));
		assertEquals("2/3", text(page(viewer), R.id.tv_timu_num));
		assertTrue(text(page(viewer), R.id.tv_timu_result).startsWith("正确答案：B"));
		viewer.viewPager.setCurrentItem(2);
		settle();
		assertEquals("题目9", text(page(viewer), R.id.tv_timu_title));
		// The pager is already on its last page, so moving forward only shows a toast.
		viewer.toNext();
		assertEquals("已经是最后一题了", ShadowToast.getTextOfLatestToast());
	}
}
