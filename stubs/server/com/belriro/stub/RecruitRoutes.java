/*
 * Part of the backend stand-in (see BackendServer): recruitment articles, positions, "my positions"
 * and the resume (MOBILE base: /api/v1/radar/...), and the position server's own paths (POSITION
 * base: /api/v1/home, /api/v1/search, /api/v1/search/filter, /api/v1/area, /api/v1/position/{id}),
 * which answer code 200 on success as the app expects of that server. The match of a position is
 * computed from the user's saved resume against the position's requirements.
 */
package com.belriro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RecruitRoutes implements BackendServer.Routes {

	private static final int ARTICLE_PAGE = 15;
	private static final List<String> EDU = Arrays.asList("大专", "本科", "硕士研究生", "博士研究生");
	private static final List<String> DEGREE = Arrays.asList("无", "学士", "硕士", "博士");
	/** The resume's shown fields, for its completion percentage. */
	private static final String[] RESUME_FIELDS = {"areaid", "birthday", "gender", "nation", "placeOfDomicile",
			"political", "education", "educationStyle", "degree", "graduate", "graduateTime", "school", "major",
			"cert", "workExperience", "work", "jcxm"};

	private Store store;
	private String base;

	@Override
	public void register(BackendServer server) {
		store = server.store;
		base = server.baseUrl();

		server.on("/api/v1/radar/getcate", req -> Json.obj("lists", store.table("radar_cates")));
		server.on("/api/v1/radar/getarea", req -> Json.obj("arealist", store.table("radar_areas")));
		server.on("/api/v1/radar/getuserarea", req -> {
			JsonObject user = req.user();
			JsonObject area = user == null ? null : store.find("radar_user_areas", "user_id", Json.str(user, "id"));
			return area == null ? Json.obj() : Json.obj("area", Json.obj("json_str", Json.str(area, "json_str")));
		});
		server.on("/api/v1/radar/togglearea", this::toggleArea);
		server.on("/api/v1/radar/articlelists", this::articleList);
		server.on("/api/v1/radar/article/detail", this::articleDetail);
		server.on("/api/v1/radar/postlists", this::positionList);
		server.on("/api/v1/radar/addjob", this::addJob);
		server.on("/api/v1/radar/joblist", this::jobList);
		server.on("/api/v1/radar/removejob", this::removeJob);
		server.on("/api/v1/radar/matchdetail", this::matchDetail);
		server.on("/api/v1/radar/jobdiffdetail", this::jobDiffDetail);
		server.on("/api/v1/radar/jobdetail", this::jobDetail);
		server.on("/api/v1/radar/getintro", req -> {
			JsonObject resume = resume(req.requireUser());
			JsonObject data = Json.obj("final_percent", percent(resume));
			if (resume != null) {
				data.add("intro", Json.obj("json_str", resume.toString()));
			}
			return data;
		});
		server.on("/api/v1/radar/saveintro", this::saveIntro);
		server.on("/api/v1/radar/sys/school", req -> names(req, "radar_colleges", "sname", "colleges"));
		server.on("/api/v1/radar/sys/major", req -> names(req, "radar_majors", "mname", "majors"));
		server.on("/api/v1/radar/sys/cert", req -> names(req, "radar_certs", "cname", "cert"));

		server.on("/api/v1/home", req -> ok(Json.obj("version", "1", "provinces", provinces())));
		server.on("/api/v1/area", req -> {
			JsonObject province = store.find("radar_areas", "id", req.str("province_id"));
			return ok(Json.obj("areas", province == null ? new JsonArray() : province.getAsJsonArray("sub")));
		});
		server.on("/api/v1/search/filter", req -> {
			JsonObject data = new JsonObject();
			for (String type : new String[]{"grade", "zzmm", "workyear"}) {
				JsonArray items = new JsonArray();
				for (JsonObject row : rows("position_filters")) {
					if (type.equals(Json.str(row, "type"))) {
						items.add(Json.obj("name", Json.str(row, "name")));
					}
				}
				data.add(type, items);
			}
			return ok(data);
		});
		server.on("/api/v1/search", req -> {
			JsonArray found = filterPositions(req, req.user());
			String keyword = req.str("keyword");
			JsonArray lists = Json.filter(found, p -> keyword.isEmpty() || Json.str(p, "zwxx_job_title").contains(keyword)
					|| Json.str(p, "zwxx_work_units").contains(keyword));
			return ok(Json.obj("lists", req.page(lists, 20),
					"total", lists.size()));
		});
		server.on("/api/v1/position/{id}", req -> {
			JsonObject position = store.find("radar_positions", "id", req.var("id"));
			if (position == null) {
				throw new BackendServer.ApiError(404, "职位不存在");
			}
			return ok(Json.obj("position", positionView(position, req.user())));
		});
	}

	/** The position server's success envelope: code 200 with the data. */
	private static Object ok(JsonObject data) throws BackendServer.ApiError {
		throw new BackendServer.ApiError(200, "", data);
	}

	// ------------------------------------------------------------------ areas and articles

	private Object toggleArea(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		JsonArray areas;
		try {
			areas = JsonParser.parseString(req.str("json", "[]")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new BackendServer.ApiError(400, "地区格式不正确");
		}
		if (areas.size() > 5) {
			throw new BackendServer.ApiError(400, "最多同时选择5个地区");
		}
		JsonObject row = store.find("radar_user_areas", "user_id", Json.str(user, "id"));
		if (row == null) {
			row = Json.obj("user_id", Json.str(user, "id"));
			store.table("radar_user_areas").add(row);
		}
		row.addProperty("json_str", areas.toString());
		return Json.obj("result", 0);
	}

	/** The signed-in user's chosen areas ({id, name, level}), empty without one. */
	private JsonArray userAreas(JsonObject user) {
		JsonObject row = user == null ? null : store.find("radar_user_areas", "user_id", Json.str(user, "id"));
		return row == null ? new JsonArray() : JsonParser.parseString(Json.str(row, "json_str")).getAsJsonArray();
	}

	private Object articleList(Req req) {
		JsonObject user = req.user();
		JsonArray areas = userAreas(user);
		Set<String> cates = idSet(req.str("examtype"));
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject article : rows("recruit_articles")) {
			if ((cates.isEmpty() || cates.contains(Json.str(article, "cate_id"))) && inAreas(article, areas)) {
				found.add(article);
			}
		}
		found.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
		JsonObject resume = user == null ? null : resume(user);
		JsonArray rows = new JsonArray();
		found.forEach(rows::add);
		JsonArray lists = new JsonArray();
		// a fixed page size, whatever size is sent
		for (JsonElement e : Json.page(rows, req.integer("page", 1), ARTICLE_PAGE)) {
			JsonObject article = e.getAsJsonObject();
			int matched = 0;
			if (resume != null) {
				for (JsonObject position : store.where("radar_positions", "aid", article.get("id"))) {
					if (matchPercent(match(position, resume)) == 100) {
						matched++;
					}
				}
			}
			lists.add(Json.obj("id", Json.str(article, "id"), "title", Json.str(article, "title"),
					"join_date", Json.str(article, "join_date"), "join_status", article.get("join_status"),
					"tags", Json.str(article, "tags"), "match_num", matched, "match_status", matched > 0 ? 1 : 0));
		}
		return Json.obj("lists", lists);
	}

	/** A level 0 area matches the article's province, a level 1 area its city; no areas match all. */
	private static boolean inAreas(JsonObject article, JsonArray areas) {
		if (areas.size() == 0) {
			return true;
		}
		for (JsonElement e : areas) {
			JsonObject area = e.getAsJsonObject();
			String field = Json.str(area, "level").equals("0") ? "province_id" : "city_id";
			if (Json.str(area, "id").equals(Json.str(article, field))) {
				return true;
			}
		}
		return false;
	}

	private Object articleDetail(Req req) throws BackendServer.ApiError {
		JsonObject article = store.find("recruit_articles", "id", req.str("id"));
		if (article == null) {
			throw new BackendServer.ApiError(404, "资讯不存在");
		}
		article.addProperty("view", article.get("view").getAsInt() + 1);
		JsonObject cate = store.find("radar_cates", "id", Json.str(article, "cate_id"));
		String id = Json.str(article, "id");
		return Json.obj("article", Json.obj("id", id, "title", Json.str(article, "title"),
				"about", Json.str(article, "about"), "body", Json.str(article, "body").replace("{base}", base),
				"shareUrl", base + "share/article/" + id,
				"work", Json.obj("work_num", store.where("radar_positions", "aid", id).size(), "work_cate", cate == null ? "" : Json.str(cate, "name"),
						"view", article.get("view"))));
	}

	// ------------------------------------------------------------------ positions

	/** Positions (as the app sees them) passing the filters sent: aid, edu, politics, pwork, major, city_ids. */
	private JsonArray filterPositions(Req req, JsonObject user) {
		String aid = req.str("aid");
		String edu = req.str("edu");
		String politics = req.str("politics");
		String pwork = req.str("pwork");
		String major = req.str("major");
		String[] cityIds = req.str("city_ids").split(",");
		JsonArray list = new JsonArray();
		for (JsonObject p : rows("radar_positions")) {
			boolean pass = (aid.isEmpty() || aid.equals(Json.str(p, "aid")))
					&& (edu.isEmpty() || ranked(EDU, Json.str(p, "edu"), edu))
					&& (politics.isEmpty() || politicsOk(Json.str(p, "politics"), politics))
					&& (pwork.isEmpty() || years(pwork) >= p.get("work_years").getAsInt())
					&& (major.isEmpty() || majorOk(Json.str(p, "major"), major))
					&& (cityIds[0].isEmpty() || cityIds[0].equals("0") || cityIds[0].equals(Json.str(p, "province_id")))
					&& (cityIds.length < 2 || cityIds[1].equals(Json.str(p, "city_id")));
			if (pass) {
				list.add(positionView(p, user));
			}
		}
		return list;
	}

	private Object positionList(Req req) {
		JsonObject user = req.user();
		JsonArray lists = req.page(filterPositions(req, user), 20);
		return Json.obj("lists", lists, "jobdiff_count", user == null ? 0 : jobsOf(user).size());
	}

	/** A position with its place, article, whether the user added it and the match with the user's resume. */
	private JsonObject positionView(JsonObject p, JsonObject user) {
		JsonObject view = p.deepCopy();
		String id = Json.str(p, "id");
		JsonObject article = store.find("recruit_articles", "id", Json.str(p, "aid"));
		JsonObject cate = article == null ? null : store.find("radar_cates", "id", Json.str(article, "cate_id"));
		view.addProperty("post_id", id);
		view.addProperty("zwxx_registration_region", region(p));
		view.addProperty("grtj_education", Json.str(p, "edu"));
		view.addProperty("grtj_major", Json.str(p, "major"));
		view.addProperty("exam_type", cate == null ? "" : Json.str(cate, "name"));
		view.addProperty("title", article == null ? "" : Json.str(article, "title"));
		view.addProperty("join_desc", article == null ? "" : joinDesc(article.get("join_status").getAsInt()));
		view.addProperty("is_addjob", user != null && findJob(user, id) != null ? 1 : 0);
		JsonObject resume = user == null ? null : resume(user);
		if (resume == null) {
			view.addProperty("match_percent", 0);
			view.addProperty("match_percent_code", "");
			view.addProperty("match_percent_desc", "完善简历查看匹配度");
		} else {
			int percent = matchPercent(match(p, resume));
			view.addProperty("match_percent", percent);
			view.addProperty("match_percent_code", String.valueOf(percent));
			view.addProperty("match_percent_desc", percent == 100 ? "完全匹配" : "匹配度" + percent + "%");
		}
		return view;
	}

	private static String joinDesc(int status) {
		return status == 1 ? "正在报名" : status == 2 ? "即将报名" : "报名结束";
	}

	private String region(JsonObject p) {
		JsonObject province = store.find("radar_areas", "id", Json.str(p, "province_id"));
		if (province == null) {
			return "";
		}
		for (JsonElement e : province.getAsJsonArray("sub")) {
			if (Json.str(e.getAsJsonObject(), "id").equals(Json.str(p, "city_id"))) {
				return Json.str(province, "name") + Json.str(e.getAsJsonObject(), "name");
			}
		}
		return Json.str(province, "name");
	}

	private Object jobDetail(Req req) throws BackendServer.ApiError {
		JsonObject p = store.find("radar_positions", "id", req.str("post_id"));
		if (p == null) {
			throw new BackendServer.ApiError(404, "职位不存在");
		}
		JsonObject view = positionView(p, req.user());
		JsonArray zwyq = new JsonArray();
		zwyq.add(key("招录单位", Json.str(p, "zwxx_work_units")));
		zwyq.add(key("职位名称", Json.str(p, "zwxx_job_title")));
		zwyq.add(key("招录人数", Json.str(p, "zwxx_job_num") + "人"));
		zwyq.add(key("工作地点", Json.str(view, "zwxx_registration_region")));
		zwyq.add(key("考试类别", Json.str(view, "exam_type")));
		zwyq.add(key("职位简介", Json.str(p, "zwxx_job_desc")));
		zwyq.add(key("备注", Json.str(p, "bz").isEmpty() ? "无" : Json.str(p, "bz")));
		JsonArray grtj = new JsonArray();
		for (JsonObject row : match(p, null)) {
			grtj.add(key(Json.str(row, "name"), Json.str(row, "post")));
		}
		JsonObject ad = rows("radar_ads").isEmpty() ? new JsonObject() : rows("radar_ads").get(0).deepCopy();
		ad.addProperty("url", Json.str(ad, "url").replace("{base}", base));
		return Json.obj("detail", Json.obj("shareUrl", base + "share/position/" + Json.str(p, "id"), "grtj", grtj, "zwyq", zwyq),
				"ad", ad, "match_data", view);
	}

	private static JsonObject key(String field, String value) {
		return Json.obj("field", field, "value", value);
	}

	// ------------------------------------------------------------------ my positions

	private List<JsonObject> jobsOf(JsonObject user) {
		return store.where("radar_user_jobs", "user_id", Json.str(user, "id"));
	}

	private JsonObject findJob(JsonObject user, String postId) {
		return store.find("radar_user_jobs", "user_id", Json.str(user, "id"), "post_id", postId);
	}

	private Object addJob(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		JsonObject p = store.find("radar_positions", "id", req.str("post_id"));
		if (p == null) {
			throw new BackendServer.ApiError(404, "职位不存在");
		}
		if (findJob(user, Json.str(p, "id")) != null) {
			throw new BackendServer.ApiError(400, "该职位已加入对比");
		}
		store.insert("radar_user_jobs", Json.obj("user_id", Json.str(user, "id"), "post_id", Json.str(p, "id"), "aid", Json.str(p, "aid")));
		return Json.obj("result", 0, "jobdiff_count", jobsOf(user).size());
	}

	/** Newest first; each row's id is the record's (what comparison takes), post_id the position's. */
	private Object jobList(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		List<JsonObject> jobs = jobsOf(user);
		JsonArray lists = new JsonArray();
		for (int i = jobs.size() - 1; i >= 0; i--) {
			JsonObject p = store.find("radar_positions", "id", Json.str(jobs.get(i), "post_id"));
			if (p != null) {
				JsonObject view = positionView(p, user);
				view.addProperty("id", Json.str(jobs.get(i), "id"));
				lists.add(view);
			}
		}
		return Json.obj("lists", req.page(lists, 20));
	}

	private Object removeJob(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		Set<String> ids = idSet(req.str("post_ids"));
		JsonArray table = store.table("radar_user_jobs");
		int removed = 0;
		for (int i = table.size() - 1; i >= 0; i--) {
			JsonObject job = table.get(i).getAsJsonObject();
			if (Json.str(job, "user_id").equals(Json.str(user, "id")) && ids.contains(Json.str(job, "post_id"))) {
				table.remove(i);
				removed++;
			}
		}
		return Json.obj("result", 0, "removed", removed);
	}

	private Object matchDetail(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		JsonObject p = store.find("radar_positions", "id", req.str("pid"));
		if (p == null) {
			throw new BackendServer.ApiError(404, "职位不存在");
		}
		JsonArray rows = new JsonArray();
		List<JsonObject> match = match(p, resume(user));
		match.forEach(rows::add);
		return Json.obj("detail_info", Json.obj("match_percent", matchPercent(match), "detail", rows));
	}

	/** One column per chosen record: entry 0 the header (corner label, position name), then the rows. */
	private Object jobDiffDetail(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		JsonObject resume = resume(user);
		JsonArray lists = new JsonArray();
		for (String id : idSet(req.str("ids"))) {
			JsonObject job = store.find("radar_user_jobs", "id", id);
			JsonObject p = job == null || !Json.str(job, "user_id").equals(Json.str(user, "id")) ? null
					: store.find("radar_positions", "id", Json.str(job, "post_id"));
			if (p == null) {
				continue;
			}
			JsonObject view = positionView(p, user);
			JsonArray column = new JsonArray();
			column.add(key("职位", Json.str(p, "zwxx_job_title")));
			column.add(key("招录单位", Json.str(p, "zwxx_work_units")));
			column.add(key("招录人数", Json.str(p, "zwxx_job_num")));
			column.add(key("工作地点", Json.str(view, "zwxx_registration_region")));
			column.add(key("考试类别", Json.str(view, "exam_type")));
			for (JsonObject row : match(p, null)) {
				column.add(key(Json.str(row, "name"), Json.str(row, "post")));
			}
			column.add(key("匹配度", resume == null ? "-" : Json.str(view, "match_percent") + "%"));
			lists.add(column);
		}
		if (lists.size() < 2) {
			throw new BackendServer.ApiError(400, "请至少选择2个职位");
		}
		if (lists.size() > 5) {
			throw new BackendServer.ApiError(400, "最多选择5个职位");
		}
		return Json.obj("lists", lists);
	}

	// ------------------------------------------------------------------ resume and matching

	private JsonObject resume(JsonObject user) {
		JsonObject row = store.find("radar_resumes", "user_id", Json.str(user, "id"));
		return row == null ? null : JsonParser.parseString(Json.str(row, "json_str")).getAsJsonObject();
	}

	private static int percent(JsonObject resume) {
		if (resume == null) {
			return 0;
		}
		int filled = 0;
		for (String field : RESUME_FIELDS) {
			if (!Json.str(resume, field).trim().isEmpty()) {
				filled++;
			}
		}
		return Math.round(filled * 100f / RESUME_FIELDS.length);
	}

	private Object saveIntro(Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		JsonObject resume;
		try {
			resume = JsonParser.parseString(req.str("json", "{}")).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new BackendServer.ApiError(400, "简历格式不正确");
		}
		if (Json.str(resume, "areaid").isEmpty()) {
			throw new BackendServer.ApiError(400, "请选择报考地区");
		}
		if (Json.str(resume, "education").isEmpty()) {
			throw new BackendServer.ApiError(400, "请选最高学历");
		}
		if (Json.str(resume, "birthday").isEmpty()) {
			throw new BackendServer.ApiError(400, "请选出生日期");
		}
		JsonObject row = store.find("radar_resumes", "user_id", Json.str(user, "id"));
		if (row == null) {
			row = Json.obj("user_id", Json.str(user, "id"));
			store.table("radar_resumes").add(row);
		}
		row.addProperty("json_str", resume.toString());
		return Json.obj("final_percent", percent(resume));
	}

	/**
	 * The position's requirements as rows {name, post, self_info, status}: post the requirement,
	 * self_info the resume's value ("-" when empty), status 1 when the resume meets it. A null
	 * resume gives the requirements alone.
	 */
	private static List<JsonObject> match(JsonObject p, JsonObject resume) {
		String age = "";
		String birthday = resume == null ? "" : Json.str(resume, "birthday");
		int maxAge = p.get("max_age").getAsInt();
		boolean ageOk = false;
		try {
			int years = Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
			age = years + "周岁";
			ageOk = years <= maxAge;
		} catch (RuntimeException e) {
			// no birthday
		}
		int work = p.get("work_years").getAsInt();
		String workExperience = value(resume, "workExperience");
		List<JsonObject> rows = new ArrayList<>();
		rows.add(row("学历", Json.str(p, "edu"), value(resume, "education"), ranked(EDU, Json.str(p, "edu"), value(resume, "education"))));
		rows.add(row("学位", Json.str(p, "degree"), value(resume, "degree"), ranked(DEGREE, Json.str(p, "degree"), value(resume, "degree"))));
		rows.add(row("专业", Json.str(p, "major"), value(resume, "major"), majorOk(Json.str(p, "major"), value(resume, "major"))));
		rows.add(row("政治面貌", Json.str(p, "politics"), value(resume, "political"), politicsOk(Json.str(p, "politics"), value(resume, "political"))));
		rows.add(row("基层工作年限", work == 0 ? "不限" : work + "年", workExperience,
				work == 0 || (!workExperience.isEmpty() && years(workExperience) >= work)));
		rows.add(row("年龄", maxAge + "周岁以下", age, ageOk));
		String hukou = Json.str(p, "hukou");
		String domicile = value(resume, "placeOfDomicile");
		rows.add(row("户籍", hukou, domicile, "不限".equals(hukou) || (!domicile.isEmpty() && domicile.contains(hukou))));
		return rows;
	}

	private static String value(JsonObject resume, String field) {
		return resume == null ? "" : Json.str(resume, field).trim();
	}

	private static JsonObject row(String name, String post, String self, boolean ok) {
		return Json.obj("name", name, "post", post, "self_info", self.isEmpty() ? "-" : self, "status", ok ? 1 : 0);
	}

	private static int matchPercent(List<JsonObject> rows) {
		int met = 0;
		for (JsonObject row : rows) {
			met += row.get("status").getAsInt();
		}
		return Math.round(met * 100f / rows.size());
	}

	/** "不限", "X" (exactly X) or "X及以上" (X or higher on the scale). */
	private static boolean ranked(List<String> scale, String requirement, String value) {
		if (requirement.isEmpty() || "不限".equals(requirement)) {
			return true;
		}
		if (value.isEmpty()) {
			return false;
		}
		if (requirement.endsWith("及以上")) {
			String least = requirement.substring(0, requirement.length() - 3);
			return scale.indexOf(value) >= 0 && scale.indexOf(value) >= scale.indexOf(least);
		}
		return requirement.equals(value);
	}

	private static boolean majorOk(String requirement, String value) {
		if (requirement.isEmpty() || "不限".equals(requirement)) {
			return true;
		}
		if (value.isEmpty()) {
			return false;
		}
		for (String major : requirement.split(",")) {
			if (value.contains(major) || major.contains(value)) {
				return true;
			}
		}
		return false;
	}

	private static boolean politicsOk(String requirement, String value) {
		return requirement.isEmpty() || "不限".equals(requirement) || (!value.isEmpty() && requirement.contains(value));
	}

	/** "无" 0, "2年" 2, "5年及以上" 5. */
	private static int years(String text) {
		String digits = text.replaceAll("\\D.*$", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	// ------------------------------------------------------------------ helpers

	/** Names matching the search text in the field, paged: {key: [{id, field}]}. */
	private Object names(Req req, String table, String field, String key) {
		String search = req.str(field).trim();
		JsonArray found = Json.filter(store.table(table), row -> Json.str(row, field).contains(search));
		return Json.obj(key, req.page(found, 30));
	}

	/** Provinces for the position server: radar areas without the nationwide entry, has_child "1"/"0". */
	private JsonArray provinces() {
		JsonArray list = new JsonArray();
		for (JsonObject area : rows("radar_areas")) {
			if (!"国家".equals(Json.str(area, "name"))) {
				list.add(Json.obj("id", Json.str(area, "id"), "name", Json.str(area, "name"),
						"has_child", area.getAsJsonArray("sub").size() > 0 ? "1" : "0"));
			}
		}
		return list;
	}

	private List<JsonObject> rows(String table) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : store.table(table)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** "3,7," -> {3, 7}, keeping order. */
	private static Set<String> idSet(String ids) {
		Set<String> set = new LinkedHashSet<>();
		for (String id : ids.split(",")) {
			if (!id.trim().isEmpty()) {
				set.add(id.trim());
			}
		}
		return set;
	}
}
