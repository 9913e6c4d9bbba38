/*
 * Stores user and app settings as string and int entries in the application's SharedPreferences,
 * reached through a single shared instance. Each getter supplies its own default, so unset keys
 * read as that value, and each setter writes asynchronously with apply. saveUser and clearUser
 * write and remove the same six user keys together, leaving the other settings in place across
 * logins.
 */
package com.belriro.util;

import android.content.SharedPreferences;

import com.belriro.gwy.ExamApplication;

import org.json.JSONObject;

/**
 * 用户与应用设置，存于 ExamApplication 的配置
 */
public class ConfigManager {

	/**
	 * Created eagerly; it holds no state of its own, since every call reads the preferences
	 * afresh.
	 */
	private static final ConfigManager instance = new ConfigManager();

	public static ConfigManager instance() {
		return instance;
	}

	private SharedPreferences prefs() {
		return ExamApplication.getConfig();
	}

	private String get(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	private void set(String key, String value) {
		// apply persists in the background but updates the in-memory values at once, so a
		// following get already sees the new value.
		prefs().edit().putString(key, value).apply();
	}

	/** 登录或刷新 token 时保存用户；学习地区随用户走，未选过为 "0" */
	public void saveUser(JSONObject user) {
		// user must be non-null; missing fields are stored as empty strings, and the mobile number
		// becomes the user name.
		setUserID(user.optString("id"));
		setNickName(user.optString("nickname"));
		setUserName(user.optString("mobile"));
		setUserAvatar(user.optString("avatar"));
		// Defaults to "0" so that an account without a chosen area matches getLearnAreaId's own
		// default.
		setLearnAreaId(user.optString("area_id", "0"));
		setLearnAreaName(user.optString("area_name"));
	}

	/** 退出登录时清除用户 */
	public void clearUser() {
		// Only the keys written by saveUser are removed; contact, title, version, mode and VIP
		// settings survive logout.
		prefs().edit().remove("user_id").remove("nickname").remove("user_name").remove("user_avatar")
				.remove("learn_area_id").remove("learn_area_name").apply();
	}

	public String getKefuQq() {
		return get("kefu_qq", "");
	}

	public void setKefuQq(String value) {
		set("kefu_qq", value);
	}

	public String getKefuWx() {
		return get("kefu_wx", "");
	}

	public void setKefuWx(String value) {
		set("kefu_wx", value);
	}

	public String getTeacherWx() {
		return get("teacher_wx", "");
	}

	public void setTeacherWx(String value) {
		set("teacher_wx", value);
	}

	public String getLearnAreaId() {
		// "0" is returned until an area is stored, paired with the display default in
		// getLearnAreaName.
		return get("learn_area_id", "0");
	}

	public void setLearnAreaId(String value) {
		set("learn_area_id", value);
	}

	public String getLearnAreaName() {
		return get("learn_area_name", "国家公务员");
	}

	public void setLearnAreaName(String value) {
		set("learn_area_name", value);
	}

	public String getExamType() {
		return get("exam_type", "");
	}

	public void setExamType(String value) {
		set("exam_type", value);
	}

	public void setExamTabId(String value) {
		set("exam_tab_id", value);
	}

	public String getSetName() {
		return get("set_name", "0");
	}

	public void setSetName(String value) {
		set("set_name", value);
	}

	public String getSystemTime() {
		return get("system_time", "");
	}

	public void setSystemTime(String value) {
		set("system_time", value);
	}

	public String getRecruitArea() {
		return get("recruit_area", "");
	}

	public void setRecruitArea(String value) {
		set("recruit_area", value);
	}

	public String getPositionArea() {
		return get("position_area", "");
	}

	public void setPositionArea(String value) {
		set("position_area", value);
	}

	public void setPositionAreaVersion(String value) {
		set("position_area_version", value);
	}

	public String getFaceTitle() {
		return get("face_title", "面试");
	}

	public String getWriteTitle() {
		return get("write_title", "笔试");
	}

	public String getShopTitle() {
		return get("shop_title", "书店");
	}

	public String getShopUrl() {
		return get("shop_url", "");
	}

	public String getUserID() {
		return get("user_id", "");
	}

	public void setUserID(String value) {
		set("user_id", value);
	}

	public String getNickName() {
		return get("nickname", "");
	}

	public void setNickName(String value) {
		set("nickname", value);
	}

	public String getUserName() {
		return get("user_name", "");
	}

	public void setUserName(String value) {
		set("user_name", value);
	}

	public String getUserAvatar() {
		return get("user_avatar", "");
	}

	public void setUserAvatar(String value) {
		set("user_avatar", value);
	}

	public int getBannerVersion() {
		// Int settings use their own typed entries; reading one of these keys with getString would
		// throw a ClassCastException.
		return prefs().getInt("banner_version", 0);
	}

	public void setBannerVersion(int value) {
		prefs().edit().putInt("banner_version", value).apply();
	}

	public int getExerciseMode() {
		return prefs().getInt("exercise_mode", 0);
	}

	public void setExerciseMode(int value) {
		prefs().edit().putInt("exercise_mode", value).apply();
	}

	public int getVip() {
		return prefs().getInt("is_vip", 0);
	}

	public void setVip(int value) {
		prefs().edit().putInt("is_vip", value).apply();
	}

	public int getFreeViewNum() {
		return prefs().getInt("free_view_num", 0);
	}

	public void setFreeViewNum(int value) {
		prefs().edit().putInt("free_view_num", value).apply();
	}
}
