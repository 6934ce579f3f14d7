/*
 * Abstract upload callback that a subclass builds with its entity class and fills in with seven
 * hooks covering start, waiting, progress, cancel, success, error and finish.
 */
package com.valrelia.http;

import org.xutils.common.Callback;

/**
 * 上传回调：code 200 时得到 Gson 解析的实体，其余 code 以服务器的 msg 进入 onError；字符串参数为上传时传入的 fileKey
 */
public abstract class UpLoadCallback<T> {
    final Class<T> cls;

    public UpLoadCallback(Class<T> cls) {
        this.cls = cls;
    }

    public abstract void onStarted();

    public abstract void onLoading(long total, long current, boolean isUploading, String fileKey);

    /**
     * Unlike the other hooks this one is protected, so outside this package only subclasses can
     * call it.
     */
    protected abstract void onCancelled(Callback.CancelledException cex);

    public abstract void onWaiting();

    public abstract void onSuccess(T t);

    public abstract void onError(Throwable ex, String message);

    public abstract void onFinished();
}
