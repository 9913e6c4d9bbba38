/*
 * Part of the backend stand-in (see BackendServer): essay practice (申论) and the community.
 * Data: data/community.json.
 *
 * Community: tweets {id, user_id, type 1 mood / 2 question, title, content, topic_id, created},
 * their replies (tweet_reviews), likes (tweet_likes) and topics (tweet_topics); news articles
 * (news_articles) and the users' comments on them (news_reviews).
 *
 * Essay: essay_specials {id, kind special/zhenti, title, intro, video?}, essay_papers {id, scid, title,
 * material}, essay_questions {id, paper_id, no, title, require, score, words, example} and the
 * users' saved answers essay_answers {user_id, question_id, paper_id, content, updated}. The paths
 * quiz/special/lists, quiz/special/paperlists and quiz/zhenti/{id} belong to ExamRoutes; the essay
 * screens send cate=shenlun and ExamRoutes hands those requests to the static essay methods here.
 */
package com.belriro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CommunityRoutes implements BackendServer.Routes {

	private static final String API = "/api/v1/";
	private Store store;

	@Override
	public void register(BackendServer server) {
		store = server.store;
		server.on(API + "tweet", this::tweetList);
		server.on(API + "tweet/my", this::myTweets);
		server.on(API + "tweet/topic", this::topicList);
		server.on(API + "tweet/topic/{id}", this::topicDetail);
		server.on(API + "tweet/review", this::reply);
		server.on(API + "tweet/{id}", this::tweetDetail);
		server.on(API + "tweet/{id}/like", req -> like(req, true));
		server.on(API + "tweet/{id}/cancelLike", req -> like(req, false));
		server.on(API + "review/my", this::myReviews);
		server.on(API + "review/delete", this::deleteReview);
		server.on(API + "article/{id}", this::article);
		server.on(API + "quiz/shenlun/answer", req -> saveAnswer(store, req));
	}

	// ---- tweets ----

	private JsonObject userJson(int uid) {
		JsonObject user = store.find("users", "id", String.valueOf(uid));
		return Json.obj("id", uid, "username", user == null ? "用户" + uid : Json.str(user, "nickname"),
				"avatar", user == null ? "" : Json.str(user, "avatar"));
	}

	private JsonObject tweetJson(JsonObject tweet, int uid) {
		int id = tweet.get("id").getAsInt();
		JsonObject topic = store.find("tweet_topics", "id", Json.str(tweet, "topic_id"));
		return Json.obj("id", id, "type", tweet.get("type"), "title", Json.str(tweet, "title"),
				"content", Json.str(tweet, "content"), "topicId", topic == null ? 0 : topic.get("id").getAsInt(),
				"topic", topic == null ? "" : Json.str(topic, "title"), "user", userJson(tweet.get("user_id").getAsInt()),
				"createTimeFmt", Json.str(tweet, "created"), "likeNum", store.where("tweet_likes", "tweet_id", id).size(),
				"reviewNum", store.where("tweet_reviews", "tweet_id", id).size(), "isLike", uid > 0 && store.find("tweet_likes", "tweet_id", id, "user_id", uid) != null ? 1 : 0);
	}

	/** Moods and questions passing the test, newest first, each paged by page/size. */
	private JsonObject tweetLists(Req req, java.util.function.Predicate<JsonObject> test, int uid) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : store.table("tweets")) {
			if (test.test(e.getAsJsonObject())) {
				rows.add(e.getAsJsonObject());
			}
		}
		rows.sort(Comparator.comparing((JsonObject t) -> Json.str(t, "created")).reversed());
		JsonArray moods = new JsonArray();
		JsonArray questions = new JsonArray();
		for (JsonObject tweet : rows) {
			(tweet.get("type").getAsInt() == 2 ? questions : moods).add(tweetJson(tweet, uid));
		}
		return Json.obj("moods", req.page(moods, 15), "questions", req.page(questions, 15));
	}

	/** All tweets, optionally of one topic (topic_id) or containing keyword. */
	private Object tweetList(Req req) {
		int topicId = req.integer("topic_id", 0);
		String keyword = req.str("keyword");
		return tweetLists(req, t -> (topicId == 0 || t.get("topic_id").getAsInt() == topicId)
				&& (Json.str(t, "title") + Json.str(t, "content")).contains(keyword), req.uid());
	}

	/** The signed-in user's own moods and questions. */
	private Object myTweets(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		return tweetLists(req, t -> t.get("user_id").getAsInt() == uid, uid);
	}

	private JsonObject tweetOf(String id) throws BackendServer.ApiError {
		JsonObject tweet = store.find("tweets", "id", id);
		if (tweet == null) {
			throw new BackendServer.ApiError(404, "内容不存在或已删除");
		}
		return tweet;
	}

	private JsonObject replyJson(JsonObject review) {
		return Json.obj("id", review.get("id"), "tweetId", review.get("tweet_id"), "user", userJson(review.get("user_id").getAsInt()),
				"content", Json.str(review, "content"), "createTimeFmt", Json.str(review, "created"));
	}

	/** One tweet with a page of its replies, oldest first. */
	private Object tweetDetail(Req req) throws BackendServer.ApiError {
		JsonObject tweet = tweetOf(req.var("id"));
		int id = tweet.get("id").getAsInt();
		JsonArray replies = new JsonArray();
		for (JsonObject review : store.where("tweet_reviews", "tweet_id", id)) {
			replies.add(replyJson(review));
		}
		return Json.obj("tweet", tweetJson(tweet, req.uid()),
				"reviews", req.page(replies, 10));
	}

	private Object like(Req req, boolean like) throws BackendServer.ApiError {
		int uid = req.requireUid();
		JsonObject tweet = tweetOf(req.var("id"));
		int id = tweet.get("id").getAsInt();
		JsonObject row = store.find("tweet_likes", "tweet_id", id, "user_id", uid);
		if (like && row == null) {
			store.insert("tweet_likes", Json.obj("tweet_id", id, "user_id", uid));
		} else if (!like && row != null) {
			store.table("tweet_likes").remove(row);
		}
		return Json.obj("likeNum", store.where("tweet_likes", "tweet_id", id).size(), "isLike", like ? 1 : 0);
	}

	/** A reply (tweet_id, content) by the signed-in user. */
	private Object reply(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		JsonObject tweet = tweetOf(req.str("tweet_id"));
		String content = req.str("content").trim();
		if (content.isEmpty()) {
			throw new BackendServer.ApiError(1, "内容不能为空");
		}
		JsonObject review = store.insert("tweet_reviews", Json.obj("tweet_id", tweet.get("id"), "user_id", uid,
				"content", content, "created", now()));
		return Json.obj("review", replyJson(review), "reviewNum", store.where("tweet_reviews", "tweet_id", tweet.get("id")).size());
	}

	// ---- topics ----

	private JsonObject topicJson(JsonObject topic) {
		return Json.obj("id", topic.get("id"), "title", Json.str(topic, "title"), "intro", Json.str(topic, "intro"),
				"tweetNum", store.where("tweets", "topic_id", topic.get("id")).size(), "createTimeFmt", Json.str(topic, "created"));
	}

	/** Topics whose title or intro contains keyword; sort "hot" (most tweets first, the default) or "new". */
	private Object topicList(Req req) {
		String keyword = req.str("keyword").trim();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : store.table("tweet_topics")) {
			JsonObject topic = e.getAsJsonObject();
			if ((Json.str(topic, "title") + Json.str(topic, "intro")).contains(keyword)) {
				rows.add(topicJson(topic));
			}
		}
		if ("new".equals(req.str("sort"))) {
			rows.sort(Comparator.comparing((JsonObject t) -> Json.str(t, "createTimeFmt")).reversed());
		} else {
			rows.sort(Comparator.comparing((JsonObject t) -> t.get("tweetNum").getAsInt()).reversed());
		}
		JsonArray out = new JsonArray();
		rows.forEach(out::add);
		return Json.obj("topics", req.page(out, 10));
	}

	private Object topicDetail(Req req) throws BackendServer.ApiError {
		JsonObject topic = store.find("tweet_topics", "id", req.var("id"));
		if (topic == null) {
			throw new BackendServer.ApiError(404, "话题不存在");
		}
		int id = topic.get("id").getAsInt();
		JsonObject out = tweetLists(req, t -> t.get("topic_id").getAsInt() == id, req.uid());
		out.add("topic", topicJson(topic));
		return out;
	}

	// ---- articles and my comments ----

	private JsonObject articleJson(JsonObject article) {
		return Json.obj("id", article.get("id"), "title", Json.str(article, "title"), "source", Json.str(article, "source"),
				"content", Json.str(article, "content"), "createTimeFmt", Json.str(article, "created"),
				"reviewNum", store.where("news_reviews", "article_id", article.get("id")).size());
	}

	private Object article(Req req) throws BackendServer.ApiError {
		JsonObject article = store.find("news_articles", "id", req.var("id"));
		if (article == null) {
			throw new BackendServer.ApiError(404, "文章不存在");
		}
		return Json.obj("article", articleJson(article));
	}

	/** The signed-in user's comments on articles, newest first, with each article. */
	private Object myReviews(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		List<JsonObject> rows = store.where("news_reviews", "user_id", uid);
		rows.sort(Comparator.comparing((JsonObject r) -> Json.str(r, "created")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject review : rows) {
			JsonObject article = store.find("news_articles", "id", Json.str(review, "article_id"));
			out.add(Json.obj("id", review.get("id"), "user", userJson(uid), "content", Json.str(review, "content"),
					"createTimeFmt", Json.str(review, "created"), "upsNum", review.get("ups").getAsInt(),
					"article", article == null ? Json.obj("id", 0, "title", "") : articleJson(article)));
		}
		return Json.obj("reviews", req.page(out, 20));
	}

	private Object deleteReview(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		JsonObject review = store.find("news_reviews", "id", req.str("id"));
		if (review == null || review.get("user_id").getAsInt() != uid) {
			throw new BackendServer.ApiError(404, "评论不存在");
		}
		store.table("news_reviews").remove(review);
		return Json.obj("id", review.get("id"));
	}

	// ---- essay practice (申论), reached through ExamRoutes with cate=shenlun ----

	/** The essay screens mark their requests with cate=shenlun. */
	public static boolean isEssay(Req req) {
		return "shenlun".equals(req.str("cate"));
	}

	/** How many of a paper's questions the user has answered. */
	private static int answered(Store store, int uid, int paperId) {
		int n = 0;
		for (JsonObject question : store.where("essay_questions", "paper_id", paperId)) {
			JsonObject answer = uid == 0 ? null : store.find("essay_answers", "user_id", uid, "question_id", question.get("id"));
			if (answer != null && !Json.str(answer, "content").isEmpty()) {
				n++;
			}
		}
		return n;
	}

	/** A special as the lists show it: num papers, done_num of them fully answered. */
	private static JsonObject specialJson(Store store, JsonObject special, int uid) {
		int done = 0;
		List<JsonObject> papers = store.where("essay_papers", "scid", special.get("id"));
		for (JsonObject paper : papers) {
			int id = paper.get("id").getAsInt();
			if (answered(store, uid, id) == store.where("essay_questions", "paper_id", id).size()) {
				done++;
			}
		}
		return Json.obj("id", special.get("id"), "title", Json.str(special, "title"), "intro", Json.str(special, "intro"),
				"is_set", 0, "num", papers.size(), "paper_num", papers.size(), "done_num", done, "video", special.get("video"));
	}

	/** quiz/special/lists with cate=shenlun: the essay specials, paged, and the past-papers one under "zhenti". */
	public static Object essaySpecials(Store store, Req req) {
		int uid = req.uid();
		JsonArray list = new JsonArray();
		JsonObject zhenti = null;
		for (JsonElement e : store.table("essay_specials")) {
			JsonObject special = e.getAsJsonObject();
			if ("zhenti".equals(Json.str(special, "kind"))) {
				zhenti = specialJson(store, special, uid);
			} else {
				list.add(specialJson(store, special, uid));
			}
		}
		return Json.obj("list", req.page(list, 20), "zhenti", zhenti);
	}

	/** quiz/special/paperlists with cate=shenlun: the special (info) and its papers with the user's progress. */
	public static Object essayPapers(Store store, Req req) throws BackendServer.ApiError {
		JsonObject special = store.find("essay_specials", "id", req.str("scid"));
		if (special == null) {
			throw new BackendServer.ApiError(404, "申论练习不存在");
		}
		int uid = req.uid();
		JsonArray list = new JsonArray();
		for (JsonObject paper : store.where("essay_papers", "scid", special.get("id"))) {
			int id = paper.get("id").getAsInt();
			list.add(Json.obj("id", id, "title", Json.str(paper, "title"), "intro", Json.str(paper, "material").split("\n")[0],
					"num", store.where("essay_questions", "paper_id", id).size(), "done_num", answered(store, uid, id)));
		}
		return Json.obj("info", specialJson(store, special, uid), "list", list);
	}

	/** quiz/zhenti/{id} with cate=shenlun: the paper's material and questions, each with the user's saved answer. */
	public static Object essayPaper(Store store, Req req) throws BackendServer.ApiError {
		JsonObject paper = store.find("essay_papers", "id", req.var("id"));
		if (paper == null) {
			throw new BackendServer.ApiError(404, "试卷不存在");
		}
		int uid = req.uid();
		JsonArray questions = new JsonArray();
		for (JsonObject question : store.where("essay_questions", "paper_id", paper.get("id"))) {
			JsonObject q = question.deepCopy();
			JsonObject answer = uid == 0 ? null : store.find("essay_answers", "user_id", uid, "question_id", question.get("id"));
			q.addProperty("content", answer == null ? "" : Json.str(answer, "content"));
			questions.add(q);
		}
		return Json.obj("paper", Json.obj("id", paper.get("id"), "title", Json.str(paper, "title"),
				"material", Json.str(paper, "material"), "questions", questions));
	}

	/** Saves (replaces) the signed-in user's answer (question_id, content) to an essay question. */
	private static Object saveAnswer(Store store, Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		JsonObject question = store.find("essay_questions", "id", req.str("question_id"));
		if (question == null) {
			throw new BackendServer.ApiError(404, "题目不存在");
		}
		String content = req.str("content").trim();
		if (content.isEmpty()) {
			throw new BackendServer.ApiError(1, "答案不能为空");
		}
		JsonObject answer = store.find("essay_answers", "user_id", uid, "question_id", question.get("id"));
		if (answer == null) {
			answer = store.insert("essay_answers", Json.obj("user_id", uid, "question_id", question.get("id"),
					"paper_id", question.get("paper_id")));
		}
		answer.addProperty("content", content);
		answer.addProperty("updated", now());
		return Json.obj("answer", Json.obj("question_id", question.get("id"), "content", content, "words", content.length()));
	}

	// ---- helpers ----

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
