/*
 * Lazily builds, once per process, one SQLite helper for gkt.db and the typed stores on top of it,
 * using the application instance as context.
 */
package com.belriro.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belriro.entity.CourseVideoInfo;
import com.belriro.gwy.ExamApplication;

/**
 * 本地数据库（gkt.db）各表的存取入口
 */
public class DaoUtilsStore {
    private static DaoUtilsStore instance;
    private final CommonDaoUtils<CourseVideoInfo> courseVideoDaoUtils;

    private DaoUtilsStore(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "gkt.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Columns match what CommonDaoUtils reads and writes: item_key as the key, json as
                // the body.
                db.execSQL("CREATE TABLE course_video (item_key TEXT PRIMARY KEY, json TEXT NOT NULL)");
            }

            // Schema version 1 with an empty upgrade step, so raising the version alone changes no
            // tables.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        courseVideoDaoUtils = new CommonDaoUtils<>(helper, "course_video", CourseVideoInfo.class);
    }

    /**
     * synchronized so two first calls cannot build two helpers.
     */
    public static synchronized DaoUtilsStore getInstance() {
        if (instance == null) {
            instance = new DaoUtilsStore(ExamApplication.getInstance());
        }
        return instance;
    }

    public CommonDaoUtils<CourseVideoInfo> getCourseVideoDaoUtils() {
        return courseVideoDaoUtils;
    }
}
