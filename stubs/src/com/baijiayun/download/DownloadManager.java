// Stand-in for the Baijiayun SDK (no registry serves it): keeps the playback download tasks of the
// process (one instance) and a small JSON index file in each target folder, so loadDownloadInfo()
// finds earlier downloads again. See DownloadTask for what a download does.
package com.baijiayun.download;

import android.content.Context;

import com.baijiayun.constant.VideoDefinition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class DownloadManager {
    private static final String INDEX_FILE = "download_index.json";
    private static DownloadManager instance;

    private final List<DownloadTask> tasks = new ArrayList<>();
    private final List<VideoDefinition> preferredDefinitions = new ArrayList<>();
    private String targetFolder;

    private DownloadManager(Context context) {
        targetFolder = new File(context.getFilesDir(), "bjy_downloads").getAbsolutePath();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized void setTargetFolder(String folder) {
        targetFolder = folder;
    }

    public synchronized void setPreferredDefinitionList(List<VideoDefinition> definitions) {
        preferredDefinitions.clear();
        if (definitions != null) {
            preferredDefinitions.addAll(definitions);
        }
    }

    /** Adds the tasks recorded in the target folder's index that are not known yet. */
    public synchronized void loadDownloadInfo() {
        File index = new File(targetFolder, INDEX_FILE);
        if (!index.isFile()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(readText(index));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                DownloadModel model = new DownloadModel();
                model.identity = o.optString("identity");
                model.roomId = o.getLong("roomId");
                model.sessionId = o.getLong("sessionId");
                model.token = o.optString("token");
                model.extraInfo = o.optString("extraInfo");
                String def = o.optString("definition", "");
                model.definition = def.length() == 0 ? null : VideoDefinition.valueOf(def);
                model.targetFolder = targetFolder;
                model.videoFileName = o.getString("videoFileName");
                model.signalFileName = o.getString("signalFileName");
                if (find(model.roomId, model.sessionId) == null) {
                    tasks.add(new DownloadTask(model));
                }
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public synchronized List<DownloadTask> getAllTasks() {
        return new ArrayList<>(tasks);
    }

    /**
     * Makes a task (not started) for a playback, or hands back the existing one for the same room
     * and session. The files go into the current target folder.
     */
    public Observable<DownloadTask> newPlaybackDownloadTask(String identity, long roomId, long sessionId,
                                                           String token, String extraInfo) {
        DownloadTask task;
        boolean created = false;
        synchronized (this) {
            task = find(roomId, sessionId);
            if (task == null) {
                DownloadModel model = new DownloadModel();
                model.identity = identity;
                model.roomId = roomId;
                model.sessionId = sessionId;
                // The token is only stored and written to the index file; this stub never sends it
                // anywhere.
                model.token = token;
                model.extraInfo = extraInfo;
                model.definition = preferredDefinitions.isEmpty() ? null : preferredDefinitions.get(0);
                model.targetFolder = targetFolder;
                model.videoFileName = "video_" + roomId + "_" + sessionId + ".mp4";
                model.signalFileName = "signal_" + roomId + "_" + sessionId + ".txt";
                task = new DownloadTask(model);
                tasks.add(task);
                created = true;
            }
        }
        if (created) {
            saveIndex();
        }
        // The task is emitted at once, and the stub makes no server request to set it up.
        return Observable.just(task);
    }

    /** Stops the task, deletes its files and forgets it. */
    public void deleteTask(DownloadTask task) {
        synchronized (this) {
            if (!tasks.remove(task)) {
                return;
            }
        }
        saveIndex();
        task.delete();
    }

    /** Writes the index of every folder that holds tasks (or held the last one deleted). */
    synchronized void saveIndex() {
        List<String> folders = new ArrayList<>();
        folders.add(targetFolder);
        for (DownloadTask t : tasks) {
            if (!folders.contains(t.getVideoDownloadInfo().targetFolder)) {
                folders.add(t.getVideoDownloadInfo().targetFolder);
            }
        }
        for (String folder : folders) {
            try {
                JSONArray array = new JSONArray();
                for (DownloadTask t : tasks) {
                    DownloadModel m = t.getVideoDownloadInfo();
                    if (!folder.equals(m.targetFolder)) {
                        continue;
                    }
                    JSONObject o = new JSONObject();
                    o.put("identity", m.identity);
                    o.put("roomId", m.roomId);
                    o.put("sessionId", m.sessionId);
                    o.put("token", m.token);
                    o.put("extraInfo", m.extraInfo);
                    o.put("definition", m.definition == null ? "" : m.definition.name());
                    o.put("videoFileName", m.videoFileName);
                    o.put("signalFileName", m.signalFileName);
                    array.put(o);
                }
                File dir = new File(folder);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    continue;
                }
                OutputStream out = new FileOutputStream(new File(dir, INDEX_FILE));
                try {
                    out.write(array.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private DownloadTask find(long roomId, long sessionId) {
        for (DownloadTask t : tasks) {
            DownloadModel m = t.getVideoDownloadInfo();
            if (m.roomId == roomId && m.sessionId == sessionId) {
                return t;
            }
        }
        return null;
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }
}
