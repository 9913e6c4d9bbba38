// Stand-in for the Aliyun VOD upload SDK (not served by any registry).
// A queued file: its path, metadata and upload status.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    public enum Status { INIT, UPLOADING, SUCCESS, FAIL, CANCELED }

    private String filePath;
    private VodInfo vodInfo;
    private Status status = Status.INIT;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public void setVodInfo(VodInfo vodInfo) {
        this.vodInfo = vodInfo;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
