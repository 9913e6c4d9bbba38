/*
 * Lets a course entry pass between Android components as a Parcelable: writeToParcel writes seven
 * values and the Parcel constructor reads them back in the same order, with CREATOR as the
 * framework's entry point. Only getters are public, and the one constructor is protected.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的课程（course/learning 的 courses）
 */
public class SchoolCourse implements Parcelable {
    private int id;
    private String title;
    private String smallPicture;
    private int lessonNum;
    private int learnedNum;
    private int stick;//0 未置顶
    private boolean isStudent;

    /**
     * Reads each field in exactly the order writeToParcel writes it; reordering one side without
     * the other shifts every later value into the wrong field.
     */
    protected SchoolCourse(Parcel in) {
        id = in.readInt();
        title = in.readString();
        smallPicture = in.readString();
        lessonNum = in.readInt();
        learnedNum = in.readInt();
        stick = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isStudent = in.readByte() != 0;
    }

    public static final Creator<SchoolCourse> CREATOR = new Creator<SchoolCourse>() {
        @Override
        public SchoolCourse createFromParcel(Parcel in) {
            return new SchoolCourse(in);
        }

        @Override
        public SchoolCourse[] newArray(int size) {
            return new SchoolCourse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(smallPicture);
        dest.writeInt(lessonNum);
        dest.writeInt(learnedNum);
        dest.writeInt(stick);
        dest.writeByte((byte) (isStudent ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSmallPicture() {
        return smallPicture;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public int getLearnedNum() {
        return learnedNum;
    }

    public int getStick() {
        return stick;
    }

    public boolean getIsStudent() {
        return isStudent;
    }
}
