// Stand-in for the Baijiayun SDK (no registry serves it): a user in the live room.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

public interface IUserModel {
    String getNumber();

    String getName();

    String getAvatar();

    LPConstants.LPUserType getType();
}
