/*
 * Study-help info from the course detail: a name, the web page url, an expiry and a count, all as
 * read-only strings.
 */
package com.belriro.entity;

/**
 * 课程详情的助学信息（courseHelp）：底栏按钮打开的网页
 */
public class CourseHelpInfo {
    private String help_name;
    private String courseHelpUrl;
    private String expireday;
    private String help_num;

    public String getHelp_name() {
        return help_name;
    }

    public String getCourseHelpUrl() {
        return courseHelpUrl;
    }

    public String getExpireday() {
        return expireday;
    }

    public String getHelp_num() {
        return help_num;
    }
}
