// Stand-in for the Baijiayun SDK (no registry serves it): makes playback rooms (see PBRoom).
package com.baijiayun;

import android.content.Context;

import com.baijiayun.playback.PBRoom;

public class BJYPlayerSDK {
    /** Online playback by room id and token. */
    public static PBRoom newPlayBackRoom(Context context, long roomId, String token) {
        return new PBRoom(context, roomId, token);
    }

    /** Offline playback of a downloaded video file and its signal file. */
    public static PBRoom newPlayBackRoom(Context context, String videoPath, String signalPath) {
        return new PBRoom(context, videoPath, signalPath);
    }
}
