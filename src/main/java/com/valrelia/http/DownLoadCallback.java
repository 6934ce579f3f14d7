/*
 * Listener for one file download, driven by HttpClient.downLoadFile. Each progress, success and
 * error call carries the id given to that download, so a single listener can serve several
 * downloads.
 */
package com.valrelia.http;

import org.xutils.common.Callback;

/**
 * 下载回调：字符串参数为下载时传入的 id
 */
public abstract class DownLoadCallback<T> {

    public abstract void onSuccess(T file, String message);

    public abstract void onError(Throwable ex, boolean isOnCallback, String message);

    public abstract void onFinished();

    public abstract void onWaiting();

    public abstract void onStarted();

    /**
     * Here message is the id, not server text.
     */
    public abstract void onLoading(long total, long current, boolean isDownloading, String message);

    /**
     * Unlike the other events, cancellation does not carry the id.
     */
    public abstract void onCancelled(Callback.CancelledException cex);
}
