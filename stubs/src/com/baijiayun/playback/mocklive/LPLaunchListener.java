// Stand-in for the Baijiayun SDK (no registry serves it): callbacks of PBRoom.enterRoom.
package com.baijiayun.playback.mocklive;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.LPError;

public interface LPLaunchListener {
    void onLaunchSuccess(PBRoom room);

    void onLaunchSteps(int step, int totalSteps);

    void onLaunchError(LPError error);
}
