/*
 * Wraps xUtils GET and POST calls so callers get a typed result. The response text is parsed into
 * cls with one shared Gson, or handed over as is when cls is null. Building the request is left to
 * HttpClient.params, and only success and error reach the caller's Callback.
 */
package com.valrelia.api;

import android.content.Context;

import com.google.gson.Gson;
import com.valrelia.http.HttpClient;

import org.xutils.x;

import java.util.Map;

/**
 * 请求并把响应解析为 cls（cls 为 null 时交出原始字符串），不论 code 都交给 onSuccess
 */
public class APIUtils {
    private static final Gson gson = new Gson();

    public static <T> void sendPost(String url, Map<String, Object> params, Context context, Class<T> cls, Callback<T> callback) {
        x.http().post(HttpClient.params(url, params), result(cls, callback));
    }

    public static <T> void sendGet(String url, Context context, Class<T> cls, Callback<T> callback) {
        x.http().get(HttpClient.params(url, null), result(cls, callback));
    }

    private static <T> org.xutils.common.Callback.CommonCallback<String> result(final Class<T> cls, final Callback<T> callback) {
        return new org.xutils.common.Callback.CommonCallback<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String result) {
                // When cls is null, T must be String, or the unchecked cast fails where the caller
                // uses the result.
                callback.onSuccess(cls == null ? (T) result : gson.fromJson(result, cls));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        };
    }
}
