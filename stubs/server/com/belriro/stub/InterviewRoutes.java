/*
 * Part of the backend stand-in (see BackendServer): interview practice. Papers and their questions,
 * submitted answers (face_exercises) with their correction, mock interviews by the real clock, the
 * audio upload (an upload address on this server, its auth and a VideoId, then the file itself),
 * video play credentials, what is known of a vid (/vod/{vid}, the VOD service the Aliyun stand-ins
 * ask: an uploaded answer's, a lesson's or a short video's length) and the name change.
 * Data: data/interview.json.
 *
 * face_exercises rows: {id, paper_id, user_id, answers:[{timuId, alivid}], status ("0" waiting,
 * "1" marked, "2" invalid), score, alivid (teacher voice), correct_content, marker_id, create_time,
 * mark_time (epoch seconds)}. face_videos rows: {VideoId, title, user_id, file, size}; an upload
 * adds a row with its auth and, once the file arrives, the path where it is kept.
 * Mock interview times are given in seconds from the server's start (the *_offset fields).
 */
package com.belriro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class InterviewRoutes implements BackendServer.Routes {

	private static final String API = "/api/v1/";
	private Store store;
	private String baseUrl;
	private File uploadDir;

	@Override
	public void register(BackendServer server) {
		store = server.store;
		baseUrl = server.baseUrl();
		long boot = store.startTime;
		for (JsonElement e : store.table("face_sims")) {
			JsonObject sim = e.getAsJsonObject();
			for (String name : new String[]{"signup", "start", "end", "result"}) {
				if (!sim.has(name + "_time")) {
					sim.addProperty(name + "_time", boot + sim.get(name + "_offset").getAsLong());
				}
			}
		}
		for (JsonElement e : store.table("face_exercises")) {
			JsonObject ex = e.getAsJsonObject();
			if (!ex.has("create_time")) {
				ex.addProperty("create_time", boot + ex.get("create_offset").getAsLong());
			}
			if (!ex.has("mark_time")) {
				ex.addProperty("mark_time", ex.has("mark_offset") ? boot + ex.get("mark_offset").getAsLong() : 0);
			}
		}
		server.on(API + "face/paper", this::paperList);
		server.on(API + "face/paper/{id}", this::paperDetail);
		server.on(API + "face/exercise/submit", this::submit);
		server.on(API + "face/exercise", this::history);
		server.on(API + "face/exercise/{id}", this::exerciseDetail);
		server.on(API + "face/manage", this::manageList);
		server.on(API + "face/manage/{id}", this::manageDetail);
		server.on(API + "face/manage/{id}/mark", this::mark);
		server.on(API + "face/simlist", this::simList);
		server.on(API + "face/joinexam", this::joinSim);
		server.on(API + "nickname/modify", this::modifyName);
		server.on("/lesson/getAudioAuth", this::audioAuth);
		server.on("/lesson/getShortVideoAuth", this::videoAuth);
		server.on("/vod/upload/{vid}", this::upload);
		server.on("/vod/{vid}", this::videoInfo);
	}

	// ---- papers ----

	private Object paperList(Req req) {
		JsonObject user = req.user();
		String area = req.str("areaId", "0");
		JsonArray rows = new JsonArray();
		for (JsonElement e : store.table("face_papers")) {
			JsonObject paper = e.getAsJsonObject();
			String paperArea = Json.str(paper, "area_id");
			if (paper.get("sim").getAsInt() != 0 || !("0".equals(paperArea) || "0".equals(area) || paperArea.equals(area))) {
				continue;
			}
			rows.add(Json.obj("id", Json.str(paper, "id"), "title", paper.get("title"), "name", paper.get("name"),
					"lastTimes", lastTimes(paper, user), "studentNum", students(paper)));
		}
		return paged(rows, req);
	}

	private Object paperDetail(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		JsonObject paper = paper(req.var("id"));
		String id = Json.str(paper, "id");
		JsonArray timus = new JsonArray();
		for (JsonElement e : store.table("face_timus")) {
			JsonObject timu = e.getAsJsonObject();
			if (Json.str(timu, "paper_id").equals(id)) {
				JsonObject copy = timu.deepCopy();
				copy.addProperty("id", Json.str(timu, "id"));
				timus.add(copy);
			}
		}
		double sum = 0;
		int marked = 0;
		for (JsonObject ex : exercisesOf(id)) {
			if ("1".equals(Json.str(ex, "status"))) {
				sum += number(Json.str(ex, "score"));
				marked++;
			}
		}
		String average = marked == 0 ? "0" : String.format(Locale.US, "%.1f", sum / marked);
		return Json.obj(
				"paper", Json.obj("id", id, "title", paper.get("title"), "name", paper.get("name"),
						"lastTimes", lastTimes(paper, user)),
				"mate", Json.obj("courseId", paper.get("course_id"), "studentNum", students(paper),
						"averageScore", average, "access", hasAccess(paper, user) ? "1" : "0"),
				"timus", timus);
	}

	private JsonObject paper(String id) throws BackendServer.ApiError {
		JsonObject paper = store.find("face_papers", "id", id == null ? "" : id);
		if (paper == null) {
			throw new BackendServer.ApiError(4001, "试卷不存在");
		}
		return paper;
	}

	/** Free papers and mock papers the user signed up for are open; other papers need their course bought. */
	private boolean hasAccess(JsonObject paper, JsonObject user) {
		if (user == null) {
			return false;
		}
		if (paper.get("sim").getAsInt() != 0) {
			return joined(Json.str(paper, "id"), user);
		}
		if (paper.get("free").getAsInt() == 1) {
			return true;
		}
		// a paid order makes the user a student of the course (see CourseRoutes)
		return CourseRoutes.student(store, user.get("id").getAsInt(), paper.get("course_id").getAsInt()) != null;
	}

	/** Attempts left: the paper's times less the user's submissions; a mock paper only while its exam is open. */
	private int lastTimes(JsonObject paper, JsonObject user) {
		String id = Json.str(paper, "id");
		int used = 0;
		if (user != null) {
			for (JsonObject ex : exercisesOf(id)) {
				if (Json.str(ex, "user_id").equals(Json.str(user, "id"))) {
					used++;
				}
			}
		}
		if (paper.get("sim").getAsInt() != 0) {
			JsonObject sim = store.find("face_sims", "id", id);
			int status = sim == null || user == null ? 3 : simStatus(sim, user);
			boolean open = status == 2 || status == 1 && sim.get("start_time").getAsLong() - now() <= sim.get("allow").getAsLong();
			return open && used == 0 ? 1 : 0;
		}
		return Math.max(0, paper.get("times").getAsInt() - used);
	}

	private int students(JsonObject paper) {
		List<String> users = new ArrayList<>();
		for (JsonObject ex : exercisesOf(Json.str(paper, "id"))) {
			if (!users.contains(Json.str(ex, "user_id"))) {
				users.add(Json.str(ex, "user_id"));
			}
		}
		return users.size();
	}

	private List<JsonObject> exercisesOf(String paperId) {
		return store.where("face_exercises", "paper_id", paperId);
	}

	// ---- answers ----

	/** answer: a JSON array of {timuId, alivid}, one per recorded answer, each an upload of this user. */
	private Object submit(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		JsonObject paper = paper(req.str("paperId"));
		String paperId = Json.str(paper, "id");
		if (!hasAccess(paper, user)) {
			throw new BackendServer.ApiError(4002, "请先购买课程");
		}
		if (lastTimes(paper, user) <= 0) {
			throw new BackendServer.ApiError(4003, "您的答题次数已用完");
		}
		JsonArray answers;
		try {
			answers = JsonParser.parseString(req.str("answer", "[]")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new BackendServer.ApiError(4004, "答案格式错误");
		}
		if (answers.size() == 0) {
			throw new BackendServer.ApiError(4004, "没有可提交的回答");
		}
		JsonArray stored = new JsonArray();
		for (JsonElement e : answers) {
			JsonObject answer = e.getAsJsonObject();
			String timuId = Json.str(answer, "timuId");
			String alivid = Json.str(answer, "alivid");
			JsonObject timu = store.find("face_timus", "id", timuId);
			if (timu == null || !Json.str(timu, "paper_id").equals(paperId)) {
				throw new BackendServer.ApiError(4004, "题目不属于该试卷");
			}
			JsonObject video = store.find("face_videos", "VideoId", alivid);
			if (video == null || !Json.str(video, "user_id").equals(Json.str(user, "id")) || !video.has("uploaded")) {
				throw new BackendServer.ApiError(4005, "回答录音未上传");
			}
			stored.add(Json.obj("timuId", timuId, "alivid", alivid));
		}
		JsonObject ex = store.insert("face_exercises", Json.obj("paper_id", paper.get("id"), "user_id", user.get("id"),
				"answers", stored, "status", "0", "score", "", "alivid", "", "correct_content", "", "marker_id", 0,
				"create_time", now(), "mark_time", 0));
		return Json.obj("id", Json.str(ex, "id"));
	}

	/** The user's own answers, newest first. */
	private Object history(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		JsonArray rows = new JsonArray();
		List<JsonObject> mine = store.where("face_exercises", "user_id", user.get("id"));
		mine.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
		for (JsonObject ex : mine) {
			rows.add(view(ex, false));
		}
		return paged(rows, req);
	}

	private Object exerciseDetail(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		JsonObject ex = exercise(req.var("id"));
		if (!Json.str(ex, "user_id").equals(Json.str(user, "id"))) {
			throw new BackendServer.ApiError(4006, "无权查看该回答");
		}
		return Json.obj("info", view(ex, true));
	}

	private JsonObject exercise(String id) throws BackendServer.ApiError {
		JsonObject ex = store.find("face_exercises", "id", id == null ? "" : id);
		if (ex == null) {
			throw new BackendServer.ApiError(4007, "回答不存在");
		}
		return ex;
	}

	/** An answer as the app reads it (InterviewInfo); full adds the answers, texts and counts. */
	private JsonObject view(JsonObject ex, boolean full) {
		JsonObject paper = store.find("face_papers", "id", Json.str(ex, "paper_id"));
		JsonObject out = Json.obj("id", Json.str(ex, "id"), "paperId", Json.str(ex, "paper_id"),
				"title", paper == null ? "" : Json.str(paper, "title"), "status", Json.str(ex, "status"),
				"score", Json.str(ex, "score"), "createTimeFmt", format(ex.get("create_time").getAsLong()),
				"user", person(Json.str(ex, "user_id")));
		if (!full) {
			return out;
		}
		long markTime = ex.get("mark_time").getAsLong();
		out.addProperty("markTimeFmt", markTime > 0 ? format(markTime) : "");
		out.addProperty("alivid", Json.str(ex, "alivid"));
		out.addProperty("correct_content", Json.str(ex, "correct_content"));
		out.addProperty("answer_text", paper == null ? "" : Json.str(paper, "answer_text"));
		int times = 0;
		for (JsonObject other : exercisesOf(Json.str(ex, "paper_id"))) {
			if (Json.str(other, "user_id").equals(Json.str(ex, "user_id"))
					&& other.get("create_time").getAsLong() <= ex.get("create_time").getAsLong()) {
				times++;
			}
		}
		out.addProperty("exerciseTimes", String.valueOf(times));
		out.add("marker", "0".equals(Json.str(ex, "marker_id")) ? null : person(Json.str(ex, "marker_id")));
		JsonArray answers = new JsonArray();
		for (JsonElement e : ex.getAsJsonArray("answers")) {
			JsonObject answer = e.getAsJsonObject().deepCopy();
			JsonObject timu = store.find("face_timus", "id", Json.str(answer, "timuId"));
			answer.addProperty("answer_alivid", timu == null ? "" : Json.str(timu, "answer_alivid"));
			answers.add(answer);
		}
		out.add("answers", answers);
		return out;
	}

	private JsonObject person(String userId) {
		JsonObject user = store.find("users", "id", userId);
		return user == null ? null : Json.obj("id", user.get("id"), "nickname", user.get("nickname"), "avatar", user.get("avatar"));
	}

	// ---- correction ----

	/** Every answer, those waiting for a mark first, then newest first. */
	private Object manageList(Req req) throws BackendServer.ApiError {
		req.requireUser();
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : store.table("face_exercises")) {
			all.add(e.getAsJsonObject());
		}
		all.sort((a, b) -> {
			int wa = "0".equals(Json.str(a, "status")) ? 0 : 1;
			int wb = "0".equals(Json.str(b, "status")) ? 0 : 1;
			return wa != wb ? wa - wb : Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong());
		});
		JsonArray rows = new JsonArray();
		for (JsonObject ex : all) {
			rows.add(view(ex, false));
		}
		return paged(rows, req);
	}

	private Object manageDetail(Req req) throws BackendServer.ApiError {
		req.requireUser();
		return Json.obj("info", view(exercise(req.var("id")), true));
	}

	/**
	 * status "1" marks with a score and a teacher voice (alivid, an upload) and/or text (content);
	 * status "2" marks the answer invalid with score 0. A new voice or text replaces only its own part.
	 */
	private Object mark(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		JsonObject ex = exercise(req.var("id"));
		String status = req.str("status");
		String score = req.str("score").trim();
		String alivid = req.str("alivid");
		String content = req.str("content").trim();
		if (!"1".equals(status) && !"2".equals(status)) {
			throw new BackendServer.ApiError(4008, "批改状态错误");
		}
		if (score.isEmpty()) {
			throw new BackendServer.ApiError(4008, "请输入考生得分");
		}
		double value = number(score);
		if (Double.isNaN(value) || value < 0 || value > 100) {
			throw new BackendServer.ApiError(4008, "得分应在0到100之间");
		}
		if ("1".equals(status) && alivid.isEmpty() && content.isEmpty()) {
			throw new BackendServer.ApiError(4008, "批改内容不能为空");
		}
		if (!alivid.isEmpty()) {
			JsonObject video = store.find("face_videos", "VideoId", alivid);
			// an upload that arrived, or a stock voice such as the invalid-answer one
			if (video == null || video.has("auth") && !video.has("uploaded")) {
				throw new BackendServer.ApiError(4005, "批改录音未上传");
			}
			ex.addProperty("alivid", alivid);
		}
		if ("2".equals(status)) {
			score = "0";
			ex.addProperty("correct_content", "无效回答");
		} else if (!content.isEmpty()) {
			ex.addProperty("correct_content", content);
		}
		ex.addProperty("status", status);
		ex.addProperty("score", score);
		ex.addProperty("marker_id", user.get("id").getAsInt());
		ex.addProperty("mark_time", now());
		return Json.obj("id", Json.str(ex, "id"));
	}

	// ---- mock interviews ----

	private Object simList(Req req) {
		JsonObject user = req.user();
		String cate = req.str("cateId", "0");
		JsonArray list = new JsonArray();
		for (JsonElement e : store.table("face_sims")) {
			JsonObject sim = e.getAsJsonObject();
			String simCate = Json.str(sim, "cate");
			if (!("0".equals(cate) || "0".equals(simCate) || simCate.equals(cate))) {
				continue;
			}
			list.add(simView(sim, user));
		}
		return Json.obj("info", store.table("face_sim_info").get(0), "list", list);
	}

	/** MockInfo: exam_status by the clock, countDown to the start (or, once started, to the close of entry). */
	private JsonObject simView(JsonObject sim, JsonObject user) {
		long now = now();
		String id = Json.str(sim, "id");
		int status = user == null ? (now < sim.get("signup_time").getAsLong() ? 6 : now < sim.get("end_time").getAsLong() ? 0 : 3)
				: simStatus(sim, user);
		long start = sim.get("start_time").getAsLong();
		long end = sim.get("end_time").getAsLong();
		long countDown = now < start ? start - now : Math.max(0, end - now);
		JsonObject ex = user == null ? null : submission(id, user);
		int joins = store.where("face_sim_joins", "sim_id", id).size();
		return Json.obj("id", sim.get("id"), "name", sim.get("name"), "countDown", countDown,
				"allowExamTime", sim.get("allow"), "showExamTime", format(start), "examTime", start,
				"status", ex == null ? 0 : "1".equals(Json.str(ex, "status")) || "2".equals(Json.str(ex, "status")) ? 2 : 1,
				"exam_status", status, "eid", 0,
				"cd", Math.max(0, sim.get("result_time").getAsLong() - now),
				"exerciseId", ex == null ? "" : Json.str(ex, "id"),
				"join_num", sim.get("join_base").getAsInt() + joins);
	}

	/** 0 sign up, 1 signed up and not started, 2 started, 3 over, 4 handed in, 5 handed in after the end unmarked, 6 sign-up not open. */
	private int simStatus(JsonObject sim, JsonObject user) {
		long now = now();
		String id = Json.str(sim, "id");
		JsonObject ex = submission(id, user);
		if (ex != null) {
			boolean marked = !"0".equals(Json.str(ex, "status"));
			return !marked && now >= sim.get("end_time").getAsLong() ? 5 : 4;
		}
		if (now < sim.get("signup_time").getAsLong()) {
			return 6;
		}
		if (!joined(id, user)) {
			return now < sim.get("end_time").getAsLong() ? 0 : 3;
		}
		if (now < sim.get("start_time").getAsLong()) {
			return 1;
		}
		return now < sim.get("end_time").getAsLong() ? 2 : 3;
	}

	/** The user's (first) answer to a paper, or null. */
	private JsonObject submission(String paperId, JsonObject user) {
		return store.find("face_exercises", "paper_id", paperId, "user_id", user.get("id"));
	}

	private boolean joined(String simId, JsonObject user) {
		return store.find("face_sim_joins", "sim_id", simId, "user_id", user.get("id")) != null;
	}

	private Object joinSim(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		JsonObject sim = store.find("face_sims", "id", req.str("pid"));
		if (sim == null) {
			throw new BackendServer.ApiError(4009, "模考不存在");
		}
		switch (simStatus(sim, user)) {
			case 0:
				break;
			case 6:
				throw new BackendServer.ApiError(4009, "报名还未开始");
			case 3:
				throw new BackendServer.ApiError(4009, "考试已结束");
			default:
				throw new BackendServer.ApiError(4009, "您已报名");
		}
		store.table("face_sim_joins").add(Json.obj("sim_id", sim.get("id"), "user_id", user.get("id")));
		return null;
	}

	// ---- name ----

	private Object modifyName(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		String name = req.str("nickname").trim();
		if (name.length() < 2) {
			throw new BackendServer.ApiError(4010, "请输入正确的姓名");
		}
		user.addProperty("nickname", name);
		return Json.obj("user", AccountRoutes.publicUser(user));
	}

	// ---- uploads and play credentials ----

	/** A new VideoId with an upload address on this server and the auth that address takes. */
	private Object audioAuth(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		String videoId = UUID.randomUUID().toString().replace("-", "");
		String auth = UUID.randomUUID().toString().replace("-", "");
		String title = req.str("audioname", req.str("sourcefilename"));
		store.table("face_videos").add(Json.obj("VideoId", videoId, "title", title, "user_id", user.get("id"),
				"file", "", "size", 0, "auth", auth));
		return Json.obj("VideoId", videoId, "UploadAddress", baseUrl + "vod/upload/" + videoId,
				"UploadAuth", auth, "AuthTimeout", "3600", "CateId", "0");
	}

	/** The file body of an upload; a wrong auth or a second upload is refused (HTTP 500). */
	private Object upload(Req req) {
		JsonObject video = store.find("face_videos", "VideoId", req.var("vid"));
		if (video == null || !video.has("auth") || !Json.str(video, "auth").equals(req.authorization) || video.has("uploaded")) {
			throw new IllegalStateException("upload refused for " + req.var("vid"));
		}
		try {
			if (uploadDir == null) {
				uploadDir = Files.createTempDirectory("face-vod").toFile();
				uploadDir.deleteOnExit();
			}
			File file = new File(uploadDir, Json.str(video, "VideoId"));
			Files.write(file.toPath(), req.body);
			file.deleteOnExit();
			video.addProperty("file", file.getAbsolutePath());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		video.addProperty("size", req.body.length);
		video.addProperty("uploaded", true);
		return Json.obj("VideoId", Json.str(video, "VideoId"), "size", req.body.length);
	}

	/**
	 * What is known of a video: title, size and, for an uploaded WAV, its length in ms; for a lesson's
	 * or short video's vid, its title and its "length" ("12:30") in ms.
	 */
	private Object videoInfo(Req req) throws BackendServer.ApiError {
		JsonObject video = store.find("face_videos", "VideoId", req.var("vid"));
		JsonObject media = VideoRoutes.mediaOf(store, req.var("vid"));
		if (video == null && media != null) {
			long seconds = 0;
			for (String part : Json.str(media, "length").split(":")) {
				seconds = seconds * 60 + Long.parseLong(part.trim());
			}
			return Json.obj("VideoId", req.var("vid"), "Title", media.get("title"), "Status", "Normal", "Duration", seconds * 1000);
		}
		if (video == null) {
			throw new BackendServer.ApiError(4011, "视频不存在");
		}
		return Json.obj("VideoId", video.get("VideoId"), "Title", video.get("title"), "Size", video.get("size"),
				"Status", video.has("auth") && !video.has("uploaded") ? "Uploading" : "Normal",
				"Duration", wavDuration(Json.str(video, "file")));
	}

	/** STS credentials for the player, valid for an hour. */
	private Object videoAuth(Req req) {
		return Json.obj("AccessKeyId", "STS." + UUID.randomUUID().toString().substring(0, 8),
				"AccessKeySecret", UUID.randomUUID().toString().replace("-", ""),
				"SecurityToken", UUID.randomUUID().toString().replace("-", ""),
				"Expiration", format(now() + 3600));
	}

	// ---- helpers ----

	private static long wavDuration(String path) {
		if (path.isEmpty()) {
			return 0;
		}
		try {
			byte[] b = Files.readAllBytes(new File(path).toPath());
			if (b.length < 44 || b[0] != 'R' || b[8] != 'W') {
				return 0;
			}
			long byteRate = (b[28] & 0xff) | (b[29] & 0xff) << 8 | (b[30] & 0xff) << 16 | (long) (b[31] & 0xff) << 24;
			return byteRate == 0 ? 0 : (b.length - 44) * 1000L / byteRate;
		} catch (IOException e) {
			return 0;
		}
	}

	private static JsonObject paged(JsonArray rows, Req req) {
		int page = Math.max(1, req.integer("page", 1));
		int limit = Math.max(1, req.integer("limit", 10));
		return Json.obj("lists", Json.page(rows, page, limit), "total", rows.size(), "page", page);
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String format(long epochSeconds) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date(epochSeconds * 1000));
	}
}
