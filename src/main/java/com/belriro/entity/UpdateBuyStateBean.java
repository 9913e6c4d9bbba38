/*
 * Carries a course id and a bought flag; only the id has a getter.
 */
package com.belriro.entity;

/**
 * 课程购买状态变化
 */
public class UpdateBuyStateBean {
    private boolean isBuy;
    private int courseId;

    public UpdateBuyStateBean(boolean isBuy, int courseId) {
        this.isBuy = isBuy;
        this.courseId = courseId;
    }

    public int getCourseId() {
        return courseId;
    }
}
