// Stand-in for the Baijiayun SDK (no registry serves it): callbacks of LiveSDK.enterRoom.
package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

public interface LPLaunchListener {
    void onLaunchSteps(int step, int totalSteps);

    void onLaunchError(LPError error);

    void onLaunchSuccess(LiveRoom liveRoom);
}
