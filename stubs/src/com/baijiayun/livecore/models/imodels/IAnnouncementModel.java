// Stand-in for the Baijiayun SDK (no registry serves it): the room announcement.
package com.baijiayun.livecore.models.imodels;

public interface IAnnouncementModel {
    String getContent();

    String getLink();
}
