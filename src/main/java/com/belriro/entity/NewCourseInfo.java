/*
 * Holds a course record that the app can pass between Android components as a Parcelable.
 * writeToParcel flattens the scalar fields in a fixed sequence, and the protected constructor,
 * reached through CREATOR, reads them back in exactly that sequence. Prices, counts, rating and
 * picture addresses are all held as strings, id and hasAddress are ints, and isStudent and
 * favorited are booleans. The two lists and the two nested info objects have only getters and
 * setters and take no part in the parcel round trip, so a copy rebuilt from a Parcel holds them as
 * null.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewCourseInfo implements Parcelable {
    private int id;
    private String title;//标题
    private String subtitle;
    private String type;
    private String maxStudentNum;//最大学生数
    private String price;//课程价格
    private String originPrice;//原始定价
    private String expiryDay;//有效期
    private String lessonNum;//课程数量
    private String rating;//平均评价
    private String smallPicture;//缩略图url
    private String middlePicture;//中等尺寸图片url
    private String largePicture;//大图url
    private String studentNum;//学习该课程的学生数量
    private String hitNum;//浏览次数
    /**
     * Kept as an int rather than a boolean, and parceled with writeInt/readInt, so any value the
     * setter stores survives the round trip unchanged.
     */
    private int hasAddress;//是否有物理地址
    private String stick;//置顶
    /**
     * Not written to the parcel, so after a Parcel round trip this is null even if it was set
     * before.
     */
    private List<UserInfo> teacherList;
    private String extTitle;
    private String reviewNum;
    /**
     * The getter is isStudent() and the setter is setStudent(), which assigns this field.
     */
    private boolean isStudent;//是否我参与的课程
    private boolean favorited;//是否收藏
    private String tags;//标签
    private String platform;
    private String about;
    private String facePaper;
    /**
     * Last field in both the write and the read sequence, so a new parceled field belongs after it
     * in both places.
     */
    private String  courseHelpWeixin;//提问微信号
    /**
     * Like teacherList, this is not parceled and comes back null from createFromParcel.
     */
    private List<LessonInfo> freeLessonList;//免费课时
    /**
     * Not parceled, so it is null on a rebuilt copy.
     */
    private CourseLinkInfo courseLinkInfo;//课程链接;
    /**
     * Reached through getCourseHelp/setCourseHelp, not through accessors named after the field,
     * and it is also left out of the parcel.
     */
    private CourseHelpInfo courseHelpInfo;//提问帮助信息
    /**
     * Parcel is an untyped sequential stream, so every read here must match writeToParcel one for
     * one in order and type. If a read is skipped or swapped, every later field gets the wrong
     * bytes, for example a string read where hasAddress's int was written.
     */
    protected NewCourseInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        type = in.readString();
        maxStudentNum = in.readString();
        price = in.readString();
        originPrice = in.readString();
        expiryDay = in.readString();
        lessonNum = in.readString();
        rating = in.readString();
        smallPicture = in.readString();
        middlePicture = in.readString();
        largePicture = in.readString();
        studentNum = in.readString();
        hitNum = in.readString();
        hasAddress = in.readInt();
        stick = in.readString();
        extTitle = in.readString();
        reviewNum = in.readString();
        // The flag is stored as one byte, and any non-zero value reads as true; writeToParcel only
        // ever writes 1 or 0.
        isStudent = in.readByte() != 0;
        favorited = in.readByte() != 0;
        tags = in.readString();
        platform = in.readString();
        about = in.readString();
        facePaper = in.readString();
        // Final read, matching the final writeString in writeToParcel.
        courseHelpWeixin=in.readString();
    }

    /**
     * Android finds this public static field by name when it rebuilds objects of this class from a
     * Parcel, so it must keep this name and stay static.
     */
    public static final Creator<NewCourseInfo> CREATOR = new Creator<NewCourseInfo>() {
        @Override
        public NewCourseInfo createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which fills fields in the order
            // writeToParcel wrote them.
            return new NewCourseInfo(in);
        }

        @Override
        public NewCourseInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the framework fills
            // them afterward.
            return new NewCourseInfo[size];
        }
    };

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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMaxStudentNum() {
        return maxStudentNum;
    }

    public void setMaxStudentNum(String maxStudentNum) {
        this.maxStudentNum = maxStudentNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getExpiryDay() {
        return expiryDay;
    }

    public void setExpiryDay(String expiryDay) {
        this.expiryDay = expiryDay;
    }

    public String getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(String lessonNum) {
        this.lessonNum = lessonNum;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getSmallPicture() {
        return smallPicture;
    }

    public void setSmallPicture(String smallPicture) {
        this.smallPicture = smallPicture;
    }

    public String getMiddlePicture() {
        return middlePicture;
    }

    public void setMiddlePicture(String middlePicture) {
        this.middlePicture = middlePicture;
    }

    public String getLargePicture() {
        return largePicture;
    }

    public void setLargePicture(String largePicture) {
        this.largePicture = largePicture;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getHitNum() {
        return hitNum;
    }

    public void setHitNum(String hitNum) {
        this.hitNum = hitNum;
    }

    public int getHasAddress() {
        return hasAddress;
    }

    public void setHasAddress(int hasAddress) {
        this.hasAddress = hasAddress;
    }

    public String getStick() {
        return stick;
    }

    public void setStick(String stick) {
        this.stick = stick;
    }

    public List<UserInfo> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<UserInfo> teacherList) {
        this.teacherList = teacherList;
    }

    public String getExtTitle() {
        return extTitle;
    }

    public void setExtTitle(String extTitle) {
        this.extTitle = extTitle;
    }

    public String getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(String reviewNum) {
        this.reviewNum = reviewNum;
    }

    public boolean isStudent() {
        return isStudent;
    }

    /**
     * The parameter is named student and is assigned to the isStudent field, so no this. prefix is
     * needed here.
     */
    public void setStudent(boolean student) {
        isStudent = student;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public List<LessonInfo> getFreeLessonList() {
        return freeLessonList;
    }

    public void setFreeLessonList(List<LessonInfo> freeLessonList) {
        this.freeLessonList = freeLessonList;
    }

    public CourseLinkInfo getCourseLinkInfo() {
        return courseLinkInfo;
    }

    public void setCourseLinkInfo(CourseLinkInfo courseLinkInfo) {
        this.courseLinkInfo = courseLinkInfo;
    }

    /**
     * Returns courseHelpInfo; the accessor name drops the Info suffix that the field has.
     */
    public CourseHelpInfo getCourseHelp() {
        return courseHelpInfo;
    }

    /**
     * Stores the reference as given; as the field is not parceled, the value is lost on a Parcel
     * round trip.
     */
    public void setCourseHelp(CourseHelpInfo courseHelp) {
        this.courseHelpInfo = courseHelp;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getFacePaper() {
        return facePaper;
    }

    public void setFacePaper(String facePaper) {
        this.facePaper = facePaper;
    }

    public String getCourseHelpWeixin() {
        return courseHelpWeixin;
    }

    public void setCourseHelpWeixin(String courseHelpWeixin) {
        this.courseHelpWeixin = courseHelpWeixin;
    }

    /**
     * Returning 0 declares that none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The flags argument is not consulted. Each write type and position must mirror the
     * constructor's reads, so a new field must be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(type);
        dest.writeString(maxStudentNum);
        dest.writeString(price);
        dest.writeString(originPrice);
        dest.writeString(expiryDay);
        dest.writeString(lessonNum);
        dest.writeString(rating);
        dest.writeString(smallPicture);
        dest.writeString(middlePicture);
        dest.writeString(largePicture);
        dest.writeString(studentNum);
        dest.writeString(hitNum);
        dest.writeInt(hasAddress);
        dest.writeString(stick);
        dest.writeString(extTitle);
        dest.writeString(reviewNum);
        // A boolean is written as the byte 1 or 0, and the constructor turns it back into a
        // boolean with != 0.
        dest.writeByte((byte) (isStudent ? 1 : 0));
        dest.writeByte((byte) (favorited ? 1 : 0));
        dest.writeString(tags);
        dest.writeString(platform);
        dest.writeString(about);
        dest.writeString(facePaper);
        // The last write, paired with the last read in the constructor. The two lists and the two
        // info objects are never written.
        dest.writeString(courseHelpWeixin);
    }
}
