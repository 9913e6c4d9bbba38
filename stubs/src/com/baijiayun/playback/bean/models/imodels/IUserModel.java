// Stand-in for the Baijiayun SDK (no registry serves it): the sender of a replayed chat message.
package com.baijiayun.playback.bean.models.imodels;

import com.baijiayun.playback.context.PBConstants;

public interface IUserModel {
    String getNumber();

    String getName();

    PBConstants.LPUserType getType();
}
