// Stand-in for the Baijiayun SDK (no registry serves it): the room announcement text and link.
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.imodels.IAnnouncementModel;

public class LPAnnouncementModel implements IAnnouncementModel {
    private final String content;
    private final String link;

    public LPAnnouncementModel(String content, String link) {
        this.content = content;
        this.link = link;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getLink() {
        return link;
    }
}
