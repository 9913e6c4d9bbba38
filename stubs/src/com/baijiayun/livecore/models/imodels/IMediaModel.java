// Stand-in for the Baijiayun SDK (no registry serves it): a user's published audio/video.
package com.baijiayun.livecore.models.imodels;

public interface IMediaModel {
    String getMediaId();

    boolean isVideoOn();
}
