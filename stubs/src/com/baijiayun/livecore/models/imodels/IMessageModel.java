// Stand-in for the Baijiayun SDK (no registry serves it): a chat message in the live room.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

import java.util.Date;

public interface IMessageModel {
    String getChannel();

    IUserModel getFrom();

    String getContent();

    /** Image of an expression or image message, empty for text. */
    String getUrl();

    Date getTimestamp();

    LPConstants.MessageType getMessageType();
}
