package com.belriro.parse;

import com.belriro.entity.AnswerInfo;
import com.belriro.entity.CommentRow;
import com.belriro.entity.MoodInfo;
import com.belriro.entity.QuestionInfo;
import com.belriro.entity.ShenlunExerciseInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区（动态、问答、回复）与申论练习的解析
 */
public class RecommentHandler {

	/** data.moods：动态列表 */
	public static List<MoodInfo> getMoodList(JSONObject data) {
		List<MoodInfo> list = new ArrayList<>();
		JSONArray array = data == null ? null : data.optJSONArray("moods");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					list.add(getMoodInfo(item));
				}
			}
		}
		return list;
	}

	/** data.questions：问答列表 */
	public static List<QuestionInfo> getQuestionList(JSONObject data) {
		List<QuestionInfo> list = new ArrayList<>();
		JSONArray array = data == null ? null : data.optJSONArray("questions");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					list.add(getQuestionInfo(item));
				}
			}
		}
		return list;
	}

	public static MoodInfo getMoodInfo(JSONObject tweet) {
		MoodInfo info = new MoodInfo();
		JSONObject user = tweet.optJSONObject("user");
		info.setId(tweet.optInt("id"));
		info.setContent(tweet.optString("content"));
		info.setTopic(tweet.optString("topic"));
		info.setNickname(user == null ? "" : user.optString("username"));
		info.setAvatar(user == null ? "" : user.optString("avatar"));
		info.setTime(tweet.optString("createTimeFmt"));
		info.setLikeNum(tweet.optInt("likeNum"));
		info.setReviewNum(tweet.optInt("reviewNum"));
		info.setLike(tweet.optInt("isLike") == 1);
		return info;
	}

	public static QuestionInfo getQuestionInfo(JSONObject tweet) {
		QuestionInfo info = new QuestionInfo();
		JSONObject user = tweet.optJSONObject("user");
		info.setId(tweet.optInt("id"));
		info.setTitle(tweet.optString("title"));
		info.setContent(tweet.optString("content"));
		info.setTopic(tweet.optString("topic"));
		info.setNickname(user == null ? "" : user.optString("username"));
		info.setAvatar(user == null ? "" : user.optString("avatar"));
		info.setTime(tweet.optString("createTimeFmt"));
		info.setLikeNum(tweet.optInt("likeNum"));
		info.setReviewNum(tweet.optInt("reviewNum"));
		info.setLike(tweet.optInt("isLike") == 1);
		return info;
	}

	/** data.reviews：动态或提问下的回复 */
	public static List<CommentRow> getReplyList(JSONObject data) {
		List<CommentRow> list = new ArrayList<>();
		JSONArray array = data == null ? null : data.optJSONArray("reviews");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					JSONObject user = item.optJSONObject("user");
					list.add(new CommentRow(item.optInt("id"), 0, 0, user == null ? "" : user.optString("username"),
							user == null ? "" : user.optString("avatar"), item.optString("createTimeFmt"), item.optString("content")));
				}
			}
		}
		return list;
	}

	/** data.list：申论专项或专项中的试卷 */
	public static List<ShenlunExerciseInfo> getShenlunExerciseList(JSONObject data) {
		List<ShenlunExerciseInfo> list = new ArrayList<>();
		JSONArray array = data == null ? null : data.optJSONArray("list");
		if (array != null) {
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					list.add(gson.fromJson(item.toString(), ShenlunExerciseInfo.class));
				}
			}
		}
		return list;
	}

	/** paper.questions：申论试卷的题目及已保存的答案 */
	public static List<AnswerInfo> getAnswerList(JSONObject paper) {
		List<AnswerInfo> list = new ArrayList<>();
		JSONArray array = paper == null ? null : paper.optJSONArray("questions");
		if (array != null) {
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					list.add(gson.fromJson(item.toString(), AnswerInfo.class));
				}
			}
		}
		return list;
	}
}
