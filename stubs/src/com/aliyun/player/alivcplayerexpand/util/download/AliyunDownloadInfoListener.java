// Stand-in for the Aliyun player UI kit (not served by any registry).
// Download events, delivered on the main thread by AliyunDownloadManager.
package com.aliyun.player.alivcplayerexpand.util.download;

import com.aliyun.player.bean.ErrorCode;

import java.util.List;

public interface AliyunDownloadInfoListener {
    void onPrepared(List<AliyunDownloadMediaInfo> infos);

    void onStart(AliyunDownloadMediaInfo mediaInfo);

    void onProgress(AliyunDownloadMediaInfo mediaInfo, int progress);

    void onStop(AliyunDownloadMediaInfo mediaInfo);

    void onCompletion(AliyunDownloadMediaInfo mediaInfo);

    void onWait(AliyunDownloadMediaInfo mediaInfo);

    void onError(AliyunDownloadMediaInfo mediaInfo, ErrorCode code, String msg, String requestId);

    void onDelete(AliyunDownloadMediaInfo mediaInfo);

    void onAdd(AliyunDownloadMediaInfo mediaInfo);

    void onDeleteAll();

    void onFileProgress(AliyunDownloadMediaInfo mediaInfo);
}
