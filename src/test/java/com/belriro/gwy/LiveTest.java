/*
 * Drives the live-class and playback screens under Robolectric against the test server's store.
 * Each live test opens BjyLiveActivity for room 20011 and captures the LiveRoom the SDK entered.
 * It then plays the teacher's side through that room (messages, lotteries, answer sheets,
 * announcements) and checks the views and the view-model state. Playback tests build
 * BjyPlayBackActivity from intent extras, drive the player through the seek bar and buttons, and
 * check the learn rows stored on pause. Helpers find overlays among rl_main's children, force a
 * layout so RecyclerView rows exist, and advance the main looper's clock.
 */
package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.SimulatedVideoPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.belriro.gwy.bjy.BjyLiveActivity;
import com.belriro.gwy.bjy.BjyPlayBackActivity;
import com.belriro.gwy.bjy.widget.LotteryResultView;
import com.belriro.gwy.bjy.widget.QuestionResultView;
import com.belriro.gwy.bjy.widget.QuestionView;
import com.belriro.gwy.bjy.widget.SpeakVideoView;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LiveTest extends AppTest {

	/**
	 * The room entered by the latest live() call; tests act as the teacher through it and read its
	 * view models.
	 */
	private LiveRoom room;
	/**
	 * Controller of the latest live activity, kept so a test can pause, stop and destroy it
	 * mid-countdown.
	 */
	private ActivityController<BjyLiveActivity> controller;

	/** Each test starts with no chat said in any room. */
	@Before
	public void noChatYet() {
		// The chat history sits in a static field of ChatVM, so messages would otherwise carry
		// from one test into the next; aSecondEntryShowsTheEarlierChat relies on it surviving
		// between activities within one test.
		org.robolectric.util.ReflectionHelpers.setStaticField(ChatVM.class, "histories", new java.util.HashMap<>());
	}

	/**
	 * Advances the paused main looper by ms milliseconds, running the tasks and delayed posts due
	 * in that span; the lottery countdown and the player's clock move forward through this.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens the live room of lesson 11 (room 20011) as CourseDetailActivity does, as user 1. */
	private BjyLiveActivity live() {
		return live("1");
	}

	/**
	 * facePaper is passed straight through as an extra; the homework test passes "25,1" to get two
	 * paper rows.
	 */
	private BjyLiveActivity live(String facePaper) {
		signIn(1);
		// Entry can complete after setup() returns, so the room from before is kept and the wait
		// compares by identity to know when this activity has entered.
		LiveRoom before = LiveSDK.getLastEnteredRoom();
		controller = Robolectric.buildActivity(BjyLiveActivity.class, new Intent()
				.putExtra("facePaper", facePaper).putExtra("room_id", "20011")).setup();
		BjyLiveActivity activity = controller.get();
		waitFor(() -> LiveSDK.getLastEnteredRoom() != before);
		room = LiveSDK.getLastEnteredRoom();
		return activity;
	}

	private static RecyclerView.Adapter<?> chat(Activity a) {
		return ((RecyclerView) a.findViewById(R.id.rv_chat)).getAdapter();
	}

	/**
	 * Returns the first direct child of rl_main of the given type, or null; quiz, result and
	 * lottery views are placed there, so null means that overlay is not shown.
	 */
	private static <T extends View> T overlay(Activity a, Class<T> type) {
		ViewGroup main = a.findViewById(R.id.rl_main);
		for (int i = 0; i < main.getChildCount(); i++) {
			if (type.isInstance(main.getChildAt(i))) {
				return type.cast(main.getChildAt(i));
			}
		}
		return null;
	}

	private static View row(RecyclerView list, int i) {
		// measure(0, 0) passes UNSPECIFIED specs, and the list is laid out at 1080x600 so holders
		// exist; a row outside that area has no holder and the call below would throw.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 600);
		return list.findViewHolderForAdapterPosition(i).itemView;
	}

	/** Taps the chat row at from after the list reuses it for the message at to; the screen it opens, if any. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Intent tapReused(Activity a, int from, int to) {
		RecyclerView list = a.findViewById(R.id.rv_chat);
		// The holder showing row from is rebound to the message at to, as scrolling recycles it,
		// so the click must act on the message bound last. Example: teacher's link at 0 rebound to
		// the student's reply at 1 must open nothing.
		RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, from));
		((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, to);
		holder.itemView.findViewById(R.id.tv_content).performClick();
		// Null when no activity was started, which the reuse test asserts.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void joinsTheLiveRoomWithAFetchedSign() {
		live();
		// The server stored a sign for room 20011 requested by user 1, and the entered room's
		// current user is that same user as a Student.
		JsonObject sign = server.store.find("live_signs", "room_id", "20011");
		assertEquals(1, sign.get("user_id").getAsInt());
		assertEquals(20011, room.getRoomId());
		assertEquals("1", room.getCurrentUser().getNumber());
		assertEquals(LPConstants.LPUserType.Student, room.getCurrentUser().getType());
	}

	@Test
	public void aRefusedSignEntersNoRoom() {
		// User 2 is refused by the server with the toast below; the SDK room must stay the one
		// from before.
		signIn(2);
		LiveRoom before = LiveSDK.getLastEnteredRoom();
		Robolectric.buildActivity(BjyLiveActivity.class, new Intent().putExtra("room_id", "20011")).setup();
		waitFor(() -> "你还不是课程学员，请先购买课程".equals(ShadowToast.getTextOfLatestToast()));
		// Lets tasks posted after the toast run, so the dialog check sees the final state.
		settle();
		assertSame(before, LiveSDK.getLastEnteredRoom());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sentMessageShowsInTheChat() {
		BjyLiveActivity a = live();
		// Keeps -1 unless the adapter reports an inserted range; 0 means the message was inserted
		// at the top of the empty list.
		int[] inserted = {-1};
		chat(a).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeInserted(int start, int count) {
				inserted[0] = start;
			}
		});
		EditText input = a.findViewById(R.id.et_send_content);
		input.setText("老师好");
		a.findViewById(R.id.tv_send).performClick();
		// The input is cleared at once on send, before the message comes back through the room.
		assertEquals("", input.getText().toString());
		// 600 ms lets the sent message be delivered back into the chat list.
		idle(600);
		assertEquals(1, chat(a).getItemCount());
		assertEquals(0, inserted[0]);
		assertEquals("老师好", room.getChatVM().getMessage(0).getContent());
		TextView line = row(a.findViewById(R.id.rv_chat), 0).findViewById(R.id.tv_content);
		// Only the end is compared; the row shows the sender's name, 小李 for user 1, then the text.
		assertTrue(line.getText().toString().endsWith("小李: 老师好"));
	}

	@Test
	public void emptyMessageIsNotSent() {
		BjyLiveActivity a = live();
		// The input is left empty, so send must toast and send nothing.
		a.findViewById(R.id.tv_send).performClick();
		idle(600);
		assertEquals("请输入您的聊天内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, room.getChatVM().getMessageCount());
	}

	@Test
	public void teacherOnlyHidesStudentMessages() {
		BjyLiveActivity a = live();
		room.userSendMessage(new LPUserModel("9", "同学B", "", LPConstants.LPUserType.Student), "听不清");
		room.teacherSendMessage("大家好");
		settle();
		assertEquals(2, chat(a).getItemCount());
		((CheckBox) a.findViewById(R.id.cb_teacherMsg)).setChecked(true);
		assertEquals(1, chat(a).getItemCount());
		TextView line = row(a.findViewById(R.id.rv_chat), 0).findViewById(R.id.tv_content);
		assertTrue(line.getText().toString().endsWith("老师: 大家好"));
	}

	@Test
	public void chatRowsReusedForAStudentMessageOpenNothing() {
		BjyLiveActivity live = live();
		room.teacherSendMessage("资料见 https://example.com/notes");
		room.userSendMessage(new LPUserModel("9", "同学B", "", LPConstants.LPUserType.Student), "收到");
		settle();
		// Row 0, the teacher's link, is rebound to row 1, the student's reply, and clicked.
		assertNull(tapReused(live, 0, 1));
		BjyPlayBackActivity playback = playback("20007", 7).get();
		idle(9000); // a teacher's line, a student's, then the assistant's link
		// In playback the assistant's link is row 2; rebound to the student's row 1 it must open
		// nothing either.
		assertNull(tapReused(playback, 2, 1));
	}

	@Test
	public void aSecondEntryShowsTheEarlierChat() {
		live();
		room.teacherSendMessage("大家好");
		settle();
		// A second activity enters the same room; the one teacher message sent during the first
		// entry is shown from the stored history.
		BjyLiveActivity again = live();
		assertEquals(1, chat(again).getItemCount());
		TextView line = row(again.findViewById(R.id.rv_chat), 0).findViewById(R.id.tv_content);
		assertTrue(line.getText().toString().endsWith("老师: 大家好"));
	}

	@Test
	public void emojiTapAddsItsNameToTheInput() {
		BjyLiveActivity a = live();
		EditText input = a.findViewById(R.id.et_send_content);
		input.setText("好");
		a.findViewById(R.id.iv_emoji).performClick();
		RecyclerView emojis = a.findViewById(R.id.rv_emoji);
		assertEquals(View.VISIBLE, emojis.getVisibility());
		// The panel holds one cell per expression the ChatVM offers.
		assertEquals(room.getChatVM().getExpressions().size(), emojis.getAdapter().getItemCount());
		row(emojis, 1).findViewById(R.id.iv_emoji).performClick();
		// The tapped cell's bracketed name is appended after the text already typed.
		assertEquals("好[大笑]", input.getText().toString());
	}

	@Test
	public void leavingDuringTheLotteryCountdownShowsNoResult() {
		BjyLiveActivity a = live();
		room.teacherStartLottery(Collections.singletonList(new LPUserModel("1", "小李", "", LPConstants.LPUserType.Student)));
		// The countdown is left mid-way; the result view appears within 5 s in the winner test, so
		// the 5 s after destroy would reach it.
		idle(1000);
		controller.pause().stop().destroy();
		idle(5000);
		assertNull(overlay(a, LotteryResultView.class));
	}

	/**
	 * Opens the notice dialog, reads its message and dismisses it, so the next call reads a new
	 * latest dialog.
	 */
	private String notice(Activity a) {
		a.findViewById(R.id.btn_notice).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		String text = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
		d.dismiss();
		return text;
	}

	@Test
	public void announcementShowsOrNone() {
		BjyLiveActivity a = live();
		// With no announcement set, the dialog shows the placeholder text.
		assertEquals("暂无公告", notice(a));
		room.teacherSetAnnouncement("今晚加课一小时", "");
		settle();
		assertEquals("今晚加课一小时", notice(a));
	}

	@Test
	public void quizIsAnsweredAndTheResultShowsTheRightAnswer() {
		BjyLiveActivity a = live();
		room.teacherSendAnswerSheet(new LPAnswerModel("哪项正确", 30, Arrays.asList(
				new LPAnswerSheetOptionModel("A", false), new LPAnswerSheetOptionModel("B", true))));
		settle();
		QuestionView quiz = overlay(a, QuestionView.class);
		View submit = quiz.findViewById(R.id.btn_submit);
		// Submit stays disabled until an option is picked.
		assertFalse(submit.isEnabled());
		// Option A, row 0, is picked though B is the right one, so the result view must show both
		// apart.
		row(quiz.findViewById(R.id.rv_question), 0).findViewById(R.id.tv_answer).performClick();
		submit.performClick();
		assertEquals("答案已提交", ShadowToast.getTextOfLatestToast());
		assertNull(overlay(a, QuestionView.class));
		ToolBoxVM tools = room.getToolBoxVM();
		assertEquals(1, tools.getSubmittedAnswers().size());
		// The stored answer marks option 0, A, as active.
		assertTrue(tools.getSubmittedAnswers().get(0).options.get(0).isActive);
		room.teacherEndAnswerSheet();
		settle();
		QuestionResultView result = overlay(a, QuestionResultView.class);
		assertEquals("正确答案: B", ((TextView) result.findViewById(R.id.tv_right_answer)).getText().toString());
		assertEquals("A", ((TextView) result.findViewById(R.id.tv_my_answer)).getText().toString());
	}

	@Test
	public void lotteryWinnerSubmitsNameAndPhone() {
		BjyLiveActivity a = live();
		// The begin time returned here must come back in the stored contact, tying it to this
		// lottery.
		long begin = room.teacherStartLottery(Collections.singletonList(
				new LPUserModel("1", "小李", "", LPConstants.LPUserType.Student)));
		// 5 s runs the countdown out so the result view is shown.
		idle(5000);
		LotteryResultView result = overlay(a, LotteryResultView.class);
		View submit = result.findViewById(R.id.btnSubmit);
		// Submit is refused first for a missing name, then for a missing phone; nothing is stored
		// until both are filled.
		submit.performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) result.findViewById(R.id.et_name)).setText("李四");
		submit.performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		assertEquals(0, room.getToolBoxVM().getLotteryContacts().size());
		((EditText) result.findViewById(R.id.et_phone)).setText("13800000001");
		submit.performClick();
		settle();
		ToolBoxVM.LotteryContact contact = room.getToolBoxVM().getLotteryContacts().get(0);
		assertEquals(begin, contact.beginTime);
		assertEquals("李四", contact.name);
		assertEquals("13800000001", contact.phone);
		assertNull(overlay(a, LotteryResultView.class));
	}

	@Test
	public void aLotteryWithoutTheUserShowsTheLossAndTakesNoDetails() {
		BjyLiveActivity a = live();
		room.teacherStartLottery(Collections.singletonList(new LPUserModel("2", "小王", "", LPConstants.LPUserType.Student)));
		idle(5000);
		LotteryResultView result = overlay(a, LotteryResultView.class);
		// User 1 is not among the winners, so the name field is hidden and submit only closes the
		// view.
		assertEquals(View.GONE, result.findViewById(R.id.et_name).getVisibility());
		result.findViewById(R.id.btnSubmit).performClick();
		assertNull(overlay(a, LotteryResultView.class));
		assertEquals(0, room.getToolBoxVM().getLotteryContacts().size());
	}

	@Test
	public void homeworkRowsOpenAnsweringOrTheMarkedResult() {
		// The chat-or-paper toggle appears only after the papers load, so the test waits for it
		// before switching to the paper list.
		BjyLiveActivity a = live("25,1");
		TextView toggle = a.findViewById(R.id.tv_chat_or_paper);
		waitFor(() -> toggle.getVisibility() == View.VISIBLE);
		toggle.performClick();
		RecyclerView papers = a.findViewById(R.id.rv_paper);
		assertEquals(View.VISIBLE, papers.getVisibility());
		row(papers, 0).performClick();
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(InterviewResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("5", result.getStringExtra("ID"));
		row(papers, 1).performClick();
		Intent answer = shadowOf(a).getNextStartedActivity();
		assertEquals(InterviewSimulationActivity.class.getName(), answer.getComponent().getClassName());
		assertEquals("1", answer.getStringExtra("ID"));
	}

	/** Opens playback of a lesson of course 2 with the bundle CourseDetailActivity puts. */
	private ActivityController<BjyPlayBackActivity> playback(String room, int lessonId) {
		signIn(1);
		// The class token is "tk" + room, e.g. tk20007, and facePaper is set as for the live room.
		Intent intent = new Intent().putExtra("roomId", room).putExtra("classToken", "tk" + room)
				.putExtra("courseId", 2).putExtra("lessonId", lessonId).putExtra("isOnLine", true).putExtra("facePaper", "1");
		ActivityController<BjyPlayBackActivity> c = Robolectric.buildActivity(BjyPlayBackActivity.class, intent).setup();
		// Lets the room load and playback start before the caller reads the player.
		settle();
		return c;
	}

	private static IBJYVideoPlayer player(Activity a) {
		// The speed test casts this player to SimulatedVideoPlayer to read its rate.
		return ((SpeakVideoView) a.findViewById(R.id.speak_video)).getBJYPlayerView().getPlayer();
	}

	/**
	 * setProgress alone does not seek; the seek happens when onStopTrackingTouch is called, as on
	 * lifting a finger. Progress is a percent: 50 gives position 300, so the video is 600 s.
	 */
	private static void seek(Activity a, int percent) {
		SeekBar bar = a.findViewById(R.id.sb_play);
		bar.setProgress(percent);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	/**
	 * User 1's learn row for the lesson, or null if none has been stored yet.
	 */
	private JsonObject learn(int lessonId) {
		for (com.google.gson.JsonElement e : server.store.table("learns")) {
			JsonObject row = e.getAsJsonObject();
			if (row.get("user_id").getAsInt() == 1 && row.get("lesson_id").getAsInt() == lessonId) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void onlinePlaybackPlaysPausesSeeksChangesSpeedAndReportsLearnTime() {
		ActivityController<BjyPlayBackActivity> c = playback("20007", 7);
		BjyPlayBackActivity a = c.get();
		IBJYVideoPlayer player = player(a);
		assertEquals(PlayerStatus.STATE_STARTED, player.getPlayerStatus());
		idle(3000);
		// Position is in seconds: 3 s of looper time at 1x is position 3.
		assertEquals(3, player.getCurrentPosition());
		assertEquals("00:03", ((TextView) a.findViewById(R.id.tv_current_time)).getText().toString());
		// By 3 s two chat messages of the recording have been replayed.
		assertEquals(2, chat(a).getItemCount());
		// Tapping the cover shows the controls that hold the play button.
		a.findViewById(R.id.cover).performClick();
		idle(0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.video_control).getVisibility());
		a.findViewById(R.id.iv_play).performClick();
		assertEquals(PlayerStatus.STATE_PAUSED, player.getPlayerStatus());
		seek(a, 50);
		assertEquals(300, player.getCurrentPosition());
		a.findViewById(R.id.iv_play).performClick();
		// Three taps on the speed label step the rate up to 2.0x.
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.tv_speed).performClick();
		}
		assertEquals("2.0x", ((TextView) a.findViewById(R.id.tv_speed)).getText().toString());
		assertEquals(2f, ((SimulatedVideoPlayer) player).getPlayRate(), 0f);
		// From 300 at 2x, 4.5 s of looper time takes the position to 308.
		idle(4500);
		assertEquals(308, player.getCurrentPosition());
		// Pausing the activity reports the learn time; the stored value equals the position, 308,
		// and the lesson stays learning.
		c.pause();
		waitFor(() -> learn(7).get("learnTime").getAsInt() == 308);
		assertEquals("learning", learn(7).get("learnStatus").getAsString());
	}

	@Test
	public void leavingPlaybackNearTheEndFinishesTheLesson() {
		ActivityController<BjyPlayBackActivity> c = playback("20008", 8);
		// Seeking to 100 percent puts the position at the end, so pausing reports the lesson as
		// finished.
		seek(c.get(), 100);
		c.pause();
		waitFor(() -> learn(8) != null);
		assertEquals("finished", learn(8).get("learnStatus").getAsString());
	}

	@Test
	public void offlinePlaybackOpensFromDownloadedFiles() throws Exception {
		File dir = java.nio.file.Files.createTempDirectory("bjy").toFile();
		File video = new File(dir, "v.mp4");
		// An empty video file and a signal file written by PBRoom are enough to start the offline
		// player, whose duration is PBRoom's default.
		new FileOutputStream(video).close();
		File signal = new File(dir, "s.txt");
		PBRoom.writeSignalFile(signal);
		signIn(1);
		ActivityController<BjyPlayBackActivity> c = Robolectric.buildActivity(BjyPlayBackActivity.class, new Intent()
				.putExtra("isOnLine", false).putExtra("videoPath", video.getPath())
				.putExtra("signalPath", signal.getPath())).setup();
		BjyPlayBackActivity a = c.get();
		settle();
		IBJYVideoPlayer player = player(a);
		assertEquals(PlayerStatus.STATE_STARTED, player.getPlayerStatus());
		assertEquals(PBRoom.DEFAULT_DURATION_SECONDS, player.getDuration());
		// 9 s replays three chat messages from the signal file.
		idle(9000);
		assertEquals(3, chat(a).getItemCount());
		// The learns table must keep its size across pause: offline playback reports no learn
		// time.
		int learns = server.store.table("learns").size();
		c.pause();
		settle();
		assertEquals(learns, server.store.table("learns").size());
	}
}
