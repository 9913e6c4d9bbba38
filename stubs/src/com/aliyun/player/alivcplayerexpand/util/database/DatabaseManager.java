// Stand-in for the Aliyun player UI kit (not served by any registry).
// Keeps download records in a JSON file (files/download_records.json) written with Gson.
// Records are stored as copies; items still in progress when loaded come back as Stop.
package com.aliyun.player.alivcplayerexpand.util.database;

import android.content.Context;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {

    private static DatabaseManager instance;

    private final Gson gson = new Gson();
    private File file;
    private final List<AliyunDownloadMediaInfo> records = new ArrayList<>();

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * Loads every record into memory once from a Gson-written file, where the player kit's manager
     * opens an SQLite database. Any later call, or a call with a null context, does nothing, so
     * the first context wins.
     */
    public synchronized void createDataBase(Context context) {
        if (file != null || context == null) {
            return;
        }
        file = new File(context.getApplicationContext().getFilesDir(), "download_records.json");
        records.clear();
        if (file.exists()) {
            try (Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                List<AliyunDownloadMediaInfo> list = gson.fromJson(r,
                        new TypeToken<List<AliyunDownloadMediaInfo>>() { }.getType());
                if (list != null) {
                    for (AliyunDownloadMediaInfo info : list) {
                        if (info == null) {
                            continue;
                        }
                        AliyunDownloadMediaInfo.Status s = info.getStatus();
                        if (s == null || s == AliyunDownloadMediaInfo.Status.Start
                                || s == AliyunDownloadMediaInfo.Status.Wait
                                || s == AliyunDownloadMediaInfo.Status.Prepare) {
                            info.setStatus(AliyunDownloadMediaInfo.Status.Stop);
                        }
                        records.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Copies of all records. */
    public synchronized List<AliyunDownloadMediaInfo> selectAll() {
        List<AliyunDownloadMediaInfo> out = new ArrayList<>();
        for (AliyunDownloadMediaInfo info : records) {
            out.add(copy(info));
        }
        return out;
    }

    /** Copies of the records whose download completed. */
    public synchronized List<AliyunDownloadMediaInfo> selectCompletedList() {
        List<AliyunDownloadMediaInfo> out = new ArrayList<>();
        for (AliyunDownloadMediaInfo info : records) {
            if (info.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
                out.add(copy(info));
            }
        }
        return out;
    }

    public synchronized boolean contains(AliyunDownloadMediaInfo info) {
        return records.contains(info);
    }

    public synchronized void insertOrUpdate(AliyunDownloadMediaInfo info) {
        int i = records.indexOf(info);
        if (i >= 0) {
            records.set(i, copy(info));
        } else {
            records.add(copy(info));
        }
        save();
    }

    public synchronized void delete(AliyunDownloadMediaInfo info) {
        if (records.remove(info)) {
            save();
        }
    }

    private AliyunDownloadMediaInfo copy(AliyunDownloadMediaInfo info) {
        return gson.fromJson(gson.toJson(info), AliyunDownloadMediaInfo.class);
    }

    private void save() {
        if (file == null) {
            return;
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            gson.toJson(records, w);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
