// Stand-in for the Baijiayun SDK (no registry serves it): one line of a playback's chat replay.
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.PBConstants;

public class PBMessageModel implements IMessageModel {
    private final int time;
    private final IUserModel from;
    private final String content;

    public PBMessageModel(int time, IUserModel from, String content) {
        this.time = time;
        this.from = from;
        this.content = content;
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
        return "";
    }

    /** A message that is just "[name]" counts as an expression. */
    @Override
    public PBConstants.MessageType getMessageType() {
        if (content != null && content.matches("\\[[^\\[\\]]+\\]")) {
            return PBConstants.MessageType.Emoji;
        }
        return PBConstants.MessageType.Text;
    }

    @Override
    public int getTime() {
        return time;
    }
}
