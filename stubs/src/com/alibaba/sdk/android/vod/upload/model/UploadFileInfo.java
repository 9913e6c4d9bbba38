// Stand-in for the Aliyun VOD upload SDK (not served by any registry).
// A queued file: its path and upload status.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    public enum Status { INIT, UPLOADING, SUCCESS, FAIL, CANCELED }

    private String filePath;
    private Status status = Status.INIT;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
