// Stand-in for the Aliyun VOD upload SDK (not served by any registry).
// Metadata for an uploaded media file. The stand-in upload does not send it, so nothing is kept.
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {

    public void setTitle(String title) {
    }

    public void setDesc(String desc) {
    }

    public void setCateId(Integer cateId) {
    }

    public void setIsProcess(Boolean isProcess) {
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
    }

    public void setPriority(Integer priority) {
    }
}
