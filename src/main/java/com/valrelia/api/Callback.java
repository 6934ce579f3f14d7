package com.valrelia.api;

/**
 * APIUtils 的回调：onSuccess 得到解析后的响应（不论 code），onError 得到网络或解析错误
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onError(Throwable ex, boolean isOnCallback);
}
