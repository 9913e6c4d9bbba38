// Stand-in for the Aliyun player base kit (not served by any registry).
// Short-video list model. Only the item type, AliyunVideoListBean.VideoDataBean.VideoListBean,
// is used; the outer classes are just its enclosing names.
package com.aliyun.player.aliyunplayerbase.bean;

import java.io.Serializable;

public class AliyunVideoListBean implements Serializable {

    /** Holds only the nested item type; the list wrappers' own fields are not used. */
    public static class VideoDataBean implements Serializable {

        public static class VideoListBean implements Serializable {
            private String videoId;
            private String id;
            private String censorStatus;
            private String firstFrameUrl;
            private String coverUrl;
            private String title;
            private String cover_avator;
            private String nickname;
            private String scan_num;

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setId(long id) {
                this.id = String.valueOf(id);
            }

            public String getCensorStatus() {
                return censorStatus;
            }

            public void setCensorStatus(String censorStatus) {
                this.censorStatus = censorStatus;
            }

            public String getFirstFrameUrl() {
                return firstFrameUrl;
            }

            public void setFirstFrameUrl(String firstFrameUrl) {
                this.firstFrameUrl = firstFrameUrl;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCover_avator() {
                return cover_avator;
            }

            public void setCover_avator(String cover_avator) {
                this.cover_avator = cover_avator;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getScan_num() {
                return scan_num;
            }

            public void setScan_num(String scan_num) {
                this.scan_num = scan_num;
            }

            public void setScan_num(long scan_num) {
                this.scan_num = String.valueOf(scan_num);
            }
        }
    }
}
