/*
 * Part of the backend stand-in (see BackendServer): lesson video and short videos (data/video.json).
 * A lesson's homework (lesson/paper: the interview papers named in the lesson's facePaper, with the
 * user's state from InterviewRoutes' face_exercises), short-video categories and lists (paged) with
 * their play counts, category covers (/image/<file> of data/image), and the media files behind the
 * vids (/media/<vid>.mp4: lesson videos and short videos, what the downloader copies and the player
 * plays). A lesson's learn time and finishing it are CourseRoutes'.
 */
package com.belriro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class VideoRoutes implements BackendServer.Routes {

	private static final String API = "/api/v1/";
	/** Size of every served media file, in bytes: at the server's ~1 MB/s a download takes a few seconds and can be paused. */
	private static final int MEDIA_SIZE = 4 * 1024 * 1024;

	@Override
	public void register(BackendServer server) {
		Store store = server.store;
		server.on(API + "lesson/paper", req -> lessonPapers(store, req));
		// A category's cover is a file of data/image, given to the app as a full address on this server.
		server.on(API + "video/cates", req -> {
			JsonArray cates = new JsonArray();
			for (JsonElement e : store.table("small_video_cates")) {
				JsonObject cate = e.getAsJsonObject().deepCopy();
				cate.addProperty("cover_image", server.baseUrl() + Json.str(cate, "cover_image"));
				cates.add(cate);
			}
			return Json.obj("lists", cates);
		});
		server.on("/image/{file}", req -> image(req.var("file")));
		server.on(API + "video/lists", req -> {
			String cate = req.str("cateid");
			JsonArray rows = Json.filter(store.table("small_videos"), v -> cate.isEmpty() || cate.equals(Json.str(v, "cate_id")));
			return Json.obj("lists", req.page(rows, 10), "total", rows.size());
		});
		server.on(API + "video/upatescan", req -> {
			JsonObject video = store.find("small_videos", "id", req.str("id"));
			if (video == null) {
				throw new BackendServer.ApiError(404, "视频不存在");
			}
			video.addProperty("scan_num", video.get("scan_num").getAsInt() + 1);
			return Json.obj("id", video.get("id"), "scan_num", video.get("scan_num"));
		});
		server.on("/media/{file}", req -> media(store, req.var("file")));
	}

	/**
	 * The papers of facePaper ("1" or "1,3"), paged; status per user: "0" to answer (none yet, or the
	 * last was marked invalid), "1" being marked, "2" marked (exerciseId is that answer).
	 */
	private static Object lessonPapers(Store store, Req req) {
		JsonObject user = req.user();
		JsonArray papers = new JsonArray();
		for (String id : req.str("facePaper").split(",")) {
			JsonObject paper = store.find("face_papers", "id", id.trim());
			if (paper == null) {
				continue;
			}
			JsonObject last = null;
			for (JsonElement e : store.table("face_exercises")) {
				JsonObject ex = e.getAsJsonObject();
				if (user != null && Json.str(ex, "user_id").equals(Json.str(user, "id"))
						&& Json.str(ex, "paper_id").equals(Json.str(paper, "id"))
						&& (last == null || ex.get("id").getAsInt() > last.get("id").getAsInt())) {
					last = ex;
				}
			}
			String exStatus = last == null ? "" : Json.str(last, "status");
			String status = "0".equals(exStatus) ? "1" : "1".equals(exStatus) ? "2" : "0";
			papers.add(Json.obj("id", Json.str(paper, "id"), "title", paper.get("title"), "status", status,
					"exerciseId", "2".equals(status) ? Json.str(last, "id") : ""));
		}
		return Json.obj("papers", req.page(papers, 20), "total", papers.size());
	}

	/** A placeholder picture of data/image (a cover). */
	private static Object image(String file) {
		try {
			return new BackendServer.Bytes("image/png", Files.readAllBytes(new File(Store.dataDir(), "image/" + file).toPath()));
		} catch (IOException e) {
			throw new IllegalArgumentException("no image " + file, e);
		}
	}

	/** The lesson or short video whose vid this is, or null. */
	static JsonObject mediaOf(Store store, String vid) {
		JsonObject lesson = store.find("lessons", "alivid", vid);
		return lesson != null ? lesson : store.find("small_videos", "alivid", vid);
	}

	/** The file of a lesson's or short video's vid ("vid0101.mp4"): MEDIA_SIZE bytes made from the vid. */
	private static Object media(Store store, String file) {
		String vid = file.endsWith(".mp4") ? file.substring(0, file.length() - 4) : file;
		if (mediaOf(store, vid) == null) {
			// Not the envelope: a failed HTTP status, so a downloader does not save an error as the file.
			throw new IllegalArgumentException("no media for vid " + vid);
		}
		byte[] data = new byte[MEDIA_SIZE];
		byte[] head = ("\0\0\0\u0018ftypmp42" + vid).getBytes(StandardCharsets.ISO_8859_1);
		for (int i = 0; i < data.length; i++) {
			data[i] = i < head.length ? head[i] : (byte) (i * 31 + vid.hashCode());
		}
		return new BackendServer.Bytes("video/mp4", data);
	}
}
