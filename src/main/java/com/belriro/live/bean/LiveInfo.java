/*
 * Holds one live or recorded course session: room and video ids, title, cover image, start and end
 * time strings, and learning progress fields. Instances are filled through one of the two
 * constructors or through the setters, and can be serialized whole because every field is a String
 * or an int. isValidTimeRange, isAfterStart and isBeforeEnd read the current clock on each call.
 * They compare it with startTime and endTime, which SysUtils parses with the pattern yyyy-MM-dd
 * HH:mm:ss, so those strings must follow that pattern.
 */
package com.belriro.live.bean;

import com.belriro.util.SysUtils;

import java.io.Serializable;
import java.util.Date;

public class LiveInfo implements Serializable {

    private String liveImage;
    // 直播间id
    private String roomId;
    // 直播标题
    private String title;
    // 直播开始时间
    private String startTime;
    // 直播结束时间
    private String endTime;
    // 课程id
    private int courseId;

    // 视频id
    private String videoPoolId;

    /**
     * Stays 0 unless the full constructor or setLearnTime sets it.
     */
    private int learnTime;

    /**
     * Not set by either constructor; only setDownloadvid fills it, so otherwise it stays null.
     */
    private String downloadvid;
    private int id;

    private String learnStatus;
    private String token;

    public String getDownloadvid() {
        return downloadvid;
    }

    public void setDownloadvid(String downloadvid) {
        this.downloadvid = downloadvid;
    }

    public String getLiveImage() {
        return liveImage;
    }

    public void setLiveImage(String liveImage) {
        this.liveImage = liveImage;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Leaves id and learnTime at 0 and learnStatus, token and downloadvid null.
     */
    public LiveInfo(int courseId, String roomId, String title, String liveImage, String startTime, String endTime,
                    String videoPoolId) {
        this.courseId = courseId;
        this.roomId = roomId;
        this.title = title;
        this.liveImage = liveImage;
        this.startTime = startTime;
        this.endTime = endTime;
        this.videoPoolId = videoPoolId;
    }

    /**
     * Sets every field except downloadvid; id comes first and courseId second, both int, so
     * passing them in swapped order still compiles and stores the wrong values.
     */
    public LiveInfo(int id, int courseId, String roomId, String title, String liveImage, String startTime,
                    String endTime, String videoPoolId, int learnTime, String learnStatus, String token) {
        this.courseId = courseId;
        this.roomId = roomId;
        this.title = title;
        this.liveImage = liveImage;
        this.startTime = startTime;
        this.endTime = endTime;
        this.videoPoolId = videoPoolId;
        this.id = id;
        this.learnTime = learnTime;
        this.learnStatus = learnStatus;
        this.token = token;
    }

    public LiveInfo() {
    }

    /**
     * Parses both times again on each call, so the answer changes as the clock passes the bounds
     * even though the object itself does not change.
     */
    public boolean isValidTimeRange() {
        Date currentTime = new Date(System.currentTimeMillis());
        return SysUtils.belongCalendar(currentTime, SysUtils.stringToDate(getStartTime(), "yyyy-MM-dd HH:mm:ss"),
                SysUtils.stringToDate(getEndTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Reads only startTime; endTime plays no part in this check.
     */
    public boolean isAfterStart() {
        Date currentTime = new Date(System.currentTimeMillis());
        return SysUtils.afterCalendar(currentTime, SysUtils.stringToDate(getStartTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Reads only endTime; whether the session has started is not checked here.
     */
    public boolean isBeforeEnd() {
        Date currentTime = new Date(System.currentTimeMillis());
        return SysUtils.beforeCalendar(currentTime, SysUtils.stringToDate(getEndTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    public String getVideoPoolId() {
        return videoPoolId;
    }

    public void setVideoPoolId(String videoPoolId) {
        this.videoPoolId = videoPoolId;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
