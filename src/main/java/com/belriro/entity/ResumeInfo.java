/*
 * Holds a resume for reading only: every field is a String, and the class has getters but no
 * setters or constructor arguments, so callers can read values but not set them through this type.
 * Ids sit beside their display names (school and schoolid, major and majorid, cert and certid),
 * and nothing here checks that a pair agrees.
 */
package com.belriro.entity;

/**
 * 简历，字段名与保存时提交的 json 一致
 */
public class ResumeInfo {

    /**
     * areaid is the one field without a getter, so code outside this class cannot read it through
     * this type.
     */
    private String areaid;
    private String birthday;
    private String gender;
    private String nation;
    private String placeOfDomicile;
    private String political;
    private String education;
    private String educationStyle;
    private String degree;
    private String graduate;
    private String graduateTime;
    private String school;
    private String schoolid;
    private String major;
    private String majorid;
    private String cert;
    private String certid;
    private String workExperience;
    private String work;
    private String jcxm;

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getPlaceOfDomicile() {
        return placeOfDomicile;
    }

    public String getPolitical() {
        return political;
    }

    public String getEducation() {
        return education;
    }

    public String getEducationStyle() {
        return educationStyle;
    }

    public String getDegree() {
        return degree;
    }

    public String getGraduate() {
        return graduate;
    }

    public String getGraduateTime() {
        return graduateTime;
    }

    public String getSchool() {
        return school;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public String getMajor() {
        return major;
    }

    public String getMajorid() {
        return majorid;
    }

    public String getCert() {
        return cert;
    }

    public String getCertid() {
        return certid;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public String getWork() {
        return work;
    }

    public String getJcxm() {
        return jcxm;
    }
}
