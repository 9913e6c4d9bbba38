// Stand-in for the Baijiayun SDK (no registry serves it): what a download task is about and where
// its files go.
package com.baijiayun.download;

import com.baijiayun.constant.VideoDefinition;

public class DownloadModel {
    public String identity;
    public long roomId;
    public long sessionId;
    public String token;
    public String extraInfo;
    public VideoDefinition definition;
    public String targetFolder;
    public String videoFileName;
    public String signalFileName;
    public long totalLength;

    @Override
    public String toString() {
        return "DownloadModel{identity=" + identity + ", roomId=" + roomId + ", sessionId=" + sessionId
                + ", definition=" + definition + ", targetFolder=" + targetFolder + ", videoFileName="
                + videoFileName + ", signalFileName=" + signalFileName + ", totalLength=" + totalLength
                + ", extraInfo=" + extraInfo + "}";
    }
}
