// Stand-in for the Aliyun player SDK (not served by any registry).
// Temporary (STS) credentials: access key id/secret and security token. The simulated player
// needs no credentials, so the setters keep nothing.
package com.aliyun.player.source;

public class StsInfo {

    public void setAccessKeyId(String accessKeyId) {
    }

    public void setAccessKeySecret(String accessKeySecret) {
    }

    public void setSecurityToken(String securityToken) {
    }
}
