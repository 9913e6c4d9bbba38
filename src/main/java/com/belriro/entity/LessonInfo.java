/*
 * Describes one lesson as returned by the lesson endpoints, with playback, live and
 * learning-progress data. toCourse converts it into the Course object the video play screen reads.
 */
package com.belriro.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课时（lesson/treeList、lesson/enter、课程详情的免费课时）
 */
public class LessonInfo implements Serializable {
    private String id;
    private int courseId;
    private String title;
    private String itemType;
    private String type;//video 录播 / live 直播
    private int number;
    private int seq;
    private int chapterId;
    private int free;//1 免费
    private String length;
    private int status;//直播状态：1 未开始 2 直播中 3 回放 4 已结束 6 回放转换中 7 进入教室
    private String startTimeFmt;
    private String platform;
    private String learnStatus;//learning / finished
    /**
     * Seconds, held as a long; toCourse narrows it to int.
     */
    private long learnTime;//秒
    private String speaker;
    private String teacherName;
    private String facePaper;
    private String alivid;
    /**
     * Write-only here; the value is set by callers but never read in this class.
     */
    private String playauth;
    private LessonLiveInfo lessonLiveInfo;
    private ArrayList<News> adList;

    public String getId() {
        return id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getFree() {
        return free;
    }

    public String getLength() {
        return length;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTimeFmt() {
        return startTimeFmt;
    }

    public String getPlatform() {
        return platform;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public long getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(long learnTime) {
        this.learnTime = learnTime;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getFacePaper() {
        return facePaper;
    }

    public String getAlivid() {
        return alivid;
    }

    public void setPlayauth(String playauth) {
        this.playauth = playauth;
    }

    public LessonLiveInfo getLessonLiveInfo() {
        return lessonLiveInfo;
    }

    public void setLessonLiveInfo(LessonLiveInfo lessonLiveInfo) {
        this.lessonLiveInfo = lessonLiveInfo;
    }

    public ArrayList<News> getAdList() {
        return adList;
    }

    public void setAdList(ArrayList<News> adList) {
        this.adList = adList;
    }

    /** 课时播放页（VideoPlayActivity）读取的 "Course" */
    public Course toCourse() {
        int cid = 0;
        try {
            cid = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Course course = new Course(cid, title, itemType, type, courseId, number, seq, chapterId, free, length, status,
                startTimeFmt, platform, learnStatus, (int) learnTime, teacherName, facePaper);
        course.setNewsList(adList);
        return course;
    }
}
