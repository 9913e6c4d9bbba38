/*
 * Part of the backend stand-in (see BackendServer): the question bank. Slides of the exam tab,
 * special exercises (list, the user's set, papers unlocked one after another), past papers, mock
 * exams (sign up, enter and result by the real clock against each exam's times), random questions,
 * question search and question details. Data: data/exam.json (timus is the question table the
 * exercise routes read too).
 *
 * Starting a paper or random questions goes through ExerciseRoutes.start (table "exercises": {id,
 * user_id, title, type, paper_id, timu_ids, position, end_time (epoch seconds, 0 no limit), status
 * (2 handed in), score}, served and scored by the exercise routes).
 */
package com.belriro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ExamRoutes implements BackendServer.Routes {

	private static final String API = "/api/v1/";
	private Store store;

	@Override
	public void register(BackendServer server) {
		store = server.store;
		// Mock times are given in minutes from the server's start; each row gets its exam_time once.
		long boot = store.startTime;
		for (JsonElement e : store.table("mocks")) {
			JsonObject mock = e.getAsJsonObject();
			if (!mock.has("exam_time")) {
				mock.addProperty("exam_time", boot + mock.get("start_in").getAsLong() * 60);
			}
		}
		server.on(API + "setting/slide", this::slides);
		server.on(API + "quiz/special/lists", this::specialList);
		server.on(API + "quiz/special/sortlist", this::mySpecials);
		server.on(API + "quiz/special/fav", this::toggleSpecial);
		server.on(API + "quiz/special/paperlists", this::specialPapers);
		server.on(API + "quiz/papers", this::pastPapers);
		server.on(API + "quiz/special/sim", this::mockCard);
		server.on(API + "quiz/special/simlists", this::mockList);
		server.on(API + "quiz/special/joinexam", this::joinMock);
		server.on(API + "quiz/zhenti/{id}", this::startPaper);
		server.on(API + "quiz/chouti", this::randomQuestions);
		server.on(API + "timu/flex/search", this::search);
		server.on(API + "timu/detail", this::timuDetail);
		server.on(API + "taoti/detail", this::taotiDetail);
	}

	// ---- slides ----

	private Object slides(Req req) {
		String tab = req.str("tab");
		JsonArray top = new JsonArray();
		JsonArray mid = new JsonArray();
		for (JsonElement e : store.table("slides")) {
			JsonObject slide = e.getAsJsonObject();
			String slideTab = Json.str(slide, "tab");
			if (!slideTab.isEmpty() && !slideTab.equals(tab)) {
				continue;
			}
			("mid".equals(Json.str(slide, "pos")) ? mid : top).add(slide.deepCopy());
		}
		return Json.obj("items", top, "banner_mid", mid);
	}

	// ---- special exercises ----

	private List<JsonObject> specials(String tab, String cityId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : store.table("specials")) {
			JsonObject special = e.getAsJsonObject();
			String city = Json.str(special, "city_id");
			if (Json.str(special, "tab").equals(tab) && (city.equals("0") || city.equals(cityId))) {
				list.add(special);
			}
		}
		return list;
	}

	/** A special exercise as the lists show it: is_set, paper_num and done_num for this user. */
	private JsonObject specialRow(JsonObject special, int uid) {
		JsonObject row = special.deepCopy();
		List<JsonObject> papers = papersOf(special.get("id").getAsInt());
		int done = 0;
		for (JsonObject paper : papers) {
			if (handedIn(uid, paper.get("id").getAsInt()) != null) {
				done++;
			}
		}
		row.addProperty("is_set", uid > 0 && store.find("special_sets", "user_id", uid, "scid", special.get("id")) != null ? 1 : 0);
		row.addProperty("paper_num", papers.size());
		row.addProperty("done_num", done);
		return row;
	}

	private Object specialList(Req req) {
		if (CommunityRoutes.isEssay(req)) { // essay (申论) specials: the essay screens send cate=shenlun
			return CommunityRoutes.essaySpecials(store, req);
		}
		int uid = req.uid();
		JsonArray rows = new JsonArray();
		for (JsonObject special : specials(req.str("tab", "1"), req.str("city_id", "0"))) {
			rows.add(specialRow(special, uid));
		}
		return Json.obj("list", req.page(rows, 20));
	}

	/** The user's own special exercises of a tab, in the order they were added; none when signed out. */
	private Object mySpecials(Req req) {
		int uid = req.uid();
		String tab = req.str("tab", "1");
		String cityId = req.str("city_id", "0");
		JsonArray rows = new JsonArray();
		for (JsonElement e : store.table("special_sets")) {
			JsonObject set = e.getAsJsonObject();
			if (uid == 0 || set.get("user_id").getAsInt() != uid) {
				continue;
			}
			JsonObject special = store.find("specials", "id", set.get("scid").getAsString());
			if (special != null && specials(tab, cityId).contains(special)) {
				rows.add(specialRow(special, uid));
			}
		}
		return Json.obj("list", rows);
	}

	private Object toggleSpecial(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		int scid = req.integer("scid", 0);
		if (store.find("specials", "id", String.valueOf(scid)) == null) {
			throw new BackendServer.ApiError(404, "专项练习不存在");
		}
		JsonObject row = store.find("special_sets", "user_id", uid, "scid", scid);
		if (row != null) {
			store.table("special_sets").remove(row);
			return Json.obj("is_set", 0);
		}
		store.insert("special_sets", Json.obj("user_id", uid, "scid", scid));
		return Json.obj("is_set", 1);
	}

	private List<JsonObject> papersOf(int scid) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : store.table("papers")) {
			JsonObject paper = e.getAsJsonObject();
			if ("special".equals(Json.str(paper, "kind")) && paper.get("scid").getAsInt() == scid) {
				list.add(paper);
			}
		}
		return list;
	}

	/** A paper row: is_lock 2 handed in (eid, score), 1 open, 0 locked until the one before is handed in. */
	private JsonObject paperRow(JsonObject paper, int uid, boolean open) {
		JsonObject row = new JsonObject();
		row.add("id", paper.get("id"));
		row.add("title", paper.get("title"));
		row.addProperty("timu_num", paper.getAsJsonArray("timu_ids").size());
		JsonObject done = uid == 0 ? null : handedIn(uid, paper.get("id").getAsInt());
		if (done != null) {
			row.addProperty("is_lock", 2);
			row.add("eid", done.get("id"));
			row.addProperty("score", Json.str(done, "score"));
		} else {
			row.addProperty("is_lock", open ? 1 : 0);
			row.addProperty("eid", 0);
		}
		return row;
	}

	private Object specialPapers(Req req) throws BackendServer.ApiError {
		if (CommunityRoutes.isEssay(req)) {
			return CommunityRoutes.essayPapers(store, req);
		}
		int uid = req.uid();
		JsonObject special = store.find("specials", "id", req.str("scid"));
		if (special == null) {
			throw new BackendServer.ApiError(404, "专项练习不存在");
		}
		JsonArray rows = new JsonArray();
		boolean open = true;
		for (JsonObject paper : papersOf(special.get("id").getAsInt())) {
			JsonObject row = paperRow(paper, uid, open);
			rows.add(row);
			open = row.get("is_lock").getAsInt() == 2;
		}
		return Json.obj("info", specialRow(special, uid), "list", rows);
	}

	private Object pastPapers(Req req) {
		int uid = req.uid();
		String tab = req.str("tab", "1");
		JsonArray rows = new JsonArray();
		for (JsonElement e : store.table("papers")) {
			JsonObject paper = e.getAsJsonObject();
			if ("zhenti".equals(Json.str(paper, "kind")) && Json.str(paper, "tab").equals(tab)) {
				rows.add(paperRow(paper, uid, true));
			}
		}
		return Json.obj("list", req.page(rows, 20));
	}

	// ---- mock exams ----

	private JsonObject mockOfPaper(int paperId) {
		return store.find("mocks", "paper_id", String.valueOf(paperId));
	}

	private long start(JsonObject mock) {
		return mock.get("exam_time").getAsLong();
	}

	private long end(JsonObject mock) {
		return start(mock) + mock.get("duration").getAsLong() * 60;
	}

	/** Entry closes "late" minutes after the start (and at the end at the latest). */
	private long lateEnd(JsonObject mock) {
		return Math.min(start(mock) + mock.get("late").getAsLong() * 60, end(mock));
	}

	private boolean joined(int uid, JsonObject mock) {
		return store.find("mock_joins", "user_id", uid, "mock_id", mock.get("id")) != null;
	}

	/**
	 * One exam for this user now. status: 0 may sign up, 1 signed up and not started (countDown to
	 * the start), 2 started (countDown to the close of entry, or to the end once entered), 3 over or
	 * missed, 4 handed in and over (result), 5 handed in, result after the end.
	 */
	private JsonObject mockRow(JsonObject mock, int uid) {
		long now = now();
		int paperId = mock.get("paper_id").getAsInt();
		JsonObject row = new JsonObject();
		row.addProperty("id", paperId);
		row.add("name", mock.get("name"));
		row.addProperty("examTime", start(mock));
		row.addProperty("showExamTime", new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(start(mock) * 1000)));
		row.addProperty("allowExamTime", mock.get("allow").getAsInt());
		row.addProperty("join_num", store.where("mock_joins", "mock_id", mock.get("id")).size());
		JsonObject done = uid == 0 ? null : handedIn(uid, paperId);
		JsonObject entered = uid == 0 ? null : exerciseOf(uid, paperId);
		int status;
		long countDown = 0;
		if (done != null) {
			status = now >= end(mock) ? 4 : 5;
			row.add("eid", done.get("id"));
		} else if (uid == 0 || !joined(uid, mock)) {
			status = now < lateEnd(mock) ? 0 : 3;
		} else if (now < start(mock)) {
			status = 1;
			countDown = start(mock) - now;
		} else if (now < end(mock)) {
			status = 2;
			countDown = (entered != null ? end(mock) : lateEnd(mock)) - now;
		} else {
			status = 3;
		}
		row.addProperty("status", status);
		row.addProperty("countDown", countDown);
		return row;
	}

	private List<JsonObject> seriesFor(String cityId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : store.table("mock_series")) {
			JsonObject series = e.getAsJsonObject();
			String city = Json.str(series, "city_id");
			if (city.equals("0") || city.equals(cityId)) {
				list.add(series);
			}
		}
		return list;
	}

	private List<JsonObject> mocksOf(int seriesId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : store.table("mocks")) {
			JsonObject mock = e.getAsJsonObject();
			if (mock.get("series").getAsInt() == seriesId) {
				list.add(mock);
			}
		}
		list.sort((a, b) -> Long.compare(start(a), start(b)));
		return list;
	}

	/** The card of the exam tab: per series, the exam going on now or the next one (countDown to its start). */
	private Object mockCard(Req req) {
		long now = now();
		JsonArray rows = new JsonArray();
		for (JsonObject series : seriesFor(req.str("city_id", "0"))) {
			JsonObject card = Json.obj("id", series.get("id"), "name", series.get("title"), "countDown", 0,
					"msg", "本期模考已全部结束，敬请期待下一期");
			for (JsonObject mock : mocksOf(series.get("id").getAsInt())) {
				if (now >= start(mock) && now < end(mock)) {
					card.add("name", mock.get("name"));
					card.addProperty("msg", "考试进行中，点击进入");
					break;
				}
				if (now < start(mock)) {
					card.add("name", mock.get("name"));
					card.addProperty("countDown", start(mock) - now);
					break;
				}
			}
			rows.add(card);
		}
		return Json.obj("is_exist", rows.size(), "list", rows);
	}

	private Object mockList(Req req) throws BackendServer.ApiError {
		int uid = req.uid();
		JsonObject series = store.find("mock_series", "id", req.str("scid"));
		if (series == null) {
			throw new BackendServer.ApiError(404, "模考不存在");
		}
		JsonArray rows = new JsonArray();
		for (JsonObject mock : mocksOf(series.get("id").getAsInt())) {
			rows.add(mockRow(mock, uid));
		}
		JsonObject info = Json.obj("title", series.get("title"), "intro", series.get("intro"));
		if (series.has("video")) {
			info.add("video", series.get("video"));
		}
		return Json.obj("info", info, "list", rows);
	}

	private Object joinMock(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		JsonObject mock = mockOfPaper(req.integer("pid", 0));
		if (mock == null) {
			throw new BackendServer.ApiError(404, "考试不存在");
		}
		if (now() >= lateEnd(mock)) {
			throw new BackendServer.ApiError(1, "报名已截止");
		}
		if (!joined(uid, mock)) {
			store.insert("mock_joins", Json.obj("user_id", uid, "mock_id", mock.get("id"), "time", now()));
		}
		return Json.obj("status", 1);
	}

	// ---- starting a paper / random questions ----

	private Object startPaper(Req req) throws BackendServer.ApiError {
		if (CommunityRoutes.isEssay(req)) {
			return CommunityRoutes.essayPaper(store, req);
		}
		int uid = req.requireUid();
		JsonObject paper = store.find("papers", "id", req.var("id"));
		if (paper == null) {
			throw new BackendServer.ApiError(404, "试卷不存在");
		}
		int paperId = paper.get("id").getAsInt();
		long endTime = 0;
		if ("mock".equals(Json.str(paper, "kind"))) {
			JsonObject mock = mockOfPaper(paperId);
			long now = now();
			if (!joined(uid, mock)) {
				throw new BackendServer.ApiError(1, "请先报名");
			}
			if (handedIn(uid, paperId) != null) {
				throw new BackendServer.ApiError(1, "已交卷，等待考试结束后公布答案");
			}
			if (now < start(mock) - mock.get("allow").getAsLong()) {
				throw new BackendServer.ApiError(1, "考试尚未开始");
			}
			if (now >= end(mock)) {
				throw new BackendServer.ApiError(1, "考试已结束");
			}
			if (exerciseOf(uid, paperId) == null && now >= lateEnd(mock)) {
				throw new BackendServer.ApiError(1, "已停止入场");
			}
			endTime = end(mock);
		} else if ("special".equals(Json.str(paper, "kind"))) {
			JsonObject before = null;
			for (JsonObject p : papersOf(paper.get("scid").getAsInt())) {
				if (p == paper) {
					break;
				}
				before = p;
			}
			if (before != null && handedIn(uid, before.get("id").getAsInt()) == null) {
				throw new BackendServer.ApiError(1, "请先完成上一套试卷");
			}
		}
		// Resumes the paper's unfinished exercise, or starts one.
		return Json.obj("exercise", ExerciseRoutes.start(store, uid, Json.str(paper, "title"), 3, paperId, paper.getAsJsonArray("timu_ids"), endTime));
	}

	private Object randomQuestions(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		String tab = req.str("tab", "1");
		int cateId = req.integer("cateId", 0);
		List<JsonElement> ids = new ArrayList<>();
		for (JsonElement e : store.table("timus")) {
			JsonObject timu = e.getAsJsonObject();
			if (Json.str(timu, "cate").equals(tab) && timu.get("parent").getAsInt() == 0
					&& (cateId == 0 || timu.get("id").getAsInt() == cateId)) {
				ids.add(timu.get("id"));
			}
		}
		if (ids.isEmpty()) {
			throw new BackendServer.ApiError(1, "暂无题目");
		}
		Collections.shuffle(ids, new Random());
		JsonArray picked = new JsonArray();
		for (int i = 0; i < ids.size() && i < req.integer("num", 15); i++) {
			picked.add(ids.get(i));
		}
		return Json.obj("exercise", ExerciseRoutes.start(store, uid, "随机练习", 2, 0, picked, 0));
	}

	// ---- search and question details ----

	private Object search(Req req) throws BackendServer.ApiError {
		String keywords = req.str("keywords").trim();
		if (keywords.isEmpty()) {
			throw new BackendServer.ApiError(1, "搜索内容不能为空");
		}
		String mark = "<font color='#fc293c'>" + keywords + "</font>";
		JsonArray hits = new JsonArray();
		for (JsonElement e : store.table("taotis")) {
			JsonObject taoti = e.getAsJsonObject();
			String text = Json.str(taoti, "title") + " " + Json.str(taoti, "material");
			if (text.contains(keywords)) {
				hits.add(Json.obj("id", taoti.get("id"), "itemType", "taoti", "typeName", taoti.get("typeName"),
						"match", text.replace(keywords, mark), "source", taoti.get("source")));
			}
		}
		for (JsonElement e : store.table("timus")) {
			JsonObject timu = e.getAsJsonObject();
			String title = Json.str(timu, "title");
			if (title.contains(keywords)) {
				hits.add(Json.obj("id", timu.get("id"), "itemType", "timu", "typeName", timu.get("typeName"),
						"match", title.replace(keywords, mark), "source", timu.get("source")));
			}
		}
		return Json.obj("timus", req.page(hits, 20));
	}

	private Object timuDetail(Req req) throws BackendServer.ApiError {
		JsonObject timu = store.find("timus", "id", req.str("id"));
		if (timu == null) {
			throw new BackendServer.ApiError(404, "题目不存在");
		}
		return Json.obj("timu", ExerciseRoutes.timuJson(store, timu, req.uid(), ""));
	}

	private Object taotiDetail(Req req) throws BackendServer.ApiError {
		JsonObject taoti = store.find("taotis", "id", req.str("id"));
		if (taoti == null) {
			throw new BackendServer.ApiError(404, "套题不存在");
		}
		JsonArray timus = new JsonArray();
		for (JsonElement e : store.table("timus")) {
			JsonObject timu = e.getAsJsonObject();
			if (timu.get("parent").getAsInt() == taoti.get("id").getAsInt()) {
				JsonObject json = ExerciseRoutes.timuJson(store, timu, req.uid(), "");
				json.addProperty("index", timus.size());
				timus.add(json);
			}
		}
		return Json.obj("taoti", taoti.deepCopy(), "timus", timus);
	}

	// ---- the exercises table (served and scored by the exercise routes) ----

	/** The user's latest exercise at a paper that is not handed in yet. */
	private JsonObject exerciseOf(int uid, int paperId) {
		return ExerciseRoutes.latest(store, uid, paperId, false);
	}

	/** The user's latest handed-in exercise at a paper. */
	private JsonObject handedIn(int uid, int paperId) {
		return ExerciseRoutes.latest(store, uid, paperId, true);
	}

	// ---- helpers ----

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
