/*
 * Holds one video for reading only and is Serializable; every field, including scan_num, is a
 * String, so play counts arrive as text and need parsing before any arithmetic. Fields a source
 * does not send stay null, and no getter here substitutes a default.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * 小视频或小视频分类（video/lists、video/cates 的 lists）；练习、模考的讲解视频只有 vid 与 image
 */
public class VideoInfo implements Serializable {
    private String id;
    private String alivid;//阿里云视频 id
    private String title;
    private String cover_image;
    private String cover_avator;//发布者头像
    private String nickname;
    private String scan_num;//播放次数
    private String vid;
    private String image;

    public String getId() {
        return id;
    }

    public String getAlivid() {
        return alivid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCover_avator() {
        return cover_avator;
    }

    public String getNickname() {
        return nickname;
    }

    public String getScan_num() {
        return scan_num;
    }

    public String getVid() {
        return vid;
    }

    public String getImage() {
        return image;
    }
}
