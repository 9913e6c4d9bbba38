// Stand-in for the Baijiayun SDK (no registry serves it): a replayed chat message.
package com.baijiayun.playback.bean.models.imodels;

import com.baijiayun.playback.context.PBConstants;

public interface IMessageModel {
    IUserModel getFrom();

    String getContent();

    /** Image of an expression or image message, empty for text. */
    String getUrl();

    PBConstants.MessageType getMessageType();

    /** Second of the recording at which the message was sent. */
    int getTime();
}
