/*
 * Converts video-related server JSON into app entities and into beans for the Aliyun player and
 * downloader. Short-video lists come out either as VideoInfo or copied field by field into
 * AliyunVideoListBean entries. The "lessonTree" array feeds both the live chapter list and the
 * Aliyun download list. The download list is merged with stored download records through
 * getDbAliyunDownloadMediaInfo. getAuthInfo maps a whole response to StsAuthInfo, and no state is
 * kept between calls.
 */
package com.belriro.parse;

import android.text.TextUtils;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;
import com.aliyun.player.aliyunplayerbase.bean.AliyunVideoListBean;
import com.google.gson.Gson;
import com.belriro.entity.DownloadChapterInfo;
import com.belriro.entity.StsAuthInfo;
import com.belriro.entity.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小视频解析
 */
public class VideoHandler {
	
	public static List<VideoInfo> getSmallVideoList(JSONObject json) {
		List<VideoInfo> mVideoList = new ArrayList<>();
		JSONArray jsonArray = json.optJSONArray("lists");
		
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				String videoStr = jsonArray.optString(i);
				VideoInfo videoInfo = new Gson().fromJson(videoStr, VideoInfo.class);
				mVideoList.add(videoInfo);
			}
		}
		
		return mVideoList;
	}
	
	/**
	 * 阿里云视频播放的
	 */
	public static List<AliyunVideoListBean.VideoDataBean.VideoListBean> getAliVideoList(JSONObject json) {
		// Each item is parsed to VideoInfo first and then copied into the player bean. The censor
		// status is fixed to "success", and the cover image serves as both the first frame and the
		// cover.
		List<AliyunVideoListBean.VideoDataBean.VideoListBean> mVideoList = new ArrayList<>();
		JSONArray jsonArray = json.optJSONArray("lists");
		
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				String videoStr = jsonArray.optString(i);
				VideoInfo videoInfo = new Gson().fromJson(videoStr, VideoInfo.class);
				AliyunVideoListBean.VideoDataBean.VideoListBean videoListBean = new AliyunVideoListBean.VideoDataBean.VideoListBean();
				videoListBean.setVideoId(videoInfo.getAlivid());
				videoListBean.setId(videoInfo.getId());
				videoListBean.setCensorStatus("success");
				videoListBean.setFirstFrameUrl(videoInfo.getCover_image());
				videoListBean.setCoverUrl(videoInfo.getCover_image());
				videoListBean.setTitle(videoInfo.getTitle());
				videoListBean.setCover_avator(videoInfo.getCover_avator());
				videoListBean.setNickname(videoInfo.getNickname());
				videoListBean.setScan_num(videoInfo.getScan_num());
				mVideoList.add(videoListBean);
			}
		}
		
		return mVideoList;
	}
	
	/**
	 * Keeps only lessons whose "liveParam" has a non-empty "token", storing "roomId" as the vid.
	 * getJSONObject throws on an element that is not an object, and the catch then ends the loop,
	 * returning the chapters gathered so far.
	 */
	public static List<DownloadChapterInfo> getDownloadChapterInfoList(JSONObject json) {
		List<DownloadChapterInfo> mList = new ArrayList<>();
		
		JSONArray jsonArray = json.optJSONArray("lessonTree");
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject != null) {
						DownloadChapterInfo info = new DownloadChapterInfo();
						info.setCourseId(jsonObject.optInt("courseId"));
						info.setPlatform(jsonObject.optString("platform"));
						info.setTitle(jsonObject.optString("title"));
						JSONObject liveParams = jsonObject.optJSONObject("liveParam");
						if (liveParams != null) {
							info.setToken(liveParams.optString("token"));
							info.setVid(liveParams.optString("roomId"));
							
							if (!TextUtils.isEmpty(info.getToken())) {
								mList.add(info);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return mList;
	}
	
	/**
	 * A null argument gives null. Otherwise the whole object is re-serialized and mapped by Gson.
	 */
	public static StsAuthInfo getAuthInfo(JSONObject json) {
		if(json != null) {
			return new Gson().fromJson(json.toString(), StsAuthInfo.class);
		}
		
		return null;
	}
	
	/**
	 * 阿里云视频下载
	 */
	public static List<AliyunDownloadMediaInfo> getDownloadMediaInfoList(JSONObject json, List<AliyunDownloadMediaInfo> dbList, String coverUrl) {
		// Builds one download entry per lesson, with "alivid" as the vid and "courseId" as the
		// tvId, all sharing the given coverUrl. When a stored record matches, that record replaces
		// the new entry so its saved state carries over. An element that is not an object stops
		// parsing and returns what was built.
		List<AliyunDownloadMediaInfo> mList = new ArrayList<>();
		
		JSONArray jsonArray = json.optJSONArray("lessonTree");
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject != null) {
						AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
						info.setVid(jsonObject.optString("alivid"));
						info.setTitle(jsonObject.optString("title"));
						info.setTvId(jsonObject.optString("courseId"));
						
						info.setCoverUrl(coverUrl);
						
						// 已有下载记录时优先使用记录中的信息
						if ((dbList != null) && !dbList.isEmpty()) {
							AliyunDownloadMediaInfo dbInfo = getDbAliyunDownloadMediaInfo(info, dbList);
							if (dbInfo != null) {
								mList.add(dbInfo);
							} else {
								mList.add(info);
							}
						} else {
							mList.add(info);
						}
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return mList;
	}
	
	/**
	 * Returns the first non-null record whose vid and tvId both equal the entry's, or null when
	 * none match.
	 */
	private static AliyunDownloadMediaInfo getDbAliyunDownloadMediaInfo(AliyunDownloadMediaInfo info, List<AliyunDownloadMediaInfo> dbList) {
		for (int i = 0; i < dbList.size(); i++) {
			AliyunDownloadMediaInfo record = dbList.get(i);
			if (record != null) {
				if(info.getVid().equals(record.getVid()) && info.getTvId().equals(record.getTvId())) {
					return record;
				}
			}
		}
		
		return null;
	}
	
}
