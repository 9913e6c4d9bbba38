// Stand-in for the Baijiayun SDK (no registry serves it): entering a live room. There is no live
// server; enterRoom builds an in-process LiveRoom and reports launch steps, then success, on the
// main thread. A room id <= 0 is reported as a launch error.
package com.baijiayun.livecore;

import android.content.Context;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.utils.MainThread;

public class LiveSDK {
    public static boolean AUTO_PLAY_SHARING_SCREEN_AND_MEDIA = true;
    public static String customEnvironmentPrefix = "";

    private static final int LAUNCH_STEPS = 3;
    private static volatile LiveRoom lastRoom;

    public static LiveRoom enterRoom(Context context, final long roomId, String userNumber, String userName,
                                     LPConstants.LPUserType userType, String avatar, String sign,
                                     final LPLaunchListener listener) {
        LPUserModel user = new LPUserModel(userNumber, userName, avatar, userType);
        final LiveRoom room = new LiveRoom(roomId, user);
        MainThread.postLaunch(LAUNCH_STEPS, new MainThread.Steps() {
            @Override
            public void onStep(int step, int total) {
                if (listener != null && roomId > 0) {
                    listener.onLaunchSteps(step, total);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (roomId <= 0) {
                    if (listener != null) {
                        listener.onLaunchError(new LPError(-1, "invalid room id " + roomId));
                    }
                    return;
                }
                lastRoom = room;
                if (listener != null) {
                    listener.onLaunchSuccess(room);
                }
            }
        });
        return room;
    }

    /** Test hook: the room most recently entered successfully, for driving the teacher side. */
    public static LiveRoom getLastEnteredRoom() {
        return lastRoom;
    }
}
