// Stand-in for the Baijiayun SDK (no registry serves it): result of a lottery draw.
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPLotteryResultModel {
    /** Start time of the draw, which identifies it. */
    public long beginTime;
    /** The winners. */
    public List<LPUserModel> hitList = new ArrayList<>();
}
