/*
 * Builds community feed items, questions, replies and essay-practice entries from response data.
 * Moods and questions share one filler, fill, because a question is a mood plus a title. Replies
 * are assembled inline into CommentRow, and the essay lists are mapped by Gson. All list methods
 * go through ExerciseHandler.getList, so absent arrays give empty lists.
 */
package com.belriro.parse;

import com.belriro.entity.AnswerInfo;
import com.belriro.entity.CommentRow;
import com.belriro.entity.MoodInfo;
import com.belriro.entity.QuestionInfo;
import com.belriro.entity.ShenlunExerciseInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 社区（动态、问答、回复）与申论练习的解析
 */
public class RecommentHandler {

	/** data.moods：动态列表 */
	public static List<MoodInfo> getMoodList(JSONObject data) {
		return ExerciseHandler.getList(data, "moods", RecommentHandler::getMoodInfo);
	}

	/** data.questions：问答列表 */
	public static List<QuestionInfo> getQuestionList(JSONObject data) {
		return ExerciseHandler.getList(data, "questions", RecommentHandler::getQuestionInfo);
	}

	public static MoodInfo getMoodInfo(JSONObject tweet) {
		return fill(new MoodInfo(), tweet);
	}

	public static QuestionInfo getQuestionInfo(JSONObject tweet) {
		// fill returns the same QuestionInfo it was given, so the title can be set on it
		// afterwards.
		QuestionInfo info = fill(new QuestionInfo(), tweet);
		info.setTitle(tweet.optString("title"));
		return info;
	}

	/** tweet 中动态与提问共有的字段 */
	private static <T extends MoodInfo> T fill(T info, JSONObject tweet) {
		// The generic type lets one routine fill both MoodInfo and its QuestionInfo subclass and
		// hand back the caller's own type.
		JSONObject user = tweet.optJSONObject("user");
		info.setId(tweet.optInt("id"));
		info.setContent(tweet.optString("content"));
		info.setTopic(tweet.optString("topic"));
		// Without a user object the nickname and avatar become empty strings instead of null.
		info.setNickname(user == null ? "" : user.optString("username"));
		info.setAvatar(user == null ? "" : user.optString("avatar"));
		info.setTime(tweet.optString("createTimeFmt"));
		info.setLikeNum(tweet.optInt("likeNum"));
		info.setReviewNum(tweet.optInt("reviewNum"));
		// Only isLike equal to 1 counts as liked; 0, a missing field or any other value gives
		// false.
		info.setLike(tweet.optInt("isLike") == 1);
		return info;
	}

	/** data.reviews：动态或提问下的回复 */
	public static List<CommentRow> getReplyList(JSONObject data) {
		return ExerciseHandler.getList(data, "reviews", item -> {
			JSONObject user = item.optJSONObject("user");
			// Reply author fields fall back to empty strings, as in fill.
			return new CommentRow(item.optInt("id"), 0, 0, user == null ? "" : user.optString("username"),
					user == null ? "" : user.optString("avatar"), item.optString("createTimeFmt"), item.optString("content"));
		});
	}

	/** data.list：申论专项或专项中的试卷 */
	public static List<ShenlunExerciseInfo> getShenlunExerciseList(JSONObject data) {
		return ExerciseHandler.getList(data, "list", ShenlunExerciseInfo.class);
	}

	/** paper.questions：申论试卷的题目及已保存的答案 */
	public static List<AnswerInfo> getAnswerList(JSONObject paper) {
		return ExerciseHandler.getList(paper, "questions", AnswerInfo.class);
	}
}
