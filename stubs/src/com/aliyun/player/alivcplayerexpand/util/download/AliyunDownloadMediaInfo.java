// Stand-in for the Aliyun player UI kit (not served by any registry).
// One download item: vid, title, course id (tvId), cover, save path, size, progress and status.
// Two items are equal when vid and tvId match.
package com.aliyun.player.alivcplayerexpand.util.download;

public class AliyunDownloadMediaInfo {

    /** Declaration order matters to callers that switch on ordinal(). */
    public enum Status { Idle, Prepare, Wait, Start, Stop, Complete, Error }

    private String vid;
    private String title;
    private String tvId;
    private String coverUrl;
    private String savePath;
    private long size;
    private int progress;
    private Status status = Status.Idle;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** Size of the saved file in bytes. */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** 0..100 */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    String key() {
        return vid + "|" + tvId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AliyunDownloadMediaInfo)) {
            return false;
        }
        return key().equals(((AliyunDownloadMediaInfo) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
