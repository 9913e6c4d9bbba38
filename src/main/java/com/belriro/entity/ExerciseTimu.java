/*
 * Models one exam question and its answer state, built from server JSON by fromJsonObject and
 * passed between Android components as a Parcelable. Options are kept as plain text in order, and
 * their letters come from their position through getOptionLabel. Correct and user answers are
 * compared as letter sets after normalize. setUserAnswer keeps hasAnswer in step with userAnswer.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一道题目。type：1 单选，2 多选，3 判断（单选作答），4 主观题（文字作答，无选项）。
 * 选项按顺序编号 A、B、C…，答案与作答都是选项字母（多选如 "AC"）。
 */
public class ExerciseTimu implements Parcelable {
	/**
	 * Values of type; isRadio, isCheck, isSubjective and getTypeName all branch on these codes.
	 */
	public static final int TYPE_RADIO = 1;
	public static final int TYPE_CHECK = 2;
	public static final int TYPE_JUDGE = 3;
	public static final int TYPE_SUBJECTIVE = 4;

	private int id;
	private int parentId;
	private int index;
	/** 在本次做题中的题号，从 1 起 */
	private int tixu;
	private int type;
	private String typeName = "";
	private String title = "";
	private String material = "";
	private String analysis = "";
	private String source = "";
	private String point = "";
	private int difficulty;
	private int status;
	private List<String> optionList = new ArrayList<>();
	private String answer = "";
	/**
	 * When non-empty, getRightAnswer uses this in place of answer.
	 */
	private String answerToken = "";
	private String userAnswer = "";
	private String userAnswerToken = "";
	private int favorite;
	private int answerTimes;
	private String rightRate = "";
	private String fallibleOption = "";
	/** 1：已作答 */
	private int hasAnswer;
	/** 交卷后的判分：1 对，0 错，-1 未判 */
	private int isRight = -1;
	private String video = "";
	/** 做题时的"标记"，只在本机 */
	private boolean mark;

	public ExerciseTimu() {
	}

	/**
	 * Missing keys fall back to optInt's 0 and optString's empty string, except type (defaults to
	 * single choice), isRight (defaults to -1) and hasAnswer and userAnswerToken, which are
	 * derived from userAnswer.
	 */
	public static ExerciseTimu fromJsonObject(JSONObject o) {
		ExerciseTimu t = new ExerciseTimu();
		t.id = o.optInt("id");
		t.parentId = o.optInt("parentId");
		t.index = o.optInt("index");
		t.tixu = o.optInt("tixu");
		t.type = o.optInt("type", TYPE_RADIO);
		t.typeName = o.optString("typeName");
		t.title = o.optString("title");
		t.material = o.optString("material");
		t.analysis = o.optString("analysis");
		t.source = o.optString("source");
		t.point = o.optString("point");
		t.difficulty = o.optInt("difficulty");
		t.status = o.optInt("status");
		JSONArray options = o.optJSONArray("optionList");
		if (options == null) {
			// Accepts the option array under either key, trying optionList first; if both are
			// absent the list stays empty and the question counts as subjective.
			options = o.optJSONArray("options");
		}
		if (options != null) {
			for (int i = 0; i < options.length(); i++) {
				JSONObject opt = options.optJSONObject(i);
				// 选项可以是文字，也可以是 {"key":"A","value":"..."}
				t.optionList.add(opt == null ? options.optString(i)
						: opt.optString("value", opt.optString("content", opt.optString("text"))));
			}
		}
		t.answer = o.optString("answer");
		t.answerToken = o.optString("answerToken");
		t.userAnswer = o.optString("userAnswer");
		// Without its own key, the token copies userAnswer, for example "AC" gives a token of
		// "AC".
		t.userAnswerToken = o.optString("userAnswerToken", t.userAnswer);
		t.favorite = o.optInt("favorite");
		t.answerTimes = o.optInt("answerTimes");
		t.rightRate = o.optString("rightRate");
		t.fallibleOption = o.optString("fallibleOption");
		// If the server omits hasAnswer, it is 1 when a userAnswer came with the question and 0
		// otherwise.
		t.hasAnswer = o.optInt("hasAnswer", TextUtils.isEmpty(t.userAnswer) ? 0 : 1);
		t.isRight = o.optInt("isRight", -1);
		t.video = o.optString("video");
		return t;
	}

	public boolean isRadio() {
		// True-or-false questions share single-choice handling, so either type takes exactly one
		// letter.
		return type == TYPE_RADIO || type == TYPE_JUDGE;
	}

	public boolean isCheck() {
		return type == TYPE_CHECK;
	}

	public boolean isSubjective() {
		// A question with no options counts as subjective whatever its type code, so a type-1
		// question with an empty option list is answered with text.
		return type == TYPE_SUBJECTIVE || optionList.isEmpty();
	}

	/** 选项字母，大写、去掉分隔、按字母排序："C,a" -> "AC" */
	public static String normalize(String letters) {
		if (letters == null) {
			return "";
		}
		// Upper-cases first, then drops every character outside A–Z, so "b, d ,A" becomes "BDA"
		// and sorts to "ABD"; repeated letters are kept, so "AA" stays "AA".
		char[] cs = letters.toUpperCase().replaceAll("[^A-Z]", "").toCharArray();
		java.util.Arrays.sort(cs);
		return new String(cs);
	}

	/** 正确答案的字母 */
	public String getRightAnswer() {
		// Prefers answerToken and falls back to answer, so either field may carry the key.
		return normalize(TextUtils.isEmpty(answerToken) ? answer : answerToken);
	}

	public boolean isUserRight() {
		// Subjective and unanswered questions always return false; otherwise both sides are
		// normalized, so an answer of "A,C" matches a user answer of "ca" because both become
		// "AC".
		return !isSubjective() && !TextUtils.isEmpty(userAnswer) && getRightAnswer().equals(normalize(userAnswer));
	}

	public String getOptionLabel(int i) {
		// Maps position to letter by offset from 'A', so index 0 is "A" and index 2 is "C".
		return String.valueOf((char) ('A' + i));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getTixu() {
		return tixu;
	}

	public void setTixu(int tixu) {
		this.tixu = tixu;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeName() {
		if (!TextUtils.isEmpty(typeName)) {
			return typeName;
		}
		// A server-supplied name wins; otherwise multiple choice is checked first, then
		// true-or-false, then subjective, so a true-or-false question with no options is still
		// labelled true-or-false.
		return isCheck() ? "多选题" : type == TYPE_JUDGE ? "判断题" : isSubjective() ? "主观题" : "单选题";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<String> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<String> optionList) {
		// Stores a copy, so later changes to the caller's list don't reach this question, and null
		// becomes an empty list so isSubjective can call isEmpty safely.
		this.optionList = optionList == null ? new ArrayList<String>() : new ArrayList<>(optionList);
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswerToken() {
		return answerToken;
	}

	public void setAnswerToken(String answerToken) {
		this.answerToken = answerToken;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	/** 作答即记为已答；清空则回到未答 */
	public void setUserAnswer(String userAnswer) {
		// Null is stored as an empty string so the isEmpty checks elsewhere behave the same for
		// null and blank input.
		this.userAnswer = userAnswer == null ? "" : userAnswer;
		this.hasAnswer = TextUtils.isEmpty(this.userAnswer) ? 0 : 1;
	}

	public void setUserAnswerToken(String userAnswerToken) {
		this.userAnswerToken = userAnswerToken;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public int getAnswerTimes() {
		return answerTimes;
	}

	public void setAnswerTimes(int answerTimes) {
		this.answerTimes = answerTimes;
	}

	public String getRightRate() {
		return rightRate;
	}

	public void setRightRate(String rightRate) {
		this.rightRate = rightRate;
	}

	public String getFallibleOption() {
		return fallibleOption;
	}

	public void setFallibleOption(String fallibleOption) {
		this.fallibleOption = fallibleOption;
	}

	public int getHasAnswer() {
		return hasAnswer;
	}

	public int getIsRight() {
		return isRight;
	}

	public String getVideo() {
		return video;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here is the wire format; the Parcel constructor reads back in exactly
		// this order, so adding or moving a field means changing both.
		dest.writeInt(id);
		dest.writeInt(parentId);
		dest.writeInt(index);
		dest.writeInt(tixu);
		dest.writeInt(type);
		dest.writeString(typeName);
		dest.writeString(title);
		dest.writeString(material);
		dest.writeString(analysis);
		dest.writeString(source);
		dest.writeString(point);
		dest.writeInt(difficulty);
		dest.writeInt(status);
		dest.writeStringList(optionList);
		dest.writeString(answer);
		dest.writeString(answerToken);
		dest.writeString(userAnswer);
		dest.writeString(userAnswerToken);
		dest.writeInt(favorite);
		dest.writeInt(answerTimes);
		dest.writeString(rightRate);
		dest.writeString(fallibleOption);
		dest.writeInt(hasAnswer);
		dest.writeInt(isRight);
		dest.writeString(video);
		// A Parcel has no boolean write here, so mark travels as 1 or 0 and is read back by
		// comparing with 1.
		dest.writeInt(mark ? 1 : 0);
	}

	protected ExerciseTimu(Parcel in) {
		id = in.readInt();
		parentId = in.readInt();
		index = in.readInt();
		tixu = in.readInt();
		type = in.readInt();
		typeName = in.readString();
		title = in.readString();
		material = in.readString();
		analysis = in.readString();
		source = in.readString();
		point = in.readString();
		difficulty = in.readInt();
		status = in.readInt();
		// Rebuilds the option list as a new ArrayList from the string list written by
		// writeStringList.
		optionList = in.createStringArrayList();
		answer = in.readString();
		answerToken = in.readString();
		userAnswer = in.readString();
		userAnswerToken = in.readString();
		favorite = in.readInt();
		answerTimes = in.readInt();
		rightRate = in.readString();
		fallibleOption = in.readString();
		hasAnswer = in.readInt();
		isRight = in.readInt();
		video = in.readString();
		mark = in.readInt() == 1;
	}

	public static final Creator<ExerciseTimu> CREATOR = new Creator<ExerciseTimu>() {
		@Override
		public ExerciseTimu createFromParcel(Parcel in) {
			return new ExerciseTimu(in);
		}

		@Override
		public ExerciseTimu[] newArray(int size) {
			return new ExerciseTimu[size];
		}
	};
}
