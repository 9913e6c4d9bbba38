/*
 * Record of one course video; DaoUtilsStore keeps these as Gson JSON rows in the course_video
 * table. Fields are set once in the constructor.
 */
package com.belriro.entity;

/**
 * 本地记下的一个课程视频（课程、课时与其 vid）
 */
public class CourseVideoInfo {
    private int courseId;
    private String courseName;
    private String vid;
    private String title;

    public CourseVideoInfo(int courseId, String courseName, String vid, String title) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.vid = vid;
        this.title = title;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }
}
