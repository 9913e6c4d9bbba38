/*
 * Part of the backend stand-in (see BackendServer): settings and the signed-in user.
 */
package com.belriro.stub;

import com.google.gson.JsonObject;

import java.util.Random;

public class AccountRoutes implements BackendServer.Routes {

	@Override
	public void register(BackendServer server) {
		Store store = server.store;
		server.on("/api/v1/setting/index", req -> store.table("settings").get(0));
		// An empty token tells the app it is signed out.
		server.on("/api/v1/user/token", req -> {
			JsonObject user = req.user();
			if (user == null) {
				return Json.obj("token", "");
			}
			return Json.obj("token", req.token, "user", publicUser(user),
					"invite", store.table("invite").get(0));
		});
		server.on("/api/v1/user/getvip", req -> {
			JsonObject user = req.requireUser();
			return Json.obj("info", Json.obj("is_vip", user.get("is_vip"), "free_view_num", user.get("free_view_num")));
		});
		registerLogin(server);
		registerArea(server);
	}

	private void registerLogin(BackendServer server) {
		Store store = server.store;
		// The SMS stand-in: the code it "sends" is kept in table sms_codes and written to the log.
		server.on("/api/v1/sms/send", req -> {
			String mobile = req.str("mobile");
			if (mobile.length() != 11) {
				throw new BackendServer.ApiError(2002, "手机号格式不正确");
			}
			String code = String.format("%04d", new Random().nextInt(10000));
			JsonObject row = store.find("sms_codes", "mobile", mobile);
			if (row == null) {
				row = Json.obj("mobile", mobile);
				store.table("sms_codes").add(row);
			}
			row.addProperty("code", code);
			System.out.println("SMS to " + mobile + ": code " + code);
			return null;
		});
		server.on("/api/v1/user/login", req -> {
			JsonObject user = store.find("users", "mobile", req.str("mobile"));
			if (user == null || !Json.str(user, "password").equals(req.str("password"))) {
				throw new BackendServer.ApiError(2001, "手机号或密码错误");
			}
			return Json.obj("token", store.newToken(user), "user", publicUser(user));
		});
		// A code login signs up a new phone number; its learn area is still to be chosen ("0"), its tabs are the first exam type's.
		server.on("/api/v1/user/smslogin", req -> {
			String mobile = req.str("mobile");
			JsonObject sent = store.find("sms_codes", "mobile", mobile);
			if (sent == null || !Json.str(sent, "code").equals(req.str("code"))) {
				throw new BackendServer.ApiError(2003, "验证码错误");
			}
			store.table("sms_codes").remove(sent);
			JsonObject user = store.find("users", "mobile", mobile);
			if (user == null) {
				user = store.insert("users", Json.obj("mobile", mobile, "password", "", "nickname", "用户" + mobile.substring(7),
						"avatar", "", "menu", Json.str(store.table("exam_types").get(0).getAsJsonObject(), "menu"), "area_id", "0", "area_name", "", "is_vip", 0, "free_view_num", 3));
			}
			return Json.obj("token", store.newToken(user), "user", publicUser(user));
		});
		server.on("/page/agreement", req -> new BackendServer.Page("<html><body><h3>用户协议</h3><p>使用本应用即表示同意本协议。</p></body></html>"));
		server.on("/page/privacy", req -> new BackendServer.Page("<html><body><h3>隐私政策</h3><p>我们只保存登录所需的手机号。</p></body></html>"));
		server.on("/page/shop", req -> new BackendServer.Page("<html><body><h3>书店</h3><p>教材与讲义即将上架。</p></body></html>"));
	}

	/** Exam types, their areas, and the user's learn area (which also sets the user's tabs: its exam type's menu). */
	private void registerArea(BackendServer server) {
		Store store = server.store;
		server.on("/api/v1/quiz/index", req -> Json.obj("list", store.table("exam_types")));
		server.on("/api/v1/quiz/{cate}/area", req -> Json.obj("list",
				Json.filter(store.table("areas"), area -> Json.str(area, "cate").equals(req.var("cate")))));
		server.on("/api/v1/quiz/area/{id}", req -> {
			JsonObject user = req.requireUser();
			JsonObject area = store.find("areas", "id", req.var("id"));
			if (area == null) {
				throw new BackendServer.ApiError(2004, "地区不存在");
			}
			user.addProperty("area_id", Json.str(area, "id"));
			user.addProperty("area_name", Json.str(area, "title"));
			user.addProperty("menu", Json.str(store.find("exam_types", "id", Json.str(area, "cate")), "menu"));
			return null;
		});
	}

	/** The user as the app sees it: no password. */
	static JsonObject publicUser(JsonObject user) {
		JsonObject copy = user.deepCopy();
		copy.remove("password");
		return copy;
	}
}
