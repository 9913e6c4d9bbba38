/*
 * Holds one recruitment news list item; join_status and match_status are plain ints and match_num
 * is a string, and nothing here interprets their values. Of the seven fields, join_date,
 * match_status and match_num have getters but no setter in this class.
 */
package com.belriro.entity;

/**
 * 招聘资讯列表项
 */
public class RecruitInfo {

    private String id;
    private String title;
    private String join_date;
    private int join_status;
    private int match_status;
    private String match_num;
    private String tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJoin_date() {
        return join_date;
    }

    public int getJoin_status() {
        return join_status;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }

    public int getMatch_status() {
        return match_status;
    }

    public String getMatch_num() {
        return match_num;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
