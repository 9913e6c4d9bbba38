/*
 * Describes one lesson assignment with its id, title, answer status and, once graded, the attempt
 * id.
 */
package com.belriro.entity;

/**
 * 课时作业（lesson/paper 的 papers）：status 0 待答题，1 批改中，2 已批改（exerciseId 为那次作答）
 */
public class LessonPaperInfo {
    private String id;
    private String title;
    /**
     * A string, so status checks compare text such as "0", not ints.
     */
    private String status;
    private String exerciseId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getExerciseId() {
        return exerciseId;
    }
}
