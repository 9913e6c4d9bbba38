// Stand-in for the Baijiayun SDK (no registry serves it): a chat message as kept by the room.
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import java.util.Date;

public class LPMessageModel implements IMessageModel {
    private final IUserModel from;
    private final String content;
    private final String url;
    private final LPConstants.MessageType type;
    private final Date timestamp = new Date();

    public LPMessageModel(IUserModel from, String content, LPConstants.MessageType type, String url) {
        this.from = from;
        this.content = content;
        this.type = type;
        this.url = url;
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public IUserModel getFrom() {
        return from;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return type;
    }
}
