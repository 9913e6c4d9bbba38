// Stand-in for the Aliyun VOD upload SDK (not served by any registry).
// Upload events, delivered on the main thread; override the ones needed.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

public abstract class VODUploadCallback {

    /** Called before a file is sent; the upload auth and address may be set for it here. */
    public void onUploadStarted(UploadFileInfo info) {
    }

    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
    }

    public void onUploadSucceed(UploadFileInfo info) {
    }

    public void onUploadFailed(UploadFileInfo info, String code, String message) {
    }

    /** The server refused the upload auth (HTTP 401/403). */
    public void onUploadTokenExpired() {
    }

    public void onUploadRetry(String code, String message) {
    }

    public void onUploadRetryResume() {
    }
}
