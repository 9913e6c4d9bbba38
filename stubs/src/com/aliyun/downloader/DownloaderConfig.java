// Stand-in for the Aliyun downloader SDK (not served by any registry).
// Network timeouts used by AliyunDownloadManager when fetching over HTTP.
package com.aliyun.downloader;

public class DownloaderConfig {
    /** Connect timeout in seconds. */
    public int mConnectTimeoutS = 15;
    /** Read timeout in milliseconds. */
    public long mNetworkTimeoutMs = 15000L;
}
