/*
 * Linked course for a second buy button: target course id, button label and price text.
 */
package com.belriro.entity;

/**
 * 课程详情的关联课程（courseLink）：底栏另一个购买按钮
 */
public class CourseLinkInfo {
    private int courseId;
    private String btnName;
    private String price;

    public int getCourseId() {
        return courseId;
    }

    public String getBtnName() {
        return btnName;
    }

    public String getPrice() {
        return price;
    }
}
