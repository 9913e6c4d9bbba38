/*
 * Mutable summary row for one downloaded course, built through setters: id as a string, title,
 * cover image, type tag, cached byte total and lesson count.
 */
package com.belriro.entity;

/**
 * 我的下载中的一门课：点播（video）或直播回放（live），已缓存的课时数
 */
public class DownloadInfo {
    /**
     * Stored as a string, unlike the int courseId in other entities.
     */
    private String courseId;
    private String title;
    private String coverImg;
    /**
     * Holds the "video" or "live" tag; nothing here checks the value.
     */
    private String type;
    private long totalLength;//已缓存的字节数
    private int totalLesson;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public int getTotalLesson() {
        return totalLesson;
    }

    public void setTotalLesson(int totalLesson) {
        this.totalLesson = totalLesson;
    }
}
