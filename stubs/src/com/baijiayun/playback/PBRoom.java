// Stand-in for the Baijiayun SDK (no registry serves it): a playback room held in process. There
// is no playback server: an online room (room id + token) replays a built-in recording of
// DEFAULT_DURATION_SECONDS with a short chat script; an offline room (video + signal file, e.g.
// from the download stand-in) needs the video file and reads duration and chat from the signal
// file. enterRoom reports steps then success on the main thread, loads the bound player and starts
// it; the chat replay follows the player's position.
package com.baijiayun.playback;

import android.content.Context;

import com.baijiayun.playback.bean.models.PBMessageModel;
import com.baijiayun.playback.bean.models.PBUserModel;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.viewmodel.ChatVM;
import com.baijiayun.utils.MainThread;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.SimulatedVideoPlayer;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class PBRoom {
    /** Length of the built-in recording, in seconds. */
    public static final int DEFAULT_DURATION_SECONDS = 600;
    /** Built-in chat script: second, sender type, sender name, text. */
    private static final String[][] DEFAULT_CHAT = {
            {"0", "Teacher", "老师", "同学们好，本节课现在开始"},
            {"3", "Student", "同学A", "老师好"},
            {"8", "Assistant", "助教", "课程资料: https://example.com/material"},
            {"15", "Teacher", "老师", "[微笑]"},
            {"30", "Student", "同学B", "听懂了"},
    };
    private static final int LAUNCH_STEPS = 2;

    private final boolean online;
    private final long roomId;
    private final String token;
    private final String videoPath;
    private final String signalPath;
    private final ChatVM chatVM = new ChatVM();
    private IBJYVideoPlayer player;
    private int duration = DEFAULT_DURATION_SECONDS;
    private boolean quit;

    /** Online playback of a recorded class. */
    public PBRoom(Context context, long roomId, String token) {
        this.online = true;
        this.roomId = roomId;
        this.token = token;
        this.videoPath = null;
        this.signalPath = null;
    }

    /** Offline playback of a downloaded class. */
    public PBRoom(Context context, String videoPath, String signalPath) {
        this.online = false;
        this.roomId = 0;
        this.token = null;
        this.videoPath = videoPath;
        this.signalPath = signalPath;
    }

    public void bindPlayer(IBJYVideoPlayer player) {
        this.player = player;
        player.addOnPlayingTimeChangeListener(new OnPlayingTimeChangeListener() {
            @Override
            public void onPlayingTimeChange(int currentTime, int total) {
                if (!quit) {
                    chatVM.onPlayingTime(currentTime);
                }
            }
        });
    }

    public void enterRoom(final LPLaunchListener listener) {
        MainThread.postLaunch(LAUNCH_STEPS, new MainThread.Steps() {
            @Override
            public void onStep(int step, int total) {
                listener.onLaunchSteps(step, total);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (quit) {
                    return;
                }
                LPError error = load();
                if (error != null) {
                    listener.onLaunchError(error);
                    return;
                }
                listener.onLaunchSuccess(PBRoom.this);
                if (player instanceof SimulatedVideoPlayer) {
                    String key = online ? "room:" + roomId : "file:" + videoPath;
                    ((SimulatedVideoPlayer) player).setupVideo(key, duration);
                }
                if (player != null) {
                    player.play();
                }
            }
        });
    }

    /** Reads the recording; returns an error when it cannot be had. */
    private LPError load() {
        List<PBMessageModel> messages = new ArrayList<>();
        if (online) {
            if (roomId <= 0) {
                return new LPError(-1, "invalid room id " + roomId);
            }
            for (String[] line : DEFAULT_CHAT) {
                messages.add(toMessage(line));
            }
        } else {
            if (videoPath == null || !new File(videoPath).isFile()) {
                return new LPError(-2, "video file not found: " + videoPath);
            }
            try {
                duration = readSignalFile(signalPath, messages);
            } catch (IOException e) {
                return new LPError(-3, "signal file unreadable: " + signalPath);
            }
        }
        chatVM.setMessages(messages);
        return null;
    }

    /** Playback has no live announcement; kept so the app's call works. */
    public void requestAnnouncement() {
    }

    public ChatVM getChatVM() {
        return chatVM;
    }

    /** Leaves the room and releases the bound player. */
    public void quitRoom() {
        quit = true;
        if (player != null) {
            player.release();
        }
    }

    /**
     * Writes the built-in recording's signal file: a line "duration=N", then one line per chat
     * message "second TAB senderType TAB senderName TAB text". Used by the download stand-in.
     */
    public static void writeSignalFile(File file) throws IOException {
        Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            w.write("duration=" + DEFAULT_DURATION_SECONDS + "\n");
            for (String[] line : DEFAULT_CHAT) {
                w.write(line[0] + "\t" + line[1] + "\t" + line[2] + "\t" + line[3] + "\n");
            }
        } finally {
            w.close();
        }
    }

    /** Reads a signal file written by writeSignalFile; returns the duration. */
    private static int readSignalFile(String path, List<PBMessageModel> out) throws IOException {
        int result = DEFAULT_DURATION_SECONDS;
        if (path == null) {
            throw new IOException("no signal file");
        }
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("duration=")) {
                    result = Integer.parseInt(line.substring("duration=".length()).trim());
                } else if (line.length() > 0) {
                    String[] parts = line.split("\t", 4);
                    if (parts.length == 4) {
                        out.add(toMessage(parts));
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            r.close();
        }
        return result;
    }

    private static PBMessageModel toMessage(String[] line) {
        PBConstants.LPUserType type = PBConstants.LPUserType.valueOf(line[1]);
        return new PBMessageModel(Integer.parseInt(line[0]), new PBUserModel(line[2], line[2], type), line[3]);
    }
}
