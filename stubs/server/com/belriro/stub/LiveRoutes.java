/*
 * Part of the backend stand-in (see BackendServer): live classes (data/live.json). The signature
 * for entering a Baijiayun live room: the room is a lesson's liveParam.room_id (CourseRoutes'
 * "lessons"), open to the course's students (or to all for a free lesson); the sign is the MD5 of
 * the sorted entry fields joined as k=v&... followed by &partner_key=KEY. Each sign handed out is
 * kept in "live_signs". Learn time and finish are CourseRoutes', the lesson's courseware (adData)
 * CourseRoutes'.
 */
package com.belriro.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class LiveRoutes implements BackendServer.Routes {

	@Override
	public void register(BackendServer server) {
		Store store = server.store;
		server.on("/lesson/getentersign", req -> enterSign(store, req));
	}

	private static Object enterSign(Store store, Req req) throws BackendServer.ApiError {
		JsonObject user = req.requireUser();
		String userId = Json.str(user, "id");
		String roomId = req.str("room_id");
		JsonObject lesson = liveLesson(store, roomId);
		if (lesson == null) {
			throw new BackendServer.ApiError(404, "直播间不存在");
		}
		CourseRoutes.checkAccess(store, lesson, user.get("id").getAsInt());
		String number = req.str("user_number", userId);
		if (!number.equals(userId)) {
			throw new BackendServer.ApiError(403, "用户信息不符");
		}
		int role = req.integer("user_role", 0);
		if (role != 0) {
			// a student's app may only enter as a student
			throw new BackendServer.ApiError(403, "无权以该身份进入");
		}
		Map<String, String> fields = new TreeMap<>();
		fields.put("room_id", roomId);
		fields.put("user_number", number);
		fields.put("user_name", req.str("user_name", Json.str(user, "nickname")));
		fields.put("user_role", String.valueOf(role));
		fields.put("user_avatar", req.str("user_avatar", Json.str(user, "avatar")));
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		text.append("partner_key=").append(Json.str(store.table("live_partner").get(0).getAsJsonObject(), "partner_key"));
		String sign = md5(text.toString());
		JsonObject data = new JsonObject();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			data.addProperty(e.getKey(), e.getValue());
		}
		data.addProperty("sign", sign);
		store.insert("live_signs", Json.obj("user_id", user.get("id").getAsInt(), "room_id", roomId,
				"lesson_id", lesson.get("id").getAsInt(), "sign", sign, "time", System.currentTimeMillis() / 1000));
		return data;
	}

	/** The Baijiayun live lesson whose liveParam.room_id is roomId, or null. */
	private static JsonObject liveLesson(Store store, String roomId) {
		if (roomId.isEmpty()) {
			return null;
		}
		for (JsonElement e : store.table("lessons")) {
			JsonObject lesson = e.getAsJsonObject();
			JsonElement param = lesson.get("liveParam");
			if ("baijiayun".equals(Json.str(lesson, "platform")) && param != null && param.isJsonObject()
					&& roomId.equals(Json.str(param.getAsJsonObject(), "room_id"))) {
				return lesson;
			}
		}
		return null;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
