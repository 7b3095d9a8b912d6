/*
 * Callback set for download events, each passed the affected request.
 */
package com.privilin.download;

public interface DownloadListener {
    void onComplete(DownloadRequest downloadRequest);
    void onError(DownloadRequest downloadRequest);
    void onProgress(DownloadRequest downloadRequest);
    void onStart(DownloadRequest downloadRequest);
    void onIdie(DownloadRequest downloadRequest);
}
