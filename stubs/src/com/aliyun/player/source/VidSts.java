// Stand-in for the Aliyun player SDK (not served by any registry).
// A video-id source with STS credentials. Only the vid is kept; the simulated player and
// downloader need no credentials.
package com.aliyun.player.source;

public class VidSts {
    private String vid;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setAccessKeyId(String accessKeyId) {
    }

    public void setAccessKeySecret(String accessKeySecret) {
    }

    public void setSecurityToken(String securityToken) {
    }

    public void setRegion(String region) {
    }
}
