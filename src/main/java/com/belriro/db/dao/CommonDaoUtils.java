/*
 * Generic key-value store over one SQLite table: each object is saved as Gson JSON under a text
 * key, and queryAll turns every row back into the given class in rowid order. The table needs
 * item_key and json columns.
 */
package com.belriro.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张表的增查：每行以 item_key 为主键，内容存为对象的 JSON
 */
public class CommonDaoUtils<T> {
    private final SQLiteOpenHelper helper;
    private final String table;
    private final Class<T> type;
    private final Gson gson = new Gson();

    public CommonDaoUtils(SQLiteOpenHelper helper, String table, Class<T> type) {
        this.helper = helper;
        this.table = table;
        this.type = type;
    }

    /**
     * 同一 key 的旧记录被替换
     */
    public boolean insertOrReplace(String key, T entity) {
        ContentValues values = new ContentValues();
        values.put("item_key", key);
        values.put("json", gson.toJson(entity));
        // REPLACE deletes the row with the same item_key and inserts a new one, so the entry gets
        // a new rowid and moves to the end of queryAll's order.
        return helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public List<T> queryAll() {
        List<T> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"json"}, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), type));
            }
        } finally {
            // Closed in finally so a Gson failure on a bad row does not leak the cursor.
            cursor.close();
        }
        return list;
    }
}
