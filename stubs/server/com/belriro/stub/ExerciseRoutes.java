/*
 * Part of the backend stand-in (see BackendServer): doing exercises. An exercise is one user's
 * attempt at a list of questions (table "exercises", rows as ExamRoutes describes them: {id, user_id,
 * title, type, paper_id, timu_ids, position, end_time, status, score}, plus "answers" {timuId: answer}
 * and the report fields written on handing in; the questions are the "timus" table of data/exam.json). It serves the questions with the user's saved answers, keeps
 * progress, scores a submitted answer sheet against the stored answers into a report, and keeps the
 * user's wrong questions ("incorrect"), favourites ("favorites") and notes ("timu_reviews").
 *
 * Other areas start exercises (course homework, past papers, mock exams, random questions) with
 * ExerciseRoutes.start(...) and put the object it returns under "exercise" in their answer.
 */
package com.belriro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class ExerciseRoutes implements BackendServer.Routes {

	private static final String API = "/api/v1/";

	@Override
	public void register(BackendServer server) {
		Store store = server.store;
		server.on(API + "quiz/exercise/{id}", req -> {
			JsonObject exercise = ownExercise(store, req);
			return Json.obj("exercise", exerciseJson(exercise), "timus", timusJson(store, exercise, req.uid(), false));
		});
		server.on(API + "quiz/position/save", req -> {
			int userId = req.requireUid();
			JsonObject exercise = ownExercise(store, req.integer("exerciseId", 0), userId);
			if (status(exercise) == 2) {
				throw new BackendServer.ApiError(3002, "已经交卷了");
			}
			exercise.add("answers", answerMap(req.str("answers", "[]")));
			exercise.addProperty("position", req.integer("position", 0));
			exercise.addProperty("status", 1);
			for (JsonObject timu : timusOf(store, exercise)) {
				String answer = Json.str(answers(exercise), Json.str(timu, "id"));
				if (!answer.isEmpty() && !isText(timu) && !normalize(answer).equals(normalize(Json.str(timu, "answer")))) {
					addIncorrect(store, userId, timu.get("id").getAsInt(), answer);
				}
			}
			return Json.obj("position", exercise.get("position"));
		});
		server.on(API + "quiz/exercise/{id}/submit", req -> {
			int userId = req.requireUid();
			JsonObject exercise = ownExercise(store, Integer.parseInt(req.var("id")), userId);
			if (status(exercise) == 2) {
				throw new BackendServer.ApiError(3002, "已经交卷了");
			}
			return submit(store, exercise, answerMap(req.str("answers", "[]")), req.integer("useTime", 0));
		});
		server.on(API + "quiz/report/{id}", req -> {
			int userId = req.requireUid();
			JsonObject exercise = ownExercise(store, Integer.parseInt(req.var("id")), userId);
			if (status(exercise) != 2) {
				throw new BackendServer.ApiError(3003, "还没有交卷");
			}
			JsonObject report = Json.obj("id", exercise.get("id"), "exerciseId", exercise.get("id"),
					"title", exercise.get("title"), "score", exercise.get("score"), "total", exercise.get("timu_ids").getAsJsonArray().size(),
					"rightNum", exercise.get("rightNum"), "wrongNum", exercise.get("wrongNum"),
					"unanswerNum", exercise.get("unanswerNum"), "useTime", exercise.get("useTime"),
					"submitTime", exercise.get("submit_time"));
			return Json.obj("report", report, "exercise", exerciseJson(exercise), "timus", timusJson(store, exercise, userId, true));
		});
		registerLists(server);
		registerNotes(server);
	}

	/** Wrong questions and favourites: fetch (paged, by category), remove/toggle, and counts per category. */
	private void registerLists(BackendServer server) {
		Store store = server.store;
		server.on(API + "quiz/incorrect/fetch", req -> fetch(store, req, "incorrect"));
		server.on(API + "quiz/favorite/fetch", req -> fetch(store, req, "favorites"));
		server.on(API + "quiz/incorrect/range", req -> range(store, req, "incorrect"));
		server.on(API + "quiz/favorite/range", req -> range(store, req, "favorites"));
		server.on(API + "quiz/incorrect/{id}/remove", req -> {
			JsonObject row = store.find("incorrect", "user_id", req.requireUid(), "timu_id", Integer.parseInt(req.var("id")));
			if (row == null) {
				throw new BackendServer.ApiError(3004, "这道题不在错题本里");
			}
			store.table("incorrect").remove(row);
			return null;
		});
		server.on(API + "quiz/favorite/{id}/toggle", req -> {
			int userId = req.requireUid();
			int timuId = Integer.parseInt(req.var("id"));
			if (store.find("timus", "id", String.valueOf(timuId)) == null) {
				throw new BackendServer.ApiError(3001, "题目不存在");
			}
			JsonObject row = store.find("favorites", "user_id", userId, "timu_id", timuId);
			if (row != null) {
				store.table("favorites").remove(row);
				return Json.obj("favorite", 0);
			}
			store.insert("favorites", Json.obj("user_id", userId, "timu_id", timuId, "time", now()));
			return Json.obj("favorite", 1);
		});
	}

	/** Notes on a question (one per user, writing again replaces it), their likes, and the user's noted questions. */
	private void registerNotes(BackendServer server) {
		Store store = server.store;
		server.on(API + "quiz/timu/{id}/reviews", req -> {
			int timuId = Integer.parseInt(req.var("id"));
			int userId = req.uid();
			List<JsonObject> rows = store.where("timu_reviews", "timu_id", timuId);
			Collections.reverse(rows);
			JsonArray reviews = new JsonArray();
			for (JsonObject row : rows) {
				reviews.add(reviewJson(store, row, userId));
			}
			return Json.obj("reviews", req.page(reviews, 20), "total", reviews.size());
		});
		server.on(API + "quiz/timu/{id}/review/create", req -> {
			int userId = req.requireUid();
			int timuId = Integer.parseInt(req.var("id"));
			String content = req.str("content").trim();
			if (content.isEmpty()) {
				throw new BackendServer.ApiError(3005, "请输入笔记内容");
			}
			if (store.find("timus", "id", String.valueOf(timuId)) == null) {
				throw new BackendServer.ApiError(3001, "题目不存在");
			}
			JsonObject row = store.find("timu_reviews", "user_id", userId, "timu_id", timuId);
			if (row == null) {
				row = store.insert("timu_reviews", Json.obj("user_id", userId, "timu_id", timuId, "likes", new JsonArray()));
			} else {
				// the rewritten note moves to the front
				store.table("timu_reviews").remove(row);
				store.table("timu_reviews").add(row);
			}
			row.addProperty("content", content);
			row.addProperty("time", now());
			return Json.obj("review", reviewJson(store, row, userId));
		});
		server.on(API + "quiz/timu/review/{id}/like", req -> like(store, req, true));
		server.on(API + "quiz/timu/review/{id}/cancelLike", req -> like(store, req, false));
		server.on(API + "quiz/note/fetch", req -> fetch(store, req, "timu_reviews"));
	}

	// ---- for other areas ----

	/**
	 * Starts (or, for a paper the user left unfinished, resumes) the user's exercise at these
	 * questions and returns the "exercise" object the app reads (id, title, timuNum, type, paperId,
	 * position, countDown, status). paperId 0 always starts a new one; endTime is in epoch seconds,
	 * 0 for no time limit.
	 */
	public static JsonObject start(Store store, int userId, String title, int type, int paperId, JsonArray timuIds, long endTime) {
		if (paperId > 0) {
			JsonObject last = latest(store, userId, paperId);
			if (last != null && status(last) < 2) {
				return exerciseJson(last);
			}
		}
		JsonObject row = store.insert("exercises", Json.obj("user_id", userId, "title", title, "type", type, "paper_id", paperId,
				"timu_ids", timuIds.deepCopy(), "position", 0, "end_time", endTime, "status", 0, "score", "", "answers", new JsonObject(),
				"created", System.currentTimeMillis() / 1000));
		return exerciseJson(row);
	}

	/** The user's latest exercise at a paper, or null: its "status" 2 means handed in, with "score". */
	public static JsonObject latest(Store store, int userId, int paperId) {
		return latest(store, userId, paperId, row -> true);
	}

	/** The user's latest exercise at a paper that is handed in (handedIn) or not yet, or null. */
	public static JsonObject latest(Store store, int userId, int paperId, boolean handedIn) {
		return latest(store, userId, paperId, row -> (status(row) == 2) == handedIn);
	}

	private static JsonObject latest(Store store, int userId, int paperId, Predicate<JsonObject> test) {
		JsonObject found = null;
		for (JsonElement e : store.table("exercises")) {
			JsonObject row = e.getAsJsonObject();
			if (row.get("user_id").getAsInt() == userId && row.get("paper_id").getAsInt() == paperId && test.test(row)) {
				found = row;
			}
		}
		return found;
	}

	public static JsonObject exerciseJson(JsonObject row) {
		long endTime = row.has("end_time") ? row.get("end_time").getAsLong() : 0;
		return Json.obj("id", row.get("id"), "title", row.get("title"), "timuNum", row.get("timu_ids").getAsJsonArray().size(),
				"type", row.get("type"), "paperId", row.get("paper_id"), "position", row.get("position"),
				"countDown", endTime == 0 ? 0 : Math.max(0, endTime - System.currentTimeMillis() / 1000), "status", status(row));
	}

	private static int status(JsonObject row) {
		return row.has("status") ? row.get("status").getAsInt() : 0;
	}

	// ---- scoring ----

	/** Scores the sheet: right when the letters match the stored answer; unanswered counts wrong (wrongNum includes unanswerNum). */
	static JsonObject submit(Store store, JsonObject exercise, JsonObject answers, int useTime) {
		int userId = exercise.get("user_id").getAsInt();
		int right = 0;
		int wrong = 0;
		int unanswered = 0;
		List<JsonObject> timus = timusOf(store, exercise);
		for (JsonObject timu : timus) {
			String answer = Json.str(answers, Json.str(timu, "id"));
			if (answer.isEmpty()) {
				unanswered++;
				wrong += isText(timu) ? 0 : 1;
			} else if (!isText(timu) && normalize(answer).equals(normalize(Json.str(timu, "answer")))) {
				right++;
				continue;
			} else if (!isText(timu)) {
				wrong++;
			}
			if (!isText(timu)) {
				addIncorrect(store, userId, timu.get("id").getAsInt(), answer);
			}
		}
		double score = timus.isEmpty() ? 0 : Math.round(right * 1000.0 / timus.size()) / 10.0;
		exercise.add("answers", answers);
		exercise.addProperty("status", 2);
		exercise.addProperty("rightNum", right);
		exercise.addProperty("wrongNum", wrong);
		exercise.addProperty("unanswerNum", unanswered);
		exercise.addProperty("score", score == Math.floor(score) ? String.valueOf((int) score) : String.valueOf(score));
		exercise.addProperty("useTime", useTime);
		exercise.addProperty("submit_time", now());
		return Json.obj("reportId", exercise.get("id"), "score", exercise.get("score"), "rightNum", right,
				"wrongNum", wrong, "unanswerNum", unanswered);
	}

	private static void addIncorrect(Store store, int userId, int timuId, String answer) {
		JsonObject row = store.find("incorrect", "user_id", userId, "timu_id", timuId);
		if (row == null) {
			row = store.insert("incorrect", Json.obj("user_id", userId, "timu_id", timuId, "times", 0));
		} else {
			store.table("incorrect").remove(row);
			store.table("incorrect").add(row);
		}
		row.addProperty("times", row.get("times").getAsInt() + 1);
		row.addProperty("lastAnswer", answer);
		row.addProperty("time", now());
	}

	/** Letters only, upper case, sorted: "c,a" -> "AC". */
	static String normalize(String letters) {
		char[] cs = letters.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "").toCharArray();
		java.util.Arrays.sort(cs);
		return new String(cs);
	}

	/** A question answered in words (no options): not scored. */
	private static boolean isText(JsonObject timu) {
		return !timu.has("options") || timu.get("options").getAsJsonArray().size() == 0;
	}

	/** [{"timuId":1,"answer":"A"}, ...] -> {"1":"A", ...} */
	private static JsonObject answerMap(String json) throws BackendServer.ApiError {
		JsonObject map = new JsonObject();
		try {
			for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
				JsonObject item = e.getAsJsonObject();
				String answer = Json.str(item, "answer").trim();
				if (!answer.isEmpty()) {
					map.addProperty(Json.str(item, "timuId"), answer);
				}
			}
		} catch (RuntimeException e) {
			throw new BackendServer.ApiError(3006, "答案格式不正确");
		}
		return map;
	}

	// ---- questions as the app reads them ----

	private static List<JsonObject> timusOf(Store store, JsonObject exercise) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement id : exercise.get("timu_ids").getAsJsonArray()) {
			JsonObject timu = store.find("timus", "id", id.getAsString());
			if (timu != null) {
				list.add(timu);
			}
		}
		return list;
	}

	/** The exercise's questions with the user's answers; after submitting (judged) with right/wrong too. */
	private static JsonArray timusJson(Store store, JsonObject exercise, int userId, boolean judged) {
		JsonObject answers = answers(exercise);
		JsonArray out = new JsonArray();
		for (JsonObject timu : timusOf(store, exercise)) {
			String answer = Json.str(answers, Json.str(timu, "id"));
			JsonObject json = timuJson(store, timu, userId, answer);
			if (judged && !isText(timu)) {
				json.addProperty("isRight", normalize(answer).equals(normalize(Json.str(timu, "answer"))) && !answer.isEmpty() ? 1 : 0);
			}
			out.add(json);
		}
		return out;
	}

	static JsonObject timuJson(Store store, JsonObject timu, int userId, String userAnswer) {
		int id = timu.get("id").getAsInt();
		JsonArray options = new JsonArray();
		if (timu.has("options")) {
			for (JsonElement o : timu.get("options").getAsJsonArray()) {
				options.add(o.isJsonObject() ? Json.str(o.getAsJsonObject(), "value") : o.getAsString());
			}
		}
		String type = Json.str(timu, "type");
		int typeId = "multi".equals(type) ? 2 : "judge".equals(type) ? 3 : "text".equals(type) || options.size() == 0 ? 4
				: type.matches("\\d+") ? Integer.parseInt(type) : 1;
		JsonObject json = Json.obj("id", id, "parentId", timu.has("parent") ? timu.get("parent") : 0, "type", typeId,
				"typeName", Json.str(timu, "typeName"), "title", Json.str(timu, "title"), "material", Json.str(timu, "material"),
				"analysis", Json.str(timu, "analysis"), "source", Json.str(timu, "source"), "point", Json.str(timu, "point"),
				"optionList", options, "answer", Json.str(timu, "answer"), "answerToken", normalize(Json.str(timu, "answer")),
				"video", Json.str(timu, "video"), "userAnswer", userAnswer, "hasAnswer", userAnswer.isEmpty() ? 0 : 1,
				"favorite", store.find("favorites", "user_id", userId, "timu_id", id) == null ? 0 : 1);
		addStats(store, json, timu);
		return json;
	}

	/** How often the question was answered in handed-in exercises, the right rate and the most chosen wrong option. */
	private static void addStats(Store store, JsonObject json, JsonObject timu) {
		String id = Json.str(timu, "id");
		String right = normalize(Json.str(timu, "answer"));
		int times = 0;
		int rightTimes = 0;
		Map<String, Integer> wrongs = new HashMap<>();
		for (JsonElement e : store.table("exercises")) {
			JsonObject ex = e.getAsJsonObject();
			String answer = status(ex) == 2 ? Json.str(answers(ex), id) : "";
			if (!answer.isEmpty()) {
				times++;
				if (normalize(answer).equals(right)) {
					rightTimes++;
				} else {
					wrongs.merge(normalize(answer), 1, Integer::sum);
				}
			}
		}
		json.addProperty("answerTimes", times);
		if (times > 0) {
			json.addProperty("rightRate", Math.round(rightTimes * 100.0 / times) + "%");
			String fallible = "";
			int most = 0;
			for (Map.Entry<String, Integer> w : wrongs.entrySet()) {
				if (w.getValue() > most) {
					most = w.getValue();
					fallible = w.getKey();
				}
			}
			json.addProperty("fallibleOption", fallible);
		}
	}

	/** The user's rows of a list table (newest first) as questions, by "cateId" (the question's cate, 0 all) and optional "typeName", paged. */
	private static JsonObject fetch(Store store, Req req, String table) throws BackendServer.ApiError {
		int userId = req.requireUid();
		String cate = req.str("cateId", "0");
		String typeName = req.str("typeName");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : store.table(table)) {
			JsonObject row = e.getAsJsonObject();
			JsonObject timu = store.find("timus", "id", row.get("timu_id").getAsString());
			if (row.get("user_id").getAsInt() == userId && timu != null && ("0".equals(cate) || cate.equals(Json.str(timu, "cate")))
					&& (typeName.isEmpty() || typeName.equals(Json.str(timu, "typeName")))) {
				rows.add(row);
			}
		}
		Collections.reverse(rows);
		JsonArray timus = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject timu = timuJson(store, store.find("timus", "id", row.get("timu_id").getAsString()), userId, "");
			if (row.has("content")) {
				timu.add("note", row.get("content"));
			}
			if (row.has("times")) {
				timu.add("wrongTimes", row.get("times"));
				timu.add("lastAnswer", row.get("lastAnswer"));
			}
			timus.add(timu);
		}
		return Json.obj("timus", req.page(timus, 10), "total", timus.size());
	}

	/** How many of the user's rows fall in each question cate and type name. */
	private static JsonObject range(Store store, Req req, String table) throws BackendServer.ApiError {
		int userId = req.requireUid();
		Map<String, JsonObject> cates = new java.util.LinkedHashMap<>();
		int total = 0;
		for (JsonElement e : store.table(table)) {
			JsonObject row = e.getAsJsonObject();
			JsonObject timu = store.find("timus", "id", row.get("timu_id").getAsString());
			if (row.get("user_id").getAsInt() != userId || timu == null) {
				continue;
			}
			JsonObject cate = cates.computeIfAbsent(Json.str(timu, "cate") + "/" + Json.str(timu, "typeName"),
					key -> Json.obj("cateId", Json.str(timu, "cate"), "typeName", Json.str(timu, "typeName"), "num", 0));
			cate.addProperty("num", cate.get("num").getAsInt() + 1);
			total++;
		}
		JsonArray list = new JsonArray();
		cates.values().forEach(list::add);
		return Json.obj("list", list, "total", total);
	}

	private static JsonObject reviewJson(Store store, JsonObject row, int userId) {
		JsonObject user = store.find("users", "id", row.get("user_id").getAsString());
		JsonArray likes = row.getAsJsonArray("likes");
		boolean liked = false;
		for (JsonElement like : likes) {
			liked |= like.getAsInt() == userId;
		}
		return Json.obj("id", row.get("id"), "timuId", row.get("timu_id"), "content", row.get("content"),
				"createTimeFmt", row.get("time"), "upsNum", likes.size(), "isLike", liked ? 1 : 0,
				"mine", row.get("user_id").getAsInt() == userId,
				"user", Json.obj("id", row.get("user_id"), "username", user == null ? "" : Json.str(user, "nickname"),
						"avatar", user == null ? "" : Json.str(user, "avatar")));
	}

	private static Object like(Store store, Req req, boolean like) throws BackendServer.ApiError {
		int userId = req.requireUid();
		JsonObject row = store.find("timu_reviews", "id", req.var("id"));
		if (row == null) {
			throw new BackendServer.ApiError(3007, "笔记不存在");
		}
		JsonArray likes = row.getAsJsonArray("likes");
		JsonArray kept = new JsonArray();
		for (JsonElement e : likes) {
			if (e.getAsInt() != userId) {
				kept.add(e);
			}
		}
		if (like) {
			kept.add(userId);
		}
		row.add("likes", kept);
		return Json.obj("upsNum", kept.size());
	}

	// ---- helpers ----

	private static JsonObject ownExercise(Store store, Req req) throws BackendServer.ApiError {
		return ownExercise(store, Integer.parseInt(req.var("id")), req.requireUid());
	}

	private static JsonObject ownExercise(Store store, int id, int userId) throws BackendServer.ApiError {
		JsonObject exercise = store.find("exercises", "id", String.valueOf(id));
		if (exercise == null || exercise.get("user_id").getAsInt() != userId) {
			throw new BackendServer.ApiError(3000, "练习不存在");
		}
		return exercise;
	}

	/** The answers of an exercise as {timuId: answer} (a row started elsewhere may have none yet). */
	private static JsonObject answers(JsonObject exercise) {
		JsonElement answers = exercise.get("answers");
		return answers != null && answers.isJsonObject() ? answers.getAsJsonObject() : new JsonObject();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
