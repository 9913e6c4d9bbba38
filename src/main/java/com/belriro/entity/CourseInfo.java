/*
 * Course list entry with id, title and price text, read only.
 */
package com.belriro.entity;

/**
 * 课程列表里的一门课（free 列表）
 */
public class CourseInfo {
    private int id;
    private String title;
    private String price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
