// Stand-in for the Baijiayun SDK (no registry serves it): a live-room user with public fields.
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IUserModel;

public class LPUserModel implements IUserModel {
    public String number;
    public String name;
    public String avatar;
    public LPConstants.LPUserType type = LPConstants.LPUserType.Student;

    public LPUserModel() {
    }

    public LPUserModel(String number, String name, String avatar, LPConstants.LPUserType type) {
        this.number = number;
        this.name = name;
        this.avatar = avatar;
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
    public String getAvatar() {
        return avatar;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }
}
