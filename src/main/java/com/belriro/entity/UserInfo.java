/*
 * Holds a user's id, nickname and avatar for reading only; Serializable lets it travel in Intent
 * extras.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * 用户（课程讲师 teacherInfo、面试答题人与批改老师）
 */
public class UserInfo implements Serializable {
    private int id;
    private String nickname;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
