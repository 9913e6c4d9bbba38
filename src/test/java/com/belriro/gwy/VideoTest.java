/*
 * Drives the app's video screens end to end under Robolectric against the inherited server, whose
 * store tables the tests read and edit directly. Helpers lay a RecyclerView out at a fixed 480×800
 * to reach a row, tap rows by click or by synthetic touch, and read a row's state icon and
 * progress bar. Started activities are only recorded, so tests take the intent with started and
 * build the next activity from it by hand. Waiting uses either the inherited waitFor or await,
 * which also moves the main looper clock so players and downloads advance.
 */
package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.util.database.DatabaseManager;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;
import com.baijiayun.download.DownloadManager;
import com.belriro.entity.Course;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.aliplayer.AliyunListPlayerActivity;
import com.belriro.gwy.bjy.BjyPlayBackActivity;
import com.belriro.gwy.fragment.VideoIndexFragment;
import com.belriro.util.MyFragmentAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class VideoTest extends AppTest {

	/** Each test is a fresh install: the downloaders' process-wide singletons start over. */
	@Before
	public void freshDownloaders() throws Exception {
		// Each listed class must have a static field named instance, or setStaticField throws.
		for (Class<?> c : new Class<?>[]{AliyunDownloadManager.class, DatabaseManager.class, DownloadManager.class}) {
			org.robolectric.util.ReflectionHelpers.setStaticField(c, "instance", null);
		}
	}

	/** Like waitFor, with the looper clock moving, so players and downloads go on. */
	private static void await(BooleanSupplier condition) {
		// Twenty seconds of wall time bound the wait; each round advances the looper 50 ms and
		// parks 20 ms, so at most about 1000 rounds run, roughly 50 s of looper time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("condition not met in time", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			LockSupport.parkNanos(20_000_000);
		}
	}

	/**
	 * Scrolling, then measuring and laying out at a fixed size, binds the holder; if the position
	 * still falls outside the 800 px window, findViewHolderForAdapterPosition returns null and the
	 * call fails.
	 */
	private static View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** A tap on the first row of a download list. */
	private static void click(RecyclerView list) {
		// Goes through item_layout's own click listener rather than a touch, unlike tap.
		row(list, 0).findViewById(R.id.item_layout).performClick();
	}

	/** A finger tap on a row, as the swipe lists' own item listeners take it. */
	private static void tap(RecyclerView list, int position) {
		View child = row(list, position);
		// The row's centre in list coordinates: a row at top 0, 480 wide and 100 high gives (240,
		// 50).
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static int icon(View row) {
		ImageView iv = row.findViewById(R.id.progressIv);
		// 0 when the icon is hidden, else the resource id its drawable was made from, matched
		// against R.mipmap ids.
		return iv.getVisibility() == View.VISIBLE ? shadowOf(iv.getDrawable()).getCreatedFromResId() : 0;
	}

	private static int progress(View row) {
		ProgressBar bar = row.findViewById(R.id.progressBar);
		// -1 when the bar is hidden, so a test for >= 0 means the bar shows.
		return bar.getVisibility() == View.VISIBLE ? bar.getProgress() : -1;
	}

	/** Swipes the first row's menu open and taps its one item, 删除. */
	private static void delete(RecyclerView list) {
		SwipeMenuLayout row = (SwipeMenuLayout) row(list, 0);
		// A zero-length open plus one computeScroll step opens the menu within this call, before
		// its item is clicked.
		row.smoothOpenRightMenu(0);
		row.computeScroll();
		((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)).getChildAt(0).performClick();
	}

	private static Intent started(Activity from, Class<?> target) {
		Intent next;
		// Pops recorded intents in order, dropping others, until one targets the class; each call
		// consumes them, so a later call only sees later starts.
		do {
			next = shadowOf(from).getNextStartedActivity();
			assertTrue("no " + target.getSimpleName() + " started", next != null);
		} while (!next.getComponent().getClassName().equals(target.getName()));
		return next;
	}

	/** What CourseDetailActivity hands a lesson of course 1. */
	private static Intent lesson(int id, String facePaper) {
		// The vid is "vid010" plus the id, so lesson(3, ...) asks for "vid0103"; facePaper is the
		// comma list the homework rows come from.
		return new Intent().putExtra("Course", new Course(id, "课时" + id, "lesson", "video", 1, id, id, 0, 1, "12:30", 0, "",
				"aliyun", "", 0, "王老师", facePaper)).putExtra("vid", "vid010" + id).putExtra("course_title", "课程");
	}

	private static Intent course(int id) {
		return new Intent().putExtra("course_id", id).putExtra("course_name", "课程" + id);
	}

	/** The download screen of course 1, its lessons listed. */
	private static RecyclerView chapters() {
		VideoDownloadActivity activity = Robolectric.buildActivity(VideoDownloadActivity.class, course(1)).setup().get();
		RecyclerView list = activity.findViewById(R.id.rv_chapter);
		// Course 1 has six lessons in the server's data; settle then lets pending binding finish.
		waitFor(() -> list.getAdapter().getItemCount() == 6);
		settle();
		return list;
	}

	/** The download screen of course 2, its two live lessons listed, the first one downloading. */
	private static LiveDownloadActivity liveDownloading() {
		LiveDownloadActivity activity = Robolectric.buildActivity(LiveDownloadActivity.class, course(2)).setup().get();
		RecyclerView list = activity.findViewById(R.id.rv_chapter);
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		// This click starts the first live download; the wait ends once its progress bar shows.
		click(list);
		await(() -> progress(row(list, 0)) >= 0);
		return activity;
	}

	@Test
	public void lessonPlaysSendsLearnTimeAndHomeworkOpensByStatus() {
		signIn(1);
		// Three paper ids in facePaper give the three homework rows checked below.
		ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, lesson(3, "1,25,26")).setup();
		VideoPlayActivity activity = controller.get();
		ImageView play = activity.findViewById(R.id.iv_play);
		// The spinner going away means playback has begun, which the pause icon confirms.
		await(() -> activity.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
		assertEquals(R.drawable.ic_video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		// Five seconds of looper time pass while playing, so the stored learnTime should be about
		// 5; the 4 to 6 range allows for rounding.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		play.performClick();
		assertEquals(R.drawable.ic_video_play, shadowOf(play.getDrawable()).getCreatedFromResId());
		controller.pause();
		// Pausing the screen sends learn time; index 3 is the fourth row, the one this pause adds.
		waitFor(() -> server.store.table("learns").size() == 4);
		int time = server.store.table("learns").get(3).getAsJsonObject().get("learnTime").getAsInt();
		assertTrue("learn time " + time, time >= 4 && time <= 6);

		controller.resume();
		RecyclerView papers = activity.findViewById(R.id.rv_homework);
		waitFor(() -> papers.getAdapter().getItemCount() == 3);
		// Each row opens by its status: the first starts a simulation, the second shows a result,
		// the third only toasts.
		row(papers, 0).performClick();
		assertEquals("1", started(activity, InterviewSimulationActivity.class).getStringExtra("ID"));
		row(papers, 1).performClick();
		assertEquals("5", started(activity, InterviewResultActivity.class).getStringExtra("ID"));
		row(papers, 2).performClick();
		assertEquals("批改中...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void finishingALessonMarksItAndPlaysTheNext() {
		signIn(1);
		// A two-second length makes lesson 5 end quickly; the title changing to the next lesson's
		// shows the next one plays.
		server.store.find("lessons", "id", "5").addProperty("length", "00:02");
		VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, lesson(5, "1")).setup().get();
		TextView title = activity.findViewById(R.id.tv_lesson);
		await(() -> "概率问题".equals(title.getText().toString()));
		// The row added for lesson 5 must be marked finished.
		assertEquals("finished", server.store.table("learns").get(3).getAsJsonObject().get("learnStatus").getAsString());
	}

	@Test
	public void aLessonLeftPastAMinuteResumesThereAndStoresALaterTime() {
		signIn(1);
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, course(1)).setup().get();
		RecyclerView lessons = detail.findViewById(R.id.recycler_view);
		waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 6);
		row(lessons, 1).findViewById(R.id.item_layout).performClick(); // 工程问题, learnt to 90 s
		settle();
		ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, started(detail, VideoPlayActivity.class)).setup();
		await(() -> controller.get().findViewById(R.id.loading_progress).getVisibility() == View.GONE);
		// Three more seconds of playback from the 90 s resume point should store a time above 90.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		controller.pause();
		waitFor(() -> server.store.table("learns").get(1).getAsJsonObject().get("learnTime").getAsInt() > 90);
	}

	@Test
	public void lessonVideoDownloadsPausesResumesPlaysOfflineAndDeletes() {
		signIn(1);
		RecyclerView list = chapters();
		// First click starts, second pauses (pause icon), third resumes; progress must move before
		// completion.
		click(list);
		click(list);
		await(() -> icon(row(list, 0)) == R.mipmap.ic_progress_pause);
		click(list);
		await(() -> progress(row(list, 0)) > 0);
		await(() -> icon(row(list, 0)) == R.mipmap.ic_progress_completed);

		// opened again (as from my downloads), the screen shows the stored download and plays it offline
		VideoDownloadActivity again = Robolectric.buildActivity(VideoDownloadActivity.class, course(1)).setup().get();
		RecyclerView rows = again.findViewById(R.id.rv_chapter);
		// Both conditions share one wait, since the stored state may reach the row after the list
		// fills.
		waitFor(() -> rows.getAdapter().getItemCount() == 6 && icon(row(rows, 0)) == R.mipmap.ic_progress_completed);
		click(rows);
		Intent offline = started(again, VideoPlayActivity.class);
		File file = new File(offline.getStringExtra("LocalVideoPath"));
		// 4 * 1024 * 1024 = 4194304 bytes, the full downloaded file.
		assertEquals(4 * 1024 * 1024, file.length());
		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, offline).setup().get();
		await(() -> player.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
		assertEquals("数量关系导学", ((TextView) player.findViewById(R.id.tv_lesson)).getText().toString());

		// Deleting must remove the file, put the row back to its download icon and empty the
		// download database.
		delete(rows);
		settle();
		assertFalse(file.exists());
		assertEquals(R.mipmap.ic_progress_download, icon(row(rows, 0)));
		assertTrue(DatabaseManager.getInstance().selectAll().isEmpty());
	}

	@Test
	public void aLessonDownloadSavesItsVidsMedia() throws Exception {
		signIn(1);
		RecyclerView list = chapters();
		click(list);
		await(() -> icon(row(list, 0)) == R.mipmap.ic_progress_completed);
		byte[] saved = java.nio.file.Files.readAllBytes(new File(DatabaseManager.getInstance().selectAll().get(0).getSavePath()).toPath());
		// Reading 19 bytes, the literal's length (four escapes plus 15 characters), as ISO-8859-1
		// maps each byte to one char.
		assertEquals("\0\0\0\u0018ftypmp42vid0101", new String(saved, 0, 19, java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	@Test
	public void aClosedDownloadScreenNoLongerFollowsDownloads() {
		signIn(1);
		ActivityController<VideoDownloadActivity> closed = Robolectric.buildActivity(VideoDownloadActivity.class, course(1)).setup();
		RecyclerView old = closed.get().findViewById(R.id.rv_chapter);
		waitFor(() -> old.getAdapter().getItemCount() == 6);
		// The old screen is destroyed first; a download run from the new screen must leave the old
		// row at its download icon.
		closed.pause().stop().destroy();
		RecyclerView list = chapters();
		click(list);
		await(() -> icon(row(list, 0)) == R.mipmap.ic_progress_completed);
		assertEquals(R.mipmap.ic_progress_download, icon(row(old, 0)));
	}

	@Test
	public void livePlaybackDownloadsPausesResumesOpensOfflineAndDeletes() {
		signIn(1);
		LiveDownloadActivity activity = liveDownloading();
		RecyclerView list = activity.findViewById(R.id.rv_chapter);
		// liveDownloading already started the download, so this click pauses it.
		click(list);
		await(() -> icon(row(list, 0)) == R.mipmap.ic_progress_pause);
		click(list);
		await(() -> progress(row(list, 0)) > 0);
		await(() -> icon(row(list, 0)) == R.mipmap.ic_progress_completed);

		click(list);
		Intent offline = started(activity, BjyPlayBackActivity.class);
		// The default true makes a missing extra fail this check too.
		assertFalse(offline.getBooleanExtra("isOnLine", true));
		File video = new File(offline.getStringExtra("videoPath"));
		// 1024 * 1024 bytes, the full playback file.
		assertEquals(1024 * 1024, video.length());
		assertTrue(new File(offline.getStringExtra("signalPath")).isFile());

		delete(list);
		settle();
		assertFalse(video.exists());
		assertEquals(R.mipmap.ic_progress_download, icon(row(list, 0)));
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void aLiveRowReusedForAnotherChapterNoLongerShowsTheRunningDownload() {
		signIn(1);
		LiveDownloadActivity activity = liveDownloading();
		RecyclerView list = activity.findViewById(R.id.rv_chapter);
		// a row that showed the download, then reused for the chapter not downloaded once that one is off screen
		RecyclerView.Adapter adapter = list.getAdapter();
		// One holder bound to row 0 and then row 1 mimics a recycled row.
		RecyclerView.ViewHolder reused = adapter.createViewHolder(list, adapter.getItemViewType(0));
		adapter.bindViewHolder(reused, 0);
		adapter.bindViewHolder(reused, 1);
		com.baijiayun.download.DownloadTask task = DownloadManager.getInstance(activity).getAllTasks().get(0);
		long at = task.getDownloadedLength();
		// Waiting for 128 KiB more gives the running download time to report progress while the
		// holder shows row 1.
		await(() -> task.getDownloadedLength() > at + 128 * 1024);
		assertEquals(R.mipmap.ic_progress_download, icon(reused.itemView));
		assertEquals(-1, progress(reused.itemView));
	}

	@Test
	public void myDownloadsListsBothKindsInTwoTabsWithCounts() {
		signIn(1);
		DatabaseManager.getInstance().createDataBase(RuntimeEnvironment.getApplication());
		// Counts are per course: the aliyun records span courses 1 and 24, giving 2, and both
		// playback tasks share one name string and open course 2, giving 1.
		for (String record : new String[]{"vid0101 1 Complete", "vid0102 1 Complete", "vid2401 24 Complete", "vid0103 1 Stop"}) {
			String[] r = record.split(" ");
			AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
			info.setVid(r[0]);
			info.setTvId(r[1]);
			info.setStatus(AliyunDownloadMediaInfo.Status.valueOf(r[2]));
			DatabaseManager.getInstance().insertOrUpdate(info);
		}
		DownloadManager bjy = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
		// The folder is set before any task is created.
		bjy.setTargetFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/gkt_video_downloaded/");
		for (long room : new long[]{20007, 20008}) {
			bjy.newPlaybackDownloadTask("playback", room, 0, "tk" + room, "2&_&国考行测言语理解直播班&_&c.png&_&baijiayun");
		}

		MyDownloadActivity activity = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
		settle();
		TabLayout tabs = activity.findViewById(R.id.tabLayout);
		assertEquals("点播(2)", tabs.getTabAt(0).getText().toString());
		assertEquals("直播(1)", tabs.getTabAt(1).getText().toString());
		MyFragmentAdapter pages = (MyFragmentAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
		// Touch rather than click, since these swipe lists act on touches.
		tap((pages.getItem(0)).getView().findViewById(R.id.recycler_view), 0);
		settle();
		assertEquals(1, started(activity, VideoDownloadActivity.class).getIntExtra("course_id", 0));
		tap((pages.getItem(1)).getView().findViewById(R.id.recycler_view), 0);
		settle();
		assertEquals(2, started(activity, LiveDownloadActivity.class).getIntExtra("course_id", 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shortVideosGoFromCategoriesWithTheirCoversToPagedGridToListPlayerAtTheTappedItem() {
		signIn(1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		RecyclerView categories = null;
		// Looks for the short-video page among the child fragments of the fragment tagged "资讯"; if
		// none is found categories stays null and the wait fails.
		for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("资讯").getChildFragmentManager().getFragments()) {
			if (page instanceof VideoIndexFragment) {
				categories = page.getView().findViewById(R.id.recycler_view);
			}
		}
		// An effectively final copy for the lambdas below.
		RecyclerView cates = categories;
		waitFor(() -> cates.getAdapter().getItemCount() == 3);
		int[] colours = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00}; // each category's own cover
		for (int i = 0; i < 3; i++) {
			ImageView cover = row(cates, i).findViewById(R.id.iv_cover);
			int colour = colours[i];
			waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0) == colour);
		}
		tap(cates, 0);
		settle();
		// Opening a category must leave the main screen running.
		assertFalse(main.isFinishing());
		Intent open = started(main, SmallVideoActivity.class);
		assertEquals("1", open.getStringExtra("CATE_ID"));

		SmallVideoActivity grid = Robolectric.buildActivity(SmallVideoActivity.class, open).setup().get();
		RecyclerView videos = grid.getSupportFragmentManager().findFragmentById(R.id.fm_small_video).getView().findViewById(R.id.recycler_view);
		waitFor(() -> videos.getAdapter().getItemCount() == 10);
		// Reaching row 9 of 10 triggers the next page; 13 items means it added three.
		row(videos, 9);
		waitFor(() -> videos.getAdapter().getItemCount() == 13);
		tap(videos, 11);
		settle();
		Intent player = started(grid, AliyunListPlayerActivity.class);
		assertEquals(2, player.getIntExtra("PAGE_INDEX", 0));

		Robolectric.buildActivity(AliyunListPlayerActivity.class, player).setup();
		// Waits for video 12's scan count to be raised, then checks video 11's reads 177.
		await(() -> server.store.find("small_videos", "id", "12").get("scan_num").getAsInt() == 185);
		assertEquals(177, server.store.find("small_videos", "id", "11").get("scan_num").getAsInt());
	}

	@Test
	public void aFailedLoadMoreOfShortVideosLoadsThatPageOnTheNextScroll() {
		signIn(1);
		SmallVideoActivity grid = Robolectric.buildActivity(SmallVideoActivity.class, new Intent().putExtra("CATE_ID", "1")).setup().get();
		RecyclerView videos = grid.getSupportFragmentManager().findFragmentById(R.id.fm_small_video).getView().findViewById(R.id.recycler_view);
		waitFor(() -> videos.getAdapter().getItemCount() == 10);
		JsonArray rows = server.store.table("small_videos");
		rows.add(0); // a broken row: the list route answers an error
		// Reaching the end requests the page that now fails, which shows the network toast.
		row(videos, 9);
		waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// With the broken row gone, scrolling up and back to the end must retry that same page.
		rows.remove(rows.size() - 1);
		row(videos, 0);
		row(videos, 9);
		waitFor(() -> videos.getAdapter().getItemCount() == 13);
	}

	@Test
	public void theListPlayerPlaysOnWhenTheScreenComesBackWithoutStopping() {
		signIn(1);
		ArrayList<VideoInfo> videos = new ArrayList<>();
		videos.add(new Gson().fromJson(server.store.find("small_videos", "id", "1"), VideoInfo.class));
		ActivityController<AliyunListPlayerActivity> controller = Robolectric.buildActivity(AliyunListPlayerActivity.class,
				new Intent().putExtra("SMALL_VIDEO_LIST", videos).putExtra("cateid", "1")).setup();
		// The player is read from the view's mListPlayer field by reflection.
		IPlayer player = org.robolectric.util.ReflectionHelpers.getField(controller.get().findViewById(R.id.list_player_view), "mListPlayer");
		await(() -> player.getCurrentPosition() > 0);
		controller.pause().resume(); // as a dialog or another window takes the focus for a while
		// Playback must move past the position held after the resume.
		long at = player.getCurrentPosition();
		await(() -> player.getCurrentPosition() > at);
	}

	@Test
	public void anExampleVideoPlaysAgainWithOneTapAfterItEndsOrTheScreenWasLeft() {
		signIn(1);
		// A two-second length lets the example end quickly, leaving the play icon shown.
		server.store.find("lessons", "id", "5").addProperty("length", "00:02");
		ActivityController<ExamplesActivity> controller = Robolectric.buildActivity(ExamplesActivity.class, new Intent().putExtra("VID", "vid0105")).setup();
		ImageView play = controller.get().findViewById(R.id.iv_play);
		await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_video_play);
		play.performClick();
		assertEquals(R.drawable.ic_video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		controller.pause().resume();
		// Runs pending main-thread work from resume before the tap, so one tap must still start
		// playback.
		shadowOf(Looper.getMainLooper()).idle();
		play.performClick();
		assertEquals(R.drawable.ic_video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
	}
}
