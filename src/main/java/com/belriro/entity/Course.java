/*
 * One row of a course's lesson outline, Parcelable so it can be passed between screens. The
 * seventeen scalar fields come through one constructor and the news list is attached afterwards
 * with setNewsList. writeToParcel and the Parcel constructor must keep the same field order, since
 * Parcel values carry no names.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 课时目录里的一行（章、节或课时），也是课时播放页的 "Course"
 */
public class Course implements Parcelable {
    private int cid;
    private String title;
    private String itemType;
    private String type;
    private int courseId;
    private int number;
    private int seq;
    private int chapterId;
    private int free;
    private String length;
    private int status;
    private String startTimeFmt;
    private String platform;
    private String learnStatus;
    private int learnTime;
    private String teacherName;
    private String facePaper;
    /**
     * Not part of the main constructor; stays null until setNewsList or unparcelling sets it.
     */
    private ArrayList<News> newsList;

    public Course(int cid, String title, String itemType, String type, int courseId, int number, int seq, int chapterId,
                  int free, String length, int status, String startTimeFmt, String platform, String learnStatus,
                  int learnTime, String teacherName, String facePaper) {
        this.cid = cid;
        this.title = title;
        this.itemType = itemType;
        this.type = type;
        this.courseId = courseId;
        this.number = number;
        this.seq = seq;
        this.chapterId = chapterId;
        this.free = free;
        this.length = length;
        this.status = status;
        this.startTimeFmt = startTimeFmt;
        this.platform = platform;
        this.learnStatus = learnStatus;
        this.learnTime = learnTime;
        this.teacherName = teacherName;
        this.facePaper = facePaper;
    }

    protected Course(Parcel in) {
        // Java evaluates these reads left to right, so each one takes the next value in
        // writeToParcel's order: int, three strings, five ints, string, int, three strings, int,
        // two strings.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(),
                in.readInt(), in.readInt(), in.readString(), in.readInt(), in.readString(), in.readString(),
                in.readString(), in.readInt(), in.readString(), in.readString());
        // Read after the scalars because writeTypedList runs last; a null list written there comes
        // back as null.
        newsList = in.createTypedArrayList(News.CREATOR);
    }

    /**
     * Parcelable requires this static CREATOR, which Android uses to rebuild a Course from a
     * Parcel and to size arrays.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors inside, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeString(title);
        dest.writeString(itemType);
        dest.writeString(type);
        dest.writeInt(courseId);
        dest.writeInt(number);
        dest.writeInt(seq);
        dest.writeInt(chapterId);
        dest.writeInt(free);
        dest.writeString(length);
        dest.writeInt(status);
        dest.writeString(startTimeFmt);
        dest.writeString(platform);
        dest.writeString(learnStatus);
        dest.writeInt(learnTime);
        dest.writeString(teacherName);
        dest.writeString(facePaper);
        // writeTypedList calls each News's own writeToParcel, so News must stay Parcelable with a
        // matching CREATOR.
        dest.writeTypedList(newsList);
    }

    /** 课时 id */
    public int getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getItemType() {
        return itemType;
    }

    public String getType() {
        return type;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getNumber() {
        return number;
    }

    public int getFree() {
        return free;
    }

    public String getLength() {
        return length;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTimeFmt() {
        return startTimeFmt;
    }

    public String getPlatform() {
        return platform;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    /**
     * learnStatus and learnTime are the only scalar fields with setters, so progress can change in
     * place while the rest stay as built.
     */
    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getFacePaper() {
        return facePaper;
    }

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }
}
