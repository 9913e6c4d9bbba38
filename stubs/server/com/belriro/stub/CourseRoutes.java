/*
 * Part of the backend stand-in (see BackendServer): courses and orders (data/course.json).
 * Course lists by learn area ("tag") and type ("face": 2 笔试, 1 面试), course detail with its free
 * lessons, the lesson list with the user's learn progress ("learns"), entering a lesson, its learn
 * time and finishing it (which hands back the course's next video lesson), the user's
 * courses ("students") with pinning, course homework (papers answered through ExerciseRoutes),
 * materials, coupons and orders. An order is stored unpaid; only an order of amount 0 is paid at
 * once and makes the user a student of the course.
 */
package com.belriro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CourseRoutes implements BackendServer.Routes {

	private static final String API = "/api/v1/";
	private Store store;

	@Override
	public void register(BackendServer server) {
		store = server.store;
		// Coupon expiry in the data is given in seconds from the server's start ("expire_in").
		for (JsonElement e : store.table("coupons")) {
			JsonObject coupon = e.getAsJsonObject();
			if (!coupon.has("expire_time")) {
				coupon.addProperty("expire_time", store.startTime + coupon.get("expire_in").getAsLong());
			}
		}
		server.on("/course/search", this::search);
		server.on("/course/detail", this::detail);
		server.on("/course/learning", this::learning);
		server.on("/course/stick", req -> stick(req, true));
		server.on("/course/unstick", req -> stick(req, false));
		server.on("/course/materials", req -> Json.obj("materials",
				Json.filter(store.table("materials"), m -> m.get("courseId").getAsInt() == req.integer("courseId", 0))));
		server.on("/course/getRecommendAliyunPlayauth", this::playauth);
		server.on("/lesson/treeList", this::treeList);
		server.on("/lesson/enter", this::enter);
		server.on("/lesson/learnTime", this::learnTime);
		server.on("/lesson/learnFinish", this::learnFinish);
		server.on(API + "quiz/course/{id}/papers", this::papers);
		server.on(API + "quiz/course/{id}/doExercise", this::doExercise);
		server.on("/order/prepare", this::prepareOrder);
		server.on(API + "order/coupon", this::orderCoupons);
		server.on(API + "order/usecoupon", this::useCoupon);
		server.on(API + "ucenter/coupon", this::myCoupons);
	}

	// ---- courses ----

	/** Courses of a learn area (tag "0" or none: every area) and type, paged. */
	private Object search(Req req) {
		String tag = req.str("tag", "0");
		String face = req.str("face");
		JsonArray rows = Json.filter(store.table("courses"), c -> (face.isEmpty() || face.equals(Json.str(c, "face")))
				&& ("0".equals(tag) || c.getAsJsonArray("areaIds").contains(new JsonPrimitive(tag))));
		JsonArray courses = new JsonArray();
		for (JsonElement e : req.page(rows, 15)) {
			JsonObject c = e.getAsJsonObject();
			courses.add(Json.obj("id", c.get("id"), "title", c.get("title"), "subtitle", c.get("subtitle"),
					"price", c.get("price"), "originPrice", c.get("originPrice"), "smallPicture", c.get("smallPicture"),
					"lessonNum", String.valueOf(lessonsOf(c.get("id").getAsInt()).size()),
					"studentNum", String.valueOf(studentNum(c)), "tags", c.get("tags"), "teacherInfo", teachers(c)));
		}
		return Json.obj("courses", courses);
	}

	private Object detail(Req req) throws BackendServer.ApiError {
		JsonObject c = course(req.integer("id", 0));
		int uid = req.uid();
		JsonObject course = c.deepCopy();
		course.remove("areaIds");
		course.remove("teacherIds");
		course.remove("baseStudentNum");
		course.addProperty("lessonNum", String.valueOf(lessonsOf(c.get("id").getAsInt()).size()));
		course.addProperty("studentNum", String.valueOf(studentNum(c)));
		course.addProperty("isStudent", student(store, uid, c.get("id").getAsInt()) != null);
		course.addProperty("favorited", false);
		course.add("teacherInfo", teachers(c));
		JsonArray free = new JsonArray();
		for (JsonObject lesson : lessonsOf(c.get("id").getAsInt())) {
			if (lesson.get("free").getAsInt() == 1) {
				free.add(lessonJson(lesson, uid));
			}
		}
		course.add("free", free);
		return Json.obj("course", course);
	}

	/** The signed-in user's courses: pinned first (latest pinned on top), then latest joined. */
	private Object learning(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		List<JsonObject> mine = store.where("students", "user_id", uid);
		mine.sort(Comparator.comparingInt((JsonObject s) -> s.get("stick").getAsInt())
				.thenComparingInt(s -> s.get("stick_seq").getAsInt())
				.thenComparingInt(s -> s.get("seq").getAsInt()).reversed());
		JsonArray rows = new JsonArray();
		for (JsonObject s : mine) {
			rows.add(s);
		}
		JsonArray courses = new JsonArray();
		for (JsonElement e : req.page(rows, 20)) {
			JsonObject s = e.getAsJsonObject();
			JsonObject c = store.find("courses", "id", s.get("course_id").getAsString());
			if (c == null) {
				continue;
			}
			int learned = 0;
			List<JsonObject> lessons = lessonsOf(c.get("id").getAsInt());
			for (JsonObject lesson : lessons) {
				JsonObject learn = store.find("learns", "user_id", uid, "lesson_id", lesson.get("id"));
				if (learn != null && "finished".equals(Json.str(learn, "learnStatus"))) {
					learned++;
				}
			}
			courses.add(Json.obj("id", c.get("id"), "title", c.get("title"), "smallPicture", c.get("smallPicture"),
					"lessonNum", lessons.size(), "learnedNum", learned, "stick", s.get("stick"), "isStudent", true));
		}
		return Json.obj("courses", courses);
	}

	private Object stick(Req req, boolean stick) throws BackendServer.ApiError {
		int uid = req.requireUid();
		JsonObject s = student(store, uid, req.integer("courseId", 0));
		if (s == null) {
			throw new BackendServer.ApiError(404, "你还不是该课程的学员");
		}
		int seq = 0;
		for (JsonElement e : store.table("students")) {
			seq = Math.max(seq, e.getAsJsonObject().get("stick_seq").getAsInt());
		}
		s.addProperty("stick", stick ? 1 : 0);
		s.addProperty("stick_seq", stick ? seq + 1 : 0);
		return Json.obj("stick", s.get("stick"));
	}

	// ---- lessons ----

	/** Every lesson of a course with the user's progress, and the progress by lesson id. */
	private Object treeList(Req req) throws BackendServer.ApiError {
		JsonObject c = course(req.integer("courseId", 0));
		int uid = req.uid();
		JsonArray tree = new JsonArray();
		JsonObject statuses = new JsonObject();
		for (JsonObject lesson : lessonsOf(c.get("id").getAsInt())) {
			JsonObject json = lessonJson(lesson, uid);
			tree.add(json);
			if (!Json.str(json, "learnStatus").isEmpty()) {
				statuses.add(lesson.get("id").getAsString(), json.get("learnStatus"));
			}
		}
		return Json.obj("lessonTree", tree, "learnStatuses", statuses);
	}

	/** Free lessons are open to everyone signed in; the others to the course's students. */
	private Object enter(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		JsonObject lesson = lesson(req);
		checkAccess(store, lesson, uid);
		JsonObject json = lessonJson(lesson, uid);
		json.add("mediaParam", Json.obj("vid", lesson.get("alivid")));
		return Json.obj("lesson", json, "learnStatus", json.get("learnStatus"));
	}

	private Object playauth(Req req) throws BackendServer.ApiError {
		String vid = req.str("vid");
		int courseId = req.integer("courseId", 0);
		for (JsonObject lesson : lessonsOf(courseId)) {
			if (vid.equals(Json.str(lesson, "alivid"))) {
				checkAccess(store, lesson, req.uid());
				long expire = System.currentTimeMillis() / 1000 + 3600;
				String auth = Base64.getEncoder().encodeToString((vid + ":" + expire).getBytes(StandardCharsets.UTF_8));
				return Json.obj("playauth", auth, "vid", vid);
			}
		}
		throw new BackendServer.ApiError(404, "视频不存在");
	}

	/** time is the position reached, in seconds; it becomes the lesson's learn time. */
	private Object learnTime(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		JsonObject learn = learn(uid, lesson(req));
		learn.addProperty("learnTime", Math.max(0, req.integer("time", 0)));
		if (!"finished".equals(Json.str(learn, "learnStatus"))) {
			learn.addProperty("learnStatus", "learning");
		}
		return Json.obj("learnStatus", learn.get("learnStatus"), "learnTime", learn.get("learnTime"));
	}

	/** Marks the lesson finished and hands back the course's next video lesson (none after the last). */
	private Object learnFinish(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		JsonObject lesson = lesson(req);
		learn(uid, lesson).addProperty("learnStatus", "finished");
		for (JsonObject next : lessonsOf(lesson.get("courseId").getAsInt())) {
			if ("video".equals(Json.str(next, "type")) && next.get("seq").getAsInt() > lesson.get("seq").getAsInt()) {
				JsonObject json = lessonJson(next, uid);
				json.add("mediaParam", Json.obj("vid", next.get("alivid")));
				return Json.obj("learnStatus", "finished", "nextLearnLesson", json);
			}
		}
		return Json.obj("learnStatus", "finished");
	}

	// ---- homework ----

	/** The course's papers with the user's state: 0 not started, 1 started, 2 handed in. */
	private Object papers(Req req) throws BackendServer.ApiError {
		int courseId = Integer.parseInt(req.var("id"));
		course(courseId);
		int uid = req.uid();
		JsonArray rows = Json.filter(store.table("course_papers"), p -> p.get("courseId").getAsInt() == courseId);
		JsonArray papers = new JsonArray();
		for (JsonElement e : req.page(rows, 20)) {
			JsonObject p = e.getAsJsonObject();
			JsonObject last = uid == 0 ? null : ExerciseRoutes.latest(store, uid, p.get("id").getAsInt());
			int status = last == null ? 0 : last.get("status").getAsInt() == 2 ? 2 : 1;
			papers.add(Json.obj("id", p.get("id"), "title", p.get("title"), "status", status,
					"num", p.getAsJsonArray("timuIds").size()));
		}
		return Json.obj("papers", papers);
	}

	private Object doExercise(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		int pathId = Integer.parseInt(req.var("id"));
		JsonObject paper = store.find("course_papers", "id", String.valueOf(req.integer("paperId", 0)));
		// the app (SchoolPaperFragment) puts the paper's id in the path, not the course's
		if (paper == null || (paper.get("courseId").getAsInt() != pathId && paper.get("id").getAsInt() != pathId)) {
			throw new BackendServer.ApiError(404, "作业不存在");
		}
		int courseId = paper.get("courseId").getAsInt();
		if (student(store, uid, courseId) == null) {
			throw new BackendServer.ApiError(3001, "您还不是学员，请先购买");
		}
		return Json.obj("exercise", ExerciseRoutes.start(store, uid, Json.str(paper, "title"), 7,
				paper.get("id").getAsInt(), paper.getAsJsonArray("timuIds"), 0));
	}

	// ---- orders and coupons ----

	/**
	 * Creates the user's order for a course, unpaid: amount = price less the coupon. A course that
	 * ships goods needs a delivery address. An order of amount 0 is paid at once.
	 */
	private Object prepareOrder(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		JsonObject c = course(req.integer("courseId", 0));
		int courseId = c.get("id").getAsInt();
		if (student(store, uid, courseId) != null) {
			throw new BackendServer.ApiError(2001, "你已购买该课程");
		}
		JsonObject address = new JsonObject();
		String addressParam = req.str("address", "{}");
		if (addressParam.startsWith("{")) {
			address = JsonParser.parseString(addressParam).getAsJsonObject();
		}
		if (c.get("hasAddress").getAsInt() == 1 && (Json.str(address, "name").isEmpty()
				|| Json.str(address, "phone").isEmpty() || Json.str(address, "address").isEmpty())) {
			throw new BackendServer.ApiError(2002, "请填写收货地址");
		}
		double price = Double.parseDouble(Json.str(c, "price"));
		double amount = price;
		int couponId = req.integer("coupon_id", 0);
		if (couponId > 0) {
			JsonObject coupon = ownCoupon(uid, couponId);
			if (!valid(coupon) || !usable(coupon, courseId, price)) {
				throw new BackendServer.ApiError(2003, "优惠券不可用");
			}
			amount = Math.max(0, price - Double.parseDouble(Json.str(coupon, "dec_price")));
		}
		boolean paid = amount <= 0;
		JsonObject order = store.insert("orders", Json.obj("user_id", uid, "course_id", courseId, "amount", amount,
				"pay_type", req.str("payType"), "platform", req.str("platform"), "address", address,
				"coupon_id", couponId, "paid", paid ? 1 : 0, "created", now()));
		String orderSn = "SO" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
				+ String.format(Locale.ROOT, "%06d", order.get("id").getAsInt());
		order.addProperty("order_sn", orderSn);
		if (paid) {
			join(uid, courseId);
		}
		return Json.obj("orderId", order.get("id").getAsString(), "orderSn", orderSn, "paid", paid ? 1 : 0,
				"amount", amount);
	}

	/** The user's valid coupons for a course and price, usable ones first, each with its final price. */
	private Object orderCoupons(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		int courseId = req.integer("course_id", 0);
		double price = Double.parseDouble(req.str("price", "0"));
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : store.table("coupons")) {
			JsonObject coupon = e.getAsJsonObject();
			if (coupon.get("user_id").getAsInt() == uid && valid(coupon)) {
				JsonObject json = couponJson(coupon);
				boolean usable = usable(coupon, courseId, price);
				json.addProperty("is_use", usable ? "ok" : "no");
				json.addProperty("final_price", money(Math.max(0, price - Double.parseDouble(Json.str(coupon, "dec_price")))));
				json.addProperty("status_text", usable ? "可用" : coupon.get("course_id").getAsInt() != 0
						&& coupon.get("course_id").getAsInt() != courseId ? "仅限指定课程" : "未满" + Json.str(coupon, "full_price") + "元");
				list.add(json);
			}
		}
		list.sort(Comparator.comparing((JsonObject j) -> !"ok".equals(Json.str(j, "is_use")))
				.thenComparing(j -> -Double.parseDouble(Json.str(j, "dec_price"))));
		JsonArray coupons = new JsonArray();
		list.forEach(coupons::add);
		return Json.obj("coupon", coupons);
	}

	private Object useCoupon(Req req) throws BackendServer.ApiError {
		int uid = req.requireUid();
		JsonObject coupon = ownCoupon(uid, req.integer("coupon_id", 0));
		if (!valid(coupon)) {
			throw new BackendServer.ApiError(2003, "优惠券不可用");
		}
		coupon.addProperty("used", 1);
		coupon.addProperty("pay_price", req.str("pay_price"));
		coupon.addProperty("use_type", req.str("type"));
		coupon.addProperty("used_time", now());
		return Json.obj("id", coupon.get("id"));
	}

	/** tab "valid": unused and not expired; "expired": no longer usable (expired or used). A guest has none. */
	private Object myCoupons(Req req) {
		int uid = req.uid();
		boolean validTab = !"expired".equals(req.str("tab", "valid"));
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : store.table("coupons")) {
			JsonObject coupon = e.getAsJsonObject();
			if (coupon.get("user_id").getAsInt() == uid && valid(coupon) == validTab) {
				list.add(coupon);
			}
		}
		if ("expAsc".equals(req.str("sort"))) {
			list.sort(Comparator.comparingLong(c -> c.get("expire_time").getAsLong()));
		} else {
			list.sort(Comparator.comparingInt((JsonObject c) -> c.get("id").getAsInt()).reversed());
		}
		JsonArray rows = new JsonArray();
		for (JsonObject coupon : list) {
			JsonObject json = couponJson(coupon);
			json.addProperty("is_use", validTab ? "ok" : "no");
			json.addProperty("status_text", validTab ? "可使用" : coupon.get("used").getAsInt() == 1 ? "已使用" : "已过期");
			rows.add(json);
		}
		return Json.obj("coupon", req.page(rows, 15));
	}

	// ---- helpers ----

	private JsonObject course(int id) throws BackendServer.ApiError {
		JsonObject c = store.find("courses", "id", String.valueOf(id));
		if (c == null) {
			throw new BackendServer.ApiError(404, "课程不存在");
		}
		return c;
	}

	private List<JsonObject> lessonsOf(int courseId) {
		List<JsonObject> list = store.where("lessons", "courseId", courseId);
		list.sort(Comparator.comparingInt(l -> l.get("seq").getAsInt()));
		return list;
	}

	/** A lesson as the app reads it, with the user's learn status and time (seconds). */
	private JsonObject lessonJson(JsonObject lesson, int uid) {
		JsonObject json = lesson.deepCopy();
		JsonObject learn = store.find("learns", "user_id", uid, "lesson_id", lesson.get("id"));
		json.addProperty("learnStatus", learn == null ? "" : Json.str(learn, "learnStatus"));
		json.addProperty("learnTime", learn == null ? 0 : learn.get("learnTime").getAsInt());
		return json;
	}

	/** The lessonId parameter's lesson, which must be of the courseId parameter's course. */
	private JsonObject lesson(Req req) throws BackendServer.ApiError {
		JsonObject lesson = store.find("lessons", "id", String.valueOf(req.integer("lessonId", 0)));
		if (lesson == null || lesson.get("courseId").getAsInt() != req.integer("courseId", 0)) {
			throw new BackendServer.ApiError(404, "课时不存在");
		}
		return lesson;
	}

	/** The user's learn record of the lesson, added when there is none yet. */
	private JsonObject learn(int uid, JsonObject lesson) {
		JsonObject row = store.find("learns", "user_id", uid, "lesson_id", lesson.get("id"));
		if (row == null) {
			row = Json.obj("user_id", uid, "lesson_id", lesson.get("id").getAsInt(), "learnStatus", "learning", "learnTime", 0);
			store.table("learns").add(row);
		}
		return row;
	}

	/** The user's student record of the course (made by a paid order), or null. */
	static JsonObject student(Store store, int uid, int courseId) {
		return store.find("students", "user_id", uid, "course_id", courseId);
	}

	/** Free lessons are open to everyone; the others only to the course's students (code 3001). */
	static void checkAccess(Store store, JsonObject lesson, int uid) throws BackendServer.ApiError {
		if (lesson.get("free").getAsInt() != 1 && student(store, uid, lesson.get("courseId").getAsInt()) == null) {
			throw new BackendServer.ApiError(3001, "你还不是课程学员，请先购买课程");
		}
	}

	private void join(int uid, int courseId) {
		int seq = 0;
		for (JsonElement e : store.table("students")) {
			seq = Math.max(seq, e.getAsJsonObject().get("seq").getAsInt());
		}
		store.table("students").add(Json.obj("user_id", uid, "course_id", courseId, "stick", 0, "stick_seq", 0, "seq", seq + 1));
	}

	private int studentNum(JsonObject c) {
		return c.get("baseStudentNum").getAsInt() + store.where("students", "course_id", c.get("id")).size();
	}

	private JsonArray teachers(JsonObject c) {
		JsonArray list = new JsonArray();
		for (JsonElement id : c.getAsJsonArray("teacherIds")) {
			JsonObject t = store.find("teachers", "id", id.getAsString());
			if (t != null) {
				list.add(t.deepCopy());
			}
		}
		return list;
	}

	private JsonObject ownCoupon(int uid, int couponId) throws BackendServer.ApiError {
		JsonObject coupon = store.find("coupons", "id", String.valueOf(couponId));
		if (coupon == null || coupon.get("user_id").getAsInt() != uid) {
			throw new BackendServer.ApiError(404, "优惠券不存在");
		}
		return coupon;
	}

	private boolean valid(JsonObject coupon) {
		return coupon.get("used").getAsInt() == 0 && coupon.get("expire_time").getAsLong() > System.currentTimeMillis() / 1000;
	}

	/** For this course (or any course) and a price reaching the coupon's threshold. */
	private boolean usable(JsonObject coupon, int courseId, double price) {
		int only = coupon.get("course_id").getAsInt();
		return (only == 0 || only == courseId) && price >= Double.parseDouble(Json.str(coupon, "full_price"));
	}

	private JsonObject couponJson(JsonObject coupon) {
		long expire = coupon.get("expire_time").getAsLong();
		return Json.obj("id", coupon.get("id"), "title", coupon.get("title"), "dec_price", coupon.get("dec_price"),
				"full_price", coupon.get("full_price"), "course_id", coupon.get("course_id"),
				"expire_time_fmt", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(expire * 1000)),
				"keep_expire_time", Math.max(0, expire - System.currentTimeMillis() / 1000));
	}

	private static String money(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
