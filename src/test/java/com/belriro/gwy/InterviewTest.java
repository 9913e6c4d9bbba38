/*
 * Exercises the interview features under Robolectric, using the inherited server, whose store
 * tables are read and edited directly. The features covered are the paper intro and microphone
 * test, recording and uploading answers, results and playback, teacher marking by text, voice or
 * invalid, and the mock interview list. Recording goes through RecordManager, and playback goes
 * through shadowed MediaPlayer and AliPlayerFactory, whose settings prepare resets before each
 * test. Time-driven behaviour is moved on by advancing the main looper with clock and until.
 * Background work such as uploads is awaited in real time with short parks, and dialogs are found
 * by the start of their message and answered by button.
 */
package com.belriro.gwy;

import static android.support.v7.app.AlertDialog.BUTTON_NEGATIVE;
import static android.support.v7.app.AlertDialog.BUTTON_POSITIVE;
import static com.belriro.util.PermissionsSetUtils.AUDIO_PERMISSIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayerFactory;
import com.belriro.gwy.fragment.InterviewFragment;
import com.belriro.util.ButtonUtils;
import com.belriro.util.ConfigManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper.RecordState;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class InterviewTest extends AppTest {

	/**
	 * Collects the shadow of every MediaPlayer created during a test, through the create listener
	 * set in prepare, so that playback state and data source can be checked.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void prepare() throws Exception {
		// ButtonUtils keeps the last click across tests while the clock starts anew
		Field last = ButtonUtils.class.getDeclaredField("lastButtonId");
		// lastButtonId is a private static, so reflection is needed to reset it.
		last.setAccessible(true);
		last.set(null, -1);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AUDIO_PERMISSIONS);
		// Every media source reports a duration of 1000 ms and prepares without delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// With the name flag at "1", the intro does not ask for a name. nameRequiredWhenUnset
		// switches it to "0".
		ConfigManager.instance().setSetName("1");
		// Aliyun players report 60 s by default, which is where the "01:00" totals checked below
		// come from. Some tests shorten it to 2 s.
		AliPlayerFactory.defaultDurationMs = 60_000L;
	}

	/** Runs the main looper, the clock moving 100 ms a step, until the condition holds (at most 30 s). */
	private static void until(BooleanSupplier condition) {
		// The timeout counts real time, not the looper clock. Each step moves the looper 100 ms
		// and then parks for 10 ms, so recorder and network threads can progress between steps.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end);
			clock(100);
			LockSupport.parkNanos(10_000_000);
		}
	}

	private static void clock(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void recorded() {
		// The recorder finishes writing on its own thread, so its state is polled until FINISH.
		waitFor(() -> RecordManager.getInstance().getState() == RecordState.FINISH);
	}

	private static Intent id(String id) {
		return new Intent().putExtra("ID", id);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent started(Activity from, Class<?> type) {
		Intent[] next = new Intent[1];
		// Unlike a plain lookup, this reads the given activity's queue and keeps polling while the
		// looper advances. Each poll takes one intent, so intents of other classes are consumed
		// and skipped.
		until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
				&& next[0].getComponent().getClassName().equals(type.getName()));
		return next[0];
	}

	private static AlertDialog dialog(String message) {
		// Dismissed dialogs stay in the shown list, so isShowing filters them out. The first
		// showing dialog whose message starts with the prefix wins, and null means none.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View text = d.findViewById(android.R.id.message);
			if (d.isShowing() && text != null && text(text).startsWith(message)) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	private static void press(String message, int button) {
		until(() -> dialog(message) != null);
		// until only checked that the dialog exists, so it is looked up again here to click it.
		dialog(message).getButton(button).performClick();
		settle();
	}

	private static View row(RecyclerView list, int position) {
		// A RecyclerView binds rows only after a layout pass, so it is measured and laid out at
		// 480×4000. A position outside the laid-out rows has no holder, and .itemView then throws.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String cell(RecyclerView list, int position, int id) {
		return text(row(list, position).findViewById(id));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private String stored(String exerciseId, String field) {
		return server.store.find("face_exercises", "id", exerciseId).get(field).getAsString();
	}

	private int size(String videoId) {
		return server.store.find("face_videos", "VideoId", videoId).get("size").getAsInt();
	}

	private InterviewSimulationActivity paper(Intent intent) {
		InterviewSimulationActivity a = open(InterviewSimulationActivity.class, intent);
		until(() -> a.tvTitle.length() > 0);
		return a;
	}

	private InterviewResultActivity result(Intent intent) {
		InterviewResultActivity a = open(InterviewResultActivity.class, intent);
		until(() -> a.tvScore.length() > 0);
		return a;
	}

	private InterviewDetailActivity detail(String id) {
		InterviewDetailActivity a = open(InterviewDetailActivity.class, id(id));
		until(() -> a.tvAnswerTime.length() > 0);
		return a;
	}

	/** The interview screen of paper 1, opened from its intro by user 1. */
	private ActivityController<InterviewActivity> interview() {
		// User 1 opens paper 1, starts it, and skips the intro, which launches the interview
		// screen. The controller is returned so that leave can drive its lifecycle.
		signIn(1);
		InterviewSimulationActivity sim = paper(id("1"));
		sim.btnStart.performClick();
		settle();
		sim.findViewById(R.id.tv_skip).performClick();
		return Robolectric.buildActivity(InterviewActivity.class, started(sim, InterviewActivity.class)).setup();
	}

	/** Leaves the screen as the back key does. */
	private static void leave(ActivityController<?> screen) {
		// finish comes first, so isFinishing already holds through pause, stop and destroy, as it
		// does on back.
		screen.get().finish();
		screen.pause().stop().destroy();
	}

	private static long showing() {
		return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
	}

	/** Confirms the dialog, then has the server refuse the upload whose auth that issues. */
	private void refusingTheUpload(String confirm) {
		// The table size before confirming marks where the upload auth issued by the confirm will
		// be appended.
		JsonArray videos = server.store.table("face_videos");
		int issued = videos.size();
		until(() -> dialog(confirm) != null);
		AlertDialog shown = dialog(confirm);
		shown.getButton(BUTTON_POSITIVE).performClick();
		while (shown.isShowing()) { // the click, then the dismiss; the upload waits for the looper
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// The looper is no longer run here, so the upload stays queued while its auth row is
		// awaited in real time.
		long end = System.currentTimeMillis() + 30000;
		while (videos.size() == issued) {
			assertTrue(System.currentTimeMillis() < end);
			LockSupport.parkNanos(10_000_000);
		}
		// Removing the row's auth makes the server refuse the queued upload.
		videos.get(issued).getAsJsonObject().remove("auth");
	}

	private static void drag(RecyclerView list, int position, int progress) {
		SeekBar bar = row(list, position).findViewById(R.id.sb_voice);
		bar.setProgress(progress);
		// setProgress alone does not fire the stop-tracking callback, so the listener is invoked
		// by hand as a finished touch would.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void paperIntroShowsQuestionNumberAttemptsAndStats() {
		signIn(2);
		InterviewSimulationActivity a = paper(id("1"));
		assertEquals("第一题", text(a.tvTitleNumber));
		assertEquals("剩余答题次数:1次", text(a.tvExerciseTime));
		assertEquals("已有1人练习，平均分78.0", text(a.tvCompleteCount));
	}

	@Test
	public void startRefusedWithNoAttemptsLeft() {
		signIn(2);
		// Setting times to 2 leaves user 2 no attempts, so start only shows a toast, and the
		// second panel stays hidden.
		server.store.find("face_papers", "id", "1").addProperty("times", 2); // user 2 answered it twice
		InterviewSimulationActivity a = paper(id("1"));
		a.btnStart.performClick();
		assertEquals("您的答题次数已用完", toast());
		assertEquals(View.GONE, a.rlInterviewTwo.getVisibility());
	}

	@Test
	public void nameRequiredWhenUnset() {
		ConfigManager.instance().setSetName("0");
		signIn(1);
		InterviewSimulationActivity a = paper(id("1"));
		assertEquals(View.VISIBLE, a.llExamName.getVisibility());
		a.btnStart.performClick();
		assertEquals("请输入正确的姓名", toast());
		a.tvExamName.setText("王小明");
		// The clock moves 1.1 s between the two presses of the same start button, a button
		// ButtonUtils tracks (see prepare).
		clock(1100);
		a.btnStart.performClick();
		waitFor(() -> a.rlInterviewTwo.getVisibility() == View.VISIBLE);
		assertEquals("王小明", server.store.find("users", "id", "1").get("nickname").getAsString());
	}

	@Test
	public void micTestRecordsAndPlaysBack() {
		signIn(1);
		InterviewSimulationActivity a = paper(id("1"));
		a.btnStart.performClick();
		settle();
		a.ivVoice.performClick();
		clock(3000);
		a.ivVoice.performClick();
		assertEquals(View.VISIBLE, a.llVoiceEnd.getVisibility());
		waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
		File[] records = new File(Environment.getExternalStorageDirectory(), "Record/com.belriro.gwy").listFiles();
		// 44 is the WAV header. 8000 samples per second × 2 bytes × 3 s = 48000 bytes of audio.
		assertEquals(44 + 8000 * 2 * 3, records[0].length()); // 3 s, 16-bit at 8000 Hz
		assertEquals(DataSource.toDataSource(records[0].getAbsolutePath()), players.get(0).getDataSource());
	}

	@Test
	public void runPlaysEachQuestionRecordsAnswersAndSubmitsAfterUpload() {
		// A 2 s video length lets each question's video end quickly, so the skip button appears
		// soon.
		AliPlayerFactory.defaultDurationMs = 2000;
		InterviewActivity a = interview().get();
		for (int q = 1; q <= 2; q++) {
			until(() -> a.btnSkip.getVisibility() == View.VISIBLE);
			a.tvShowQuestion.performClick();
			settle();
			// The show-question dialog's message must begin with the question text stored in
			// face_timus.
			assertTrue(dialog(server.store.find("face_timus", "id", "" + q).get("text").getAsString()) != null);
			a.btnSkip.performClick();
			settle();
			if (q == 1) { // under 20 s: refused, the question starts again
				clock(5000);
				a.ivVoice.performClick();
				assertEquals(View.VISIBLE, a.tvShortTime.getVisibility());
				recorded();
				clock(2100);
				assertEquals(View.GONE, a.tvShortTime.getVisibility());
			}
			// 21 s passes the 20 s minimum, so this recording is accepted as the answer.
			clock(21000);
			a.ivVoice.performClick();
			recorded();
		}
		refusingTheUpload("确认提交答题吗？");
		// The first upload is refused, and the positive button of the retry dialog sends the
		// recording again.
		press("上传失败是否重新上传", BUTTON_POSITIVE); // told, and the recording is sent again
		started(a, InterviewEndActivity.class);
		JsonArray answers = server.store.find("face_exercises", "id", "7").getAsJsonArray("answers");
		assertEquals(2, answers.size());
		for (int q = 0; q < 2; q++) { // the full answers were uploaded, not the refused one
			JsonObject answer = answers.get(q).getAsJsonObject();
			assertEquals("" + (q + 1), answer.get("timuId").getAsString());
			// 44 + 8000 × 2 × 20 = 320044 bytes, so each stored video is longer than 20 s and
			// cannot be the 5 s answer refused earlier.
			assertTrue(size(answer.get("alivid").getAsString()) > 44 + 8000 * 2 * 20);
		}
	}

	@Test
	public void leavingDuringTheShortAnswerNoticeEndsIt() {
		AliPlayerFactory.defaultDurationMs = 2000;
		ActivityController<InterviewActivity> screen = interview();
		InterviewActivity a = screen.get();
		until(() -> a.btnSkip.getVisibility() == View.VISIBLE);
		a.btnSkip.performClick();
		settle();
		clock(5000);
		a.ivVoice.performClick(); // under 20 s: the 2 s notice
		recorded();
		leave(screen);
		clock(2100);
		// The 2 s notice has passed after leaving, and the recorder is still in FINISH, not
		// recording.
		assertEquals(RecordState.FINISH, RecordManager.getInstance().getState()); // not recording again
	}

	@Test
	public void uploadAuthFailureIsToldAndTheSpinnerGoes() {
		AliPlayerFactory.defaultDurationMs = 2000;
		InterviewActivity a = interview().get();
		for (int q = 1; q <= 2; q++) {
			until(() -> a.btnSkip.getVisibility() == View.VISIBLE);
			a.btnSkip.performClick();
			settle();
			clock(21000);
			a.ivVoice.performClick();
			recorded();
		}
		// With the server stopped, the upload fails. Exactly one dialog should then be showing,
		// the retry question, with no loading dialog left.
		server.stop();
		press("确认提交答题吗？", BUTTON_POSITIVE);
		until(() -> dialog("上传失败是否重新上传") != null);
		assertEquals(1, showing());
	}

	@Test
	public void resultShowsScoreOwnAnswersWithPlaybackTeacherVoiceAndText() {
		signIn(2);
		InterviewResultActivity a = result(id("1"));
		assertEquals("78", text(a.tvScore));
		assertEquals(stored("1", "correct_content"), text(a.tvCorrectContent));
		assertEquals(View.VISIBLE, a.llTeacherVidLayout.getVisibility());
		row(a.rvMyAnswer, 0).findViewById(R.id.iv_play).performClick();
		// Playback of the first answer row counts as started once its current time leaves 00:00.
		until(() -> cell(a.rvMyAnswer, 0, R.id.tv_video_time).equals("01:00")
				&& !cell(a.rvMyAnswer, 0, R.id.tv_current_time).equals("00:00"));
		a.ivPlay.performClick();
		until(() -> text(a.tvVideoTime).equals("01:00") && a.pbVoice.getProgress() >= 5);
	}

	@Test
	public void practiseAgainStartsAtTheGivenQuestion() {
		signIn(2);
		// INDEX 1 is the second question, so practising again opens the intro at "第二题".
		InterviewResultActivity a = result(id("1").putExtra("INDEX", 1));
		a.btnAgain.performClick();
		press("重新练习将失去", BUTTON_POSITIVE);
		Intent again = started(a, InterviewSimulationActivity.class);
		assertTrue(a.isFinishing());
		assertEquals("第二题", text(paper(again).tvTitleNumber));
	}

	@Test
	public void exampleAnswerVideoPlaysAndSeeks() {
		signIn(2);
		InterviewResultActivity r = result(id("1"));
		row(r.rvMyAnswer, 1).findViewById(R.id.tv_examples).performClick();
		ExamplesActivity a = open(ExamplesActivity.class, started(r, ExamplesActivity.class));
		until(() -> text(a.tvTotalTime).equals("01:00"));
		a.sbPlay.setProgress(500);
		// The listener is called by hand, as in drag. After 1.5 s the current time should read
		// 00:3x of the 01:00 total.
		a.seekBarChangeListener.onStopTrackingTouch(a.sbPlay);
		clock(1500);
		assertTrue(text(a.tvCurrentTime).startsWith("00:3"));
	}

	private static Fragment find(FragmentManager manager) {
		Fragment found = null;
		for (Fragment f : manager.getFragments()) {
			// The search is depth-first through child fragment managers. Once a fragment is found
			// it is kept, so the first InterviewFragment in order wins.
			found = found != null ? found : f instanceof InterviewFragment ? f : find(f.getChildFragmentManager());
		}
		return found;
	}

	@Test
	public void correctionListOpensTheDetail() {
		// signIn returns the user row, and setting its menu to 5 together with exam type 5 makes
		// the main screen show the correction list.
		signIn(1).addProperty("menu", "5");
		ConfigManager.instance().setExamType("5");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView manage = find(main.getSupportFragmentManager()).getView().findViewById(R.id.rv_manage);
		until(() -> manage.getAdapter().getItemCount() == 5);
		assertEquals("待批改", cell(manage, 0, R.id.tv_status));
		row(manage, 0).performClick();
		InterviewDetailActivity d = open(InterviewDetailActivity.class, started(main, InterviewDetailActivity.class));
		until(() -> d.tvInterviewTitle.length() > 0);
		assertEquals("    题目:面试模考第6期（批改中）", text(d.tvInterviewTitle));
		assertEquals("点击批改", text(d.btnCorrection));
	}

	@Test
	public void markByTextRefusesEmptyScoreOrText() {
		signIn(1);
		InterviewDetailActivity d = detail("2");
		// In the choice dialog, the positive button leads to text marking and the negative button
		// to voice marking.
		d.btnCorrection.performClick();
		press("请选择批改方式", BUTTON_POSITIVE);
		TextCorrectionActivity t = open(TextCorrectionActivity.class, started(d, TextCorrectionActivity.class));
		View submit = t.findViewById(R.id.btn_submit);
		t.etContent.setText("结构清晰");
		// With content but no score, submit is refused. It is then refused again with a score but
		// empty content, and accepted once both are filled.
		submit.performClick();
		assertEquals("请输入考生得分", toast());
		t.etScore.setText("88");
		t.etContent.setText("");
		// settle runs pending work between editing a field and pressing submit.
		settle();
		submit.performClick();
		assertEquals("批改内容不能为空哦", toast());
		t.etContent.setText("结构清晰");
		settle();
		submit.performClick();
		waitFor(t::isFinishing);
		assertEquals("1", stored("2", "status"));
		assertEquals("88", stored("2", "score"));
		assertEquals("结构清晰", stored("2", "correct_content"));
	}

	@Test
	public void markByVoiceUploadsTheRecordingWithTheScore() {
		signIn(1);
		InterviewDetailActivity d = detail("3");
		d.btnCorrection.performClick();
		press("请选择批改方式", BUTTON_NEGATIVE);
		TeacherCorrectionActivity t = open(TeacherCorrectionActivity.class, started(d, TeacherCorrectionActivity.class));
		t.ivVoice.performClick();
		clock(5000);
		t.ivVoice.performClick();
		// The first voice upload is refused. A toast tells the user, the loading dialog goes, and
		// the teacher records again.
		refusingTheUpload("确认提交批改吗？");
		until(() -> "上传失败请重新上传".equals(toast()));
		assertEquals(0, showing()); // the loading is gone; record again
		t.ivVoice.performClick();
		clock(5000);
		t.ivVoice.performClick();
		press("确认提交批改吗？", BUTTON_POSITIVE);
		// The score input is an AlertDialog whose custom frame gets its EditText added, so the
		// test waits for that child before typing in it.
		until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildCount() > 0);
		AlertDialog score = (AlertDialog) ShadowDialog.getLatestDialog(); // the score input
		((EditText) ((ViewGroup) score.findViewById(R.id.custom)).getChildAt(0)).setText("90");
		score.getButton(BUTTON_POSITIVE).performClick();
		waitFor(t::isFinishing);
		assertEquals("1", stored("3", "status"));
		assertEquals("90", stored("3", "score"));
		// A 5 s recording: 44 + 8000 × 2 × 5 = 80044 bytes.
		assertEquals(44 + 8000 * 2 * 5, size(stored("3", "alivid")));
	}

	@Test
	public void draggingAnAnswersBarPlaysItOnOrSelectsIt() {
		signIn(1);
		RecyclerView list = detail("2").rvUserAnswer;
		row(list, 0).findViewById(R.id.iv_play).performClick();
		until(() -> !cell(list, 0, R.id.tv_current_time).equals("00:00"));
		// The second click pauses the row. Dragging the same row to 50 resumes it mid-way, while
		// dragging another row only selects that row and stops playback.
		row(list, 0).findViewById(R.id.iv_play).performClick(); // paused
		drag(list, 0, 50); // plays on from the middle
		until(() -> cell(list, 0, R.id.tv_current_time).startsWith("00:3"));
		drag(list, 1, 50); // another row: only selected, what played stops
		clock(3000);
		assertEquals("00:00", cell(list, 0, R.id.tv_current_time));
		assertEquals("00:00", cell(list, 1, R.id.tv_current_time));
	}

	@Test
	public void leavingWhileRecordingOrUploadingAsksNothing() {
		signIn(1);
		ActivityController<TeacherCorrectionActivity> screen = Robolectric.buildActivity(TeacherCorrectionActivity.class, id("3")).setup();
		// Leaving mid-recording is first checked to leave no dialog once the recorder finishes.
		screen.get().ivVoice.performClick();
		clock(2000);
		leave(screen); // while recording
		recorded();
		settle();
		assertEquals(0, showing());

		screen = Robolectric.buildActivity(TeacherCorrectionActivity.class, id("3")).setup();
		TeacherCorrectionActivity t = screen.get();
		t.ivVoice.performClick();
		clock(2000);
		t.ivVoice.performClick();
		until(() -> dialog("确认提交批改吗？") != null);
		JsonArray videos = server.store.table("face_videos");
		int issued = videos.size();
		// Then the upload is confirmed and the screen left at once. The test waits for the server
		// to mark the video uploaded, and still no dialog may show.
		dialog("确认提交批改吗？").getButton(BUTTON_POSITIVE).performClick();
		leave(screen); // while uploading
		waitFor(() -> videos.size() > issued && videos.get(issued).getAsJsonObject().has("uploaded"));
		settle();
		assertEquals(0, showing());
	}

	@Test
	public void markInvalidStoresScoreZero() {
		signIn(1);
		InterviewDetailActivity d = detail("4");
		// An answer marked invalid is stored with status 2 and a score of 0.
		d.findViewById(R.id.btn_invalid).performClick();
		press("是否确认该回答为无效回答", BUTTON_POSITIVE);
		waitFor(d::isFinishing);
		assertEquals("2", stored("4", "status"));
		assertEquals("0", stored("4", "score"));
	}

	@Test
	public void mockListSignsUpEntersAndOpensEndAndResultByStatus() {
		signIn(1);
		NewMockInterViewActivity m = open(NewMockInterViewActivity.class, new Intent().putExtra("cateId", "1"));
		RecyclerView list = m.mRecyclerView;
		// The seeded mock list holds 8 rows, and the rows' positions stand for the states named in
		// the comments below.
		until(() -> list.getAdapter().getItemCount() == 8);
		playsItsVideo(m, "face_mock_intro");
		row(list, 0).performClick(); // sign-up is open
		press("开考前10分钟提醒入场", BUTTON_NEGATIVE);
		assertEquals("报名成功", toast());
		until(() -> cell(list, 0, R.id.tv_status).equals("进入考场"));
		row(list, 2).performClick(); // signed up, opens in days
		assertTrue(dialog("模考将于").isShowing());
		row(list, 1).performClick(); // opens in 5 minutes
		press("模考即将开始", BUTTON_POSITIVE);
		assertEquals("22", started(m, InterviewSimulationActivity.class).getStringExtra("ID"));
		row(list, 5).performClick(); // handed in, marking
		View end = open(InterviewEndActivity.class, started(m, InterviewEndActivity.class)).findViewById(R.id.tv_countdown);
		// Marking is under way, so the countdown to the results starts at just under 24 hours.
		assertTrue(text(end).startsWith("距公布成绩还有 23:5"));
		row(list, 4).performClick(); // marked
		InterviewResultActivity r = result(started(m, InterviewResultActivity.class));
		assertEquals("85", text(r.tvScore));
		// A mock result hides the practise-again button.
		assertEquals(View.GONE, r.btnAgain.getVisibility());
	}
}
