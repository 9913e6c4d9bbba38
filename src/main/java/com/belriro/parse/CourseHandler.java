/*
 * Static helpers that turn server JSON into course, lesson, coupon, paper, ad and live entity
 * objects. Most methods read one named array from the given object and map each element with Gson
 * from its JSON text, returning an empty list when the array is absent. Some then fill nested
 * fields through setters, such as teachers, live parameters, ad lists, free lessons, links and
 * help. getLessonInfoList calls getNewsList on each lesson element, so lessons and the ad list
 * share the same "adData" layout.
 */
package com.belriro.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belriro.entity.CouponInfo;
import com.belriro.entity.CourseHelpInfo;
import com.belriro.entity.CourseInfo;
import com.belriro.entity.CourseLinkInfo;
import com.belriro.entity.LessonInfo;
import com.belriro.entity.LessonLiveInfo;
import com.belriro.entity.LessonPaperInfo;
import com.belriro.entity.NewCourseInfo;
import com.belriro.entity.News;
import com.belriro.entity.SchoolCourse;
import com.belriro.entity.UserInfo;
import com.belriro.live.bean.LiveInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseHandler {

    /**
     * Maps each element of "courses" to a SchoolCourse; a missing or non-array "courses" yields an
     * empty list, never null.
     */
    public static List<SchoolCourse> getMyCourseList(JSONObject joo) {
        List<SchoolCourse> list = new ArrayList<>();
        JSONArray ja = joo.optJSONArray("courses");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                // optString(i) gives the element's JSON text, and Gson parses it into a fresh
                // object for each element.
                list.add(new Gson().fromJson(ja.optString(i), SchoolCourse.class));
            }
        }
        return list;
    }

    public static List<CourseInfo> getCourseInfoList(JSONObject joo) {
        List<CourseInfo> list = new ArrayList<>();
        JSONArray ja = joo.optJSONArray("free");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                list.add(new Gson().fromJson(ja.optString(i), CourseInfo.class));
            }
        }
        return list;
    }


    /**
     * Parses the whole string as one LiveInfo with no key unwrapped first, so str must be the live
     * object itself.
     */
    public static LiveInfo getLiveInfo(String str) {
        return new Gson().fromJson(str, LiveInfo.class);
    }

    /**
     * Builds ad entries from "adData" by hand rather than with Gson, reading targetId, target,
     * title, linkUrl and imageUrl. The third constructor argument is fixed at 0 and the last two
     * at empty strings. Through optInt and optString, missing int keys become 0 and missing string
     * keys become "".
     */
    public static ArrayList<News> getNewsList(JSONObject joo) {
        ArrayList<News> list = new ArrayList<>();
        JSONArray ja = joo.optJSONArray("adData");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                JSONObject subJoo = ja.optJSONObject(i);
                list.add(new News(subJoo.optInt("targetId"), subJoo.optInt("target"), 0, subJoo.optString
                        ("title"), subJoo.optString("linkUrl"), subJoo.optString("imageUrl"), "", ""));
            }
        }
        return list;
    }
    /**
     * Gson fills each course, then the teacher list is replaced from the element's own
     * "teacherInfo" array, so a course without that array still gets an empty list and the list
     * set here is never null.
     */
    public static List<NewCourseInfo> getCourseList(JSONObject joo) {
        List<NewCourseInfo> list = new ArrayList<>();
        JSONArray ja = joo.optJSONArray("courses");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                NewCourseInfo courseInfo = new Gson().fromJson(ja.optString(i), NewCourseInfo.class);
                JSONObject jo = ja.optJSONObject(i);
                JSONArray subJa = jo.optJSONArray("teacherInfo");
                List<UserInfo> subList = new ArrayList<>();
                if(subJa != null){
                    for(int j = 0;j < subJa.length();j++){
                        subList.add(new Gson().fromJson(subJa.optString(j),UserInfo.class));
                    }
                }
                courseInfo.setTeacherList(subList);
                list.add(courseInfo);
            }
        }
        return list;
    }

    public static List<CouponInfo> getCouponInfoList(JSONObject joo) {
        List<CouponInfo> list = new ArrayList<>();
        JSONArray ja = joo.optJSONArray("coupon");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                list.add(new Gson().fromJson(ja.optString(i), CouponInfo.class));
            }
        }
        return list;
    }
    /**
     * Same pattern as the other list readers, keyed on "papers"; no array gives an empty list.
     */
    public static List<LessonPaperInfo> getLessonPaperList(JSONObject joo){
        List<LessonPaperInfo> list = new ArrayList<>();
        JSONArray ja = joo.optJSONArray("papers");
        if(ja != null){
            for(int i =0;i<ja.length();i++)
            {
                list.add( new Gson().fromJson(ja.optString(i),LessonPaperInfo.class));
            }
        }
        return list;
    }
    /**
     * Each "lessonTree" element is mapped with Gson, then given live details and an ad list taken
     * from that same element.
     */
    public static List<LessonInfo> getLessonInfoList(JSONObject joo) {
        List<LessonInfo> list = new ArrayList<>();
        JSONArray ja = joo.optJSONArray("lessonTree");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                LessonInfo lessonInfo = new Gson().fromJson(ja.optString(i), LessonInfo.class);
                // optString returns the object's JSON text when "liveParam" is an object and ""
                // when it is missing, so the empty check skips lessons without live data.
                String liveStr = ja.optJSONObject(i).optString("liveParam");
                if(!TextUtils.isEmpty(liveStr)){
                    lessonInfo.setLessonLiveInfo(new Gson().fromJson(liveStr, LessonLiveInfo.class));
                }
                // Reuses getNewsList on the lesson element, so a lesson with no "adData" gets an
                // empty ad list rather than none.
                lessonInfo.setAdList(getNewsList(ja.optJSONObject(i)));
                list.add(lessonInfo);
            }
        }
        return list;
    }

    /**
     * Returns null when the response has no "course" object. Otherwise the free lesson list is
     * always set, possibly empty, while the link and help info are set only when their objects
     * exist.
     */
    public static NewCourseInfo getCourseDetail(JSONObject joo) {
        JSONObject jo = joo.optJSONObject("course");
        if (jo != null) {
            NewCourseInfo info = new Gson().fromJson(jo.toString(), NewCourseInfo.class);
            JSONArray ja = jo.optJSONArray("free");
            List<LessonInfo> list = new ArrayList<>();
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    list.add(new Gson().fromJson(ja.optString(i), LessonInfo.class));
                }
            }
            info.setFreeLessonList(list);
            JSONObject linkObj = jo.optJSONObject("courseLink");
            if (linkObj != null) {
                info.setCourseLinkInfo(new Gson().fromJson(linkObj.toString(), CourseLinkInfo.class));
            }
            JSONObject helpObj = jo.optJSONObject("courseHelp");
            if (helpObj != null) {
                info.setCourseHelp(new Gson().fromJson(helpObj.toString(), CourseHelpInfo.class));
            }
            return info;
        }
        return null;
    }

    /**
     * Null input returns null. Unlike getLessonInfoList, "liveParam" is read here with
     * optJSONObject, so it is attached only when it is a JSON object and a string value is
     * ignored.
     */
    public static LessonInfo getLesson(JSONObject joo) {
        if (joo != null) {
            LessonInfo info = new Gson().fromJson(joo.toString(), LessonInfo.class);
            JSONObject liveJo = joo.optJSONObject("liveParam");
            if (liveJo != null) {
                info.setLessonLiveInfo(new Gson().fromJson(liveJo.toString(), LessonLiveInfo.class));
            }
            return info;
        }
        return null;
    }
}
