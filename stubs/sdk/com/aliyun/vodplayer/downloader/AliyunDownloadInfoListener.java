// Stand-in for the Aliyun VOD downloader (not served by any registry): what the download manager
// reports, on the main looper.
package com.aliyun.vodplayer.downloader;

public interface AliyunDownloadInfoListener {
    void onAdd(AliyunDownloadMediaInfo info);

    void onStart(AliyunDownloadMediaInfo info);

    void onProgress(AliyunDownloadMediaInfo info, int percent);

    void onStop(AliyunDownloadMediaInfo info);

    void onCompletion(AliyunDownloadMediaInfo info);

    void onError(AliyunDownloadMediaInfo info, String msg);
}
