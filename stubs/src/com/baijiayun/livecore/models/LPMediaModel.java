// Stand-in for the Baijiayun SDK (no registry serves it): a user's published audio/video stream.
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

public class LPMediaModel implements IMediaModel {
    private final String mediaId;
    private final boolean videoOn;
    private final boolean audioOn;
    private final IUserModel user;

    public LPMediaModel(IUserModel user, boolean videoOn, boolean audioOn) {
        this.user = user;
        this.mediaId = user.getNumber();
        this.videoOn = videoOn;
        this.audioOn = audioOn;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public IUserModel getUser() {
        return user;
    }
}
