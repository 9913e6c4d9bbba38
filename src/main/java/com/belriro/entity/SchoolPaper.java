/*
 * Holds one homework paper; status can be set from outside but is read back only as a label
 * through getStatusText.
 */
package com.belriro.entity;

/**
 * 课程作业（试卷）
 */
public class SchoolPaper {
    private int id;
    private String title;
    private int status;//0 未做 1 没做完 2 已完成
    private int num;//题数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Any status other than 1 or 2, such as 0, 3 or -1, falls through to the not-started label.
     */
    public String getStatusText() {
        if (status == 1) {
            return "没做完";
        } else if (status == 2) {
            return "已完成";
        }
        return "未做";
    }
}
