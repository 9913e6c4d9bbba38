/*
 * Holds one row of a position-match comparison: the condition, the requirement, the user's own
 * value and whether they match.
 */
package com.belriro.entity;

/**
 * 职位匹配的一行：条件名、职位要求、本人情况、status 1 为符合
 */
public class MatchInfo {

    private String name;
    private String post;
    private String self_info;
    /**
     * Only 1 means the user meets this condition.
     */
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost() {
        return post;
    }

    public String getSelf_info() {
        return self_info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
