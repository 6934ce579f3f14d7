/*
 * Helpers for request addresses. server() takes the host from a system property that has a
 * built-in default, toServer swaps any address's host for it, and jointUrl appends encoded query
 * parameters.
 */
package com.valrelia.constant;

import android.net.Uri;

import java.util.Map;

/**
 * 地址工具与服务器设置
 */
public class Url {

    /**
     * 服务器设置：系统属性 valrelia.server 给出的地址，所有请求都发往这里
     */
    public static String server() {
        return System.getProperty("valrelia.server", "http://127.0.0.1:8765");
    }

    /**
     * 保留代码中地址的路径和查询，主机换成服务器设置给出的地址
     */
    public static String toServer(String url) {
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server() + (path < 0 ? "" : url.substring(path));
    }

    /**
     * 拼接 GET 地址：参数经 URL 编码后作为查询串
     */
    public static String jointUrl(String baseUrl, Map<String, ?> params) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Values go through String.valueOf, so a null value becomes the text "null"; params
            // itself must not be null.
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }
}
