/*
 * Mutable holder filled field by field through setters; courseId and platform can be written,
 * while title, vid and token can also be read back.
 */
package com.belriro.entity;

/**
 * 可下载回放的一个直播课时：vid 为直播间 id，token 为回放凭证
 */
public class DownloadChapterInfo {
    private int courseId;
    private String platform;
    private String title;
    private String vid;
    private String token;

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
