/*
 * Robolectric tests covering the essay tab and its papers, writing an answer and the answer card,
 * the mood and question lists, likes and replies, a GET request with reserved characters, the
 * photo add tile, topic search and sort, and deleting one's own comments. Small helpers find the
 * next started screen of a class, read a TextView under an activity or view, lay out a list to
 * reach a bound row, find a child fragment by type and fill the reply dialog. Each test waits on
 * the stub server through AppTest's looper helpers.
 */
package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Request;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belriro.common.MobileApiClient;
import com.belriro.entity.PhotoInfo;
import com.belriro.gwy.adapter.holder.PhotoAddHolder;
import com.belriro.gwy.fragment.ExamFragment;
import com.belriro.gwy.fragment.MoodFragment;
import com.belriro.gwy.fragment.QuestionFragment;
import com.belriro.gwy.fragment.ShenlunFragment;
import com.belriro.entity.AnswerInfo;
import com.belriro.stub.Json;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommunityTest extends AppTest {

	/** The next started screen of this class. */
	private static Intent started(Activity from, Class<?> screen) {
		// Consumes started intents until one targets the class. If none does, next becomes null
		// and the test fails with a NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		while (!next.getComponent().getClassName().equals(screen.getName())) {
			next = shadowOf(from).getNextStartedActivity();
		}
		return next;
	}

	private static String text(Object in, int id) {
		// An Activity is searched from its decor view. Anything else must be a View, or the cast
		// throws.
		View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View row(RecyclerView list, int position) {
		// Unspecified measure, then a 4000-pixel-tall layout, so enough rows bind. A row outside
		// that height has no holder, and the call fails on null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static <T extends Fragment> T page(Fragment parent, Class<T> type) {
		// Returns the first child fragment of the type, or null if there is none.
		for (Fragment f : parent.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** Writes into the shown reply dialog and sends it. */
	private static void send(String reply) {
		// The latest dialog must be a framework AlertDialog whose custom view is an EditText, or a
		// cast throws.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(reply);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static MainActivity news() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Settles so the main screen's first requests have answered before the test reads it.
		settle();
		return main;
	}

	@Test
	public void essayTabListsSpecialsWithBannerRefreshesAndOpensOne() throws Exception {
		signIn(1);
		// Edits the stored user before the screen opens, so the server answers with this menu.
		server.store.find("users", "id", "1").addProperty("menu", "3,4,5");
		MainActivity main = news();
		ExamFragment exam = page(main.getSupportFragmentManager().findFragmentByTag("资讯"), ExamFragment.class);
		((ViewGroup) exam.getView().findViewById(R.id.ll_tab)).getChildAt(1).performClick(); // 申论
		ShenlunFragment essay = page(exam, ShenlunFragment.class);
		RecyclerView list = essay.getView().findViewById(R.id.recycler_view);
		// Three rows load first, then the banner appears.
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		waitFor(() -> essay.getView().findViewById(R.id.banner).getVisibility() == View.VISIBLE);
		assertEquals("已完成 0/2", text(row(list, 0), R.id.tv_progress));

		// A new row in the store plus a pull, sent straight to the refresh listener, raises the
		// count from 3 to 4.
		server.store.insert("essay_specials", Json.obj("id", 9, "kind", "special", "title", "贯彻执行专项"));
		pull(essay.getView().findViewById(R.id.refresh_layout));
		waitFor(() -> list.getAdapter().getItemCount() == 4);

		// Row 1 opens special "2", while the previous-papers entry opens special "4".
		row(list, 1).performClick();
		assertEquals("2", started(main, ShenlunExerciseActivity.class).getStringExtra("scid"));
		essay.getView().findViewById(R.id.ll_previous_exampapers).performClick();
		assertEquals("4", started(main, ShenlunExerciseActivity.class).getStringExtra("scid"));
	}

	@Test
	public void aSpecialListsItsPapersAndAPaperOpensItsQuestions() {
		signIn(1);
		ShenlunExerciseActivity papers = Robolectric.buildActivity(ShenlunExerciseActivity.class,
				new Intent().putExtra("scid", "4")).setup().get();
		RecyclerView list = papers.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		// Checks that the play button is visible and that tapping it starts ExamplesActivity with
		// this VID.
		playsItsVideo(papers, "essay_zhenti_intro");
		String title = text(row(list, 1), R.id.tv_title);
		assertEquals("2024年申论真题（副省级）", title);
		row(list, 1).performClick();
		Intent open = started(papers, ExpoundDetailActivity.class);
		ExpoundDetailActivity paper = Robolectric.buildActivity(ExpoundDetailActivity.class, open).setup().get();
		ViewPager pager = paper.findViewById(R.id.view_pager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount()); // the material, then its 2 questions
		// The title read from the list row must reappear on the paper screen.
		assertEquals(title, text(paper, R.id.tv_title));
		// With the material at index 0, item 2 is the second question, so the counter reads "2/2".
		// Item 1 would read "1/2".
		pager.setCurrentItem(2);
		assertEquals("2/2", text(paper, R.id.tv_page));
	}

	/**
	 * Opens a paper by its int paperId, then settles after the pager appears so the pages' own
	 * loads land.
	 */
	private ExpoundDetailActivity openPaper(int id) {
		ExpoundDetailActivity paper = Robolectric.buildActivity(ExpoundDetailActivity.class,
				new Intent().putExtra("paperId", id)).setup().get();
		ViewPager pager = paper.findViewById(R.id.view_pager);
		waitFor(() -> pager.getAdapter() != null);
		settle();
		return paper;
	}

	@Test
	public void writingAnAnswerCountsItsWordsAndSavesIt() {
		signIn(1);
		ExpoundDetailActivity paper = openPaper(2);
		// Relies on the activity's fragment order: the fragment at index 1 is taken as the first
		// question.
		QuestionDetailFragment question = (QuestionDetailFragment) paper.getSupportFragmentManager().getFragments().get(1);
		question.getView().findViewById(R.id.btn_answer).performClick();
		Intent edit = started(paper, EditAnswerActivity.class);

		EditAnswerActivity editor = Robolectric.buildActivity(EditAnswerActivity.class, edit).setup().get();
		editor.findViewById(R.id.tv_save).performClick();
		// Saving empty text only toasts; the screen stays open.
		assertEquals("请先输入答案", ShadowToast.getTextOfLatestToast());
		String answer = "一是宣传不够；二是设施不足。";
		((EditText) editor.findViewById(R.id.et_answer)).setText(answer);
		// The 14 counts punctuation too: six characters, a semicolon, six characters and a full
		// stop.
		assertEquals("已写14字（建议200字以内）", text(editor, R.id.tv_count));
		editor.findViewById(R.id.tv_save).performClick();
		waitFor(editor::isFinishing);
		// The answer is stored under question 3 for user 1.
		JsonObject saved = server.store.find("essay_answers", "question_id", "3");
		assertEquals(answer, saved.get("content").getAsString());
		assertEquals("1", saved.get("user_id").getAsString());

		// The editor's result is handed to the paper screen by hand, because the two activities
		// were built separately.
		shadowOf(paper).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		assertEquals("共14字", text(question.getView(), R.id.tv_total_words));
		// The answer card sees the new answer too.
		paper.findViewById(R.id.tv_card).performClick();
		// The card receives the answers as a serializable List of AnswerInfo, and the first one
		// carries the new text.
		List<?> answers = (List<?>) started(paper, ShenlunSubmitActivity.class).getSerializableExtra("answers");
		assertEquals(answer, ((AnswerInfo) answers.get(0)).getContent());
	}

	@Test
	public void theAnswerCardListsAnswersSubmitsToTheResultOrGoesBackToAnswering() {
		signIn(1);
		ExpoundDetailActivity paper = openPaper(1);
		paper.findViewById(R.id.tv_card).performClick();
		Intent card = started(paper, ShenlunSubmitActivity.class);
		ShenlunSubmitActivity submit = Robolectric.buildActivity(ShenlunSubmitActivity.class, card).setup().get();
		RecyclerView list = submit.findViewById(R.id.rv_answer);
		// Paper 1 puts two answers on the card; row 0 is already answered with 14 characters.
		assertEquals(2, list.getAdapter().getItemCount());
		View answered = row(list, 0);
		assertEquals("已作答 共14字", text(answered, R.id.tv_status));
		answered.performClick();
		// The row is fetched again after the click, because the tap rebinds it with the content
		// shown.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_content).getVisibility());
		submit.findViewById(R.id.btn_sumit).performClick();
		started(submit, ShenlunResultActivity.class);
		settle();
		submit.findViewById(R.id.btn_edit).performClick();
		// btn_edit closes the card, returning to answering.
		assertTrue(submit.isFinishing());
	}

	@Test
	public void moodAndQuestionListsLoadWhenShownPageAndOpenTheTappedOne() {
		signIn(1);
		MainActivity main = news();
		Fragment channel = main.getSupportFragmentManager().findFragmentByTag("资讯");
		ViewPager pager = channel.getView().findViewById(R.id.pager);
		RecyclerView moodList = page(channel, MoodFragment.class).getView().findViewById(R.id.recycler_view);
		settle(); // loaded only when their page shows: 15 blank rows until then
		assertEquals(15, moodList.getAdapter().getItemCount());

		// Page 3 shows the mood list, which starts its load when shown.
		pager.setCurrentItem(3);
		waitFor(() -> !text(row(moodList, 0), R.id.tv_content).isEmpty());
		// Scrolling to the last of the 15 rows fetches the next page, which adds 2 rows for 17 in
		// total.
		moodList.scrollToPosition(14);
		waitFor(() -> moodList.getAdapter().getItemCount() == 17);
		row(moodList, 16).performClick();
		assertEquals(1, started(main, MoodDetailActivity.class).getIntExtra("tweet_id", 0));

		// Page 4 works the same way: 15 rows, plus 1 after the scroll.
		pager.setCurrentItem(4);
		RecyclerView questionList = page(channel, QuestionFragment.class).getView().findViewById(R.id.recycler_view);
		waitFor(() -> !text(row(questionList, 0), R.id.tv_title).isEmpty());
		questionList.scrollToPosition(14);
		waitFor(() -> questionList.getAdapter().getItemCount() == 16);
		row(questionList, 15).performClick();
		assertEquals(19, started(main, QuestionDetailActivity.class).getIntExtra("tweet_id", 0));
	}

	@Test
	public void aMoodTakesALikeItsUndoAndAReply() {
		signIn(1);
		MoodDetailActivity mood = Robolectric.buildActivity(MoodDetailActivity.class,
				new Intent().putExtra("tweet_id", 3)).setup().get();
		// A like toggles. "赞 0" becomes "已赞 1" with a tweet_likes row, and a second tap removes
		// both.
		waitFor(() -> text(mood, R.id.tv_like).equals("赞 0"));
		mood.findViewById(R.id.ll_like).performClick();
		waitFor(() -> text(mood, R.id.tv_like).equals("已赞 1"));
		assertEquals("1", server.store.find("tweet_likes", "tweet_id", "3").get("user_id").getAsString());
		mood.findViewById(R.id.ll_like).performClick();
		waitFor(() -> text(mood, R.id.tv_like).equals("赞 0"));
		assertNull(server.store.find("tweet_likes", "tweet_id", "3"));

		mood.findViewById(R.id.ll_reply).performClick();
		send("同感");
		// The review count reaches 2, and the new reply lands in row 1.
		waitFor(() -> text(mood, R.id.tv_review_num).equals("评论 2"));
		assertEquals("同感", text(row(mood.findViewById(R.id.recycler_view), 1), R.id.tv_content));
		assertEquals("1", server.store.find("tweet_reviews", "content", "同感").get("user_id").getAsString());
	}

	@Test
	public void aQuestionTakesAnAnswerAndALike() {
		signIn(1);
		QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class,
				new Intent().putExtra("tweet_id", 20)).setup().get();
		waitFor(() -> text(question, R.id.tv_answer_num).equals("1个回答"));
		question.findViewById(R.id.ll_question).performClick();
		waitFor(() -> text(question, R.id.tv_like).equals("已赞 1"));
		// Settles so the like's answer is in before the answer dialog opens.
		settle();
		question.findViewById(R.id.ll_answer).performClick();
		send("先易后难");
		waitFor(() -> text(question, R.id.tv_answer_num).equals("2个回答"));
		// The answer is stored as a review of tweet 20.
		assertEquals("20", server.store.find("tweet_reviews", "content", "先易后难").get("tweet_id").getAsString());
	}

	@Test
	public void aReplySentByGetArrivesWhole() {
		signIn(1);
		Map<String, Object> params = new HashMap<>();
		params.put("tweet_id", 20);
		// The text holds &, + and =. Finding it whole in the store shows the GET parameters were
		// encoded.
		params.put("content", "先易后难 & 1+1=2");
		new MobileApiClient(RuntimeEnvironment.getApplication()).sendNormalRequest(Request.Method.GET, "tweet/review", params, (status, data) -> {});
		waitFor(() -> server.store.find("tweet_reviews", "content", "先易后难 & 1+1=2") != null);
	}

	@Test
	public void anAddTileRecycledForAPhotoNoLongerAdds() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> taps = new ArrayList<>();
		PhotoAddHolder holder = new PhotoAddHolder(LayoutInflater.from(screen).inflate(R.layout.item_photo_add, null), screen,
				(position, type) -> taps.add(position + "," + type));
		// The same holder is first bound as the add tile, then rebound to a photo, as recycling
		// would do.
		holder.setPhoto(new PhotoInfo("ADD_PHOTO"), 0);
		holder.setPhoto(new PhotoInfo(server.baseUrl() + "image/1.png"), 0);
		holder.itemView.findViewById(R.id.iv_img).performClick();
		holder.itemView.findViewById(R.id.iv_delete).performClick();
		// Each callback adds one "position,type" entry, so "[0,1]" means exactly one of the two
		// taps was reported, with position 0 and type 1.
		assertEquals("[0,1]", taps.toString());
	}

	@Test
	public void topicsSearchAndSort() {
		// No sign-in; the topic list loads without one.
		SubjectListActivity topics = Robolectric.buildActivity(SubjectListActivity.class).setup().get();
		RecyclerView list = topics.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() >= 10);
		assertEquals("#国考备考#", text(row(list, 0), R.id.tv_title));
		list.scrollToPosition(9);
		waitFor(() -> list.getAdapter().getItemCount() == 12); // page 2, once scrolled to the end

		((EditText) topics.findViewById(R.id.et_content)).setText("申论");
		// Typing into the search field filters the list down to one topic.
		waitFor(() -> list.getAdapter().getItemCount() == 1);
		assertEquals("#申论写作#", text(row(list, 0), R.id.tv_title));

		((EditText) topics.findViewById(R.id.et_content)).setText("");
		// Clearing the search and tapping sort switches the order label and puts a different topic
		// first.
		topics.findViewById(R.id.rl_sort).performClick();
		assertEquals("最新", text(topics, R.id.tv_sort));
		waitFor(() -> list.getAdapter().getItemCount() >= 10 && text(row(list, 0), R.id.tv_title).equals("#资料分析#"));
	}

	@Test
	public void myCommentsListDeleteAfterConfirmingAndOpenTheArticle() {
		signIn(1);
		MainActivity main = news();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2); // 我的
		settle();
		main.findViewById(R.id.tv_my_comment).performClick();
		Intent mine = started(main, ReviewActivity.class);
		ReviewActivity reviews = Robolectric.buildActivity(ReviewActivity.class, mine).setup().get();
		ListView list = reviews.findViewById(R.id.lv_content);
		// The footer is subtracted, so 20 is the count of comment rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 20);
		// A null convertView makes the adapter build a fresh row from its current data.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("谢谢分享，很有帮助。（22）", text(first, R.id.tv_title));

		first.findViewById(R.id.linearlayout01).performClick();
		MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定删除评论？", confirm.getContentView().getText().toString());
		assertNotNull(server.store.find("news_reviews", "id", "22"));
		confirm.getActionButton(DialogAction.POSITIVE).performClick();
		// Confirming removes review 22 on the server. The first row then shows the next comment,
		// ending in （21）.
		waitFor(() -> server.store.find("news_reviews", "id", "22") == null);
		waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.tv_title).equals("写得很实用，收藏了。（21）"));

		View row = list.getAdapter().getView(0, null, list);
		String title = "2026年国考报名人数创新高";
		assertEquals("原文：" + title, text(row, R.id.textView22));
		row.findViewById(R.id.textView22).performClick();
		Intent open = started(reviews, NewsDetailActivity.class);
		// The article link carries news_id 1, and the opened article loads this title.
		assertEquals(1, open.getIntExtra("news_id", 0));
		NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		waitFor(() -> text(article, R.id.tv_news_title).equals(title));
	}
}
