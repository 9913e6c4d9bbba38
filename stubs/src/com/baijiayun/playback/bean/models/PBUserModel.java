// Stand-in for the Baijiayun SDK (no registry serves it): a user in a playback's chat.
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.PBConstants;

public class PBUserModel implements IUserModel {
    private final String number;
    private final String name;
    private final PBConstants.LPUserType type;

    public PBUserModel(String number, String name, PBConstants.LPUserType type) {
        this.number = number;
        this.name = name;
        this.type = type;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PBConstants.LPUserType getType() {
        return type;
    }
}
