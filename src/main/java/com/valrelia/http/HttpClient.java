/*
 * Singleton wrapper over xUtils http. Every request first passes through params(), which rewrites
 * the address with Url.toServer and sends map entries as form fields. post and get adapt a
 * BaseCallback. They parse the JSON body, check code 200 and hand on either a Gson-built entity or
 * the server's msg. downLoadFile and upLoadFile add progress reporting and pass an id or fileKey
 * through to their own callback types. getSync blocks the calling thread and returns the raw text.
 */
package com.valrelia.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrelia.app.App;
import com.valrelia.constant.Url;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 网络请求（xUtils http）。每个请求都按服务器设置（Url.toServer）发送，结果回到主线程
 */
public class HttpClient {
    /**
     * Built eagerly when the class loads, so getInstance() has no lazy set-up or locking to do.
     */
    private static final HttpClient instance = new HttpClient();
    /**
     * One Gson instance is shared by every callback; Gson is thread-safe.
     */
    private static final Gson gson = new Gson();

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * 请求参数：地址换成服务器设置给出的地址，参数作为表单 body
     */
    public static RequestParams params(String url, Map<String, ?> map) {
        // Every request, including downloads and uploads, goes to the address that Url.toServer
        // returns, not to the one passed in.
        RequestParams params = new RequestParams(Url.toServer(url));
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Each value is sent as String.valueOf text: 5 becomes "5", and a null value
                // becomes the four characters "null".
                params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return params;
    }

    public <T> void post(Context context, String url, Map<String, ?> params, BaseCallback<T> callback) {
        x.http().post(params(url, params), common(callback));
    }

    public <T> void get(Context context, String url, BaseCallback<T> callback) {
        x.http().get(params(url, null), common(callback));
    }

    /**
     * 同步请求，返回原始响应
     */
    public String getSync(Context context, String url, Map<String, Object> params) throws Throwable {
        // Blocks the caller until the response comes. It posts the params as a form and returns
        // the body unparsed, and any transport failure is thrown.
        return x.http().postSync(params(url, params), String.class);
    }

    /**
     * 下载到应用目录下的 fileName，回调带上 id
     */
    public void downLoadFile(String url, String fileName, final String id, final DownLoadCallback<File> callback) {
        RequestParams params = params(url, null);
        // The file is saved under the app's internal files directory with fileName, and an
        // existing file of that name is the target path.
        params.setSaveFilePath(new File(App.getAppContext().getFilesDir(), fileName).getPath());
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                callback.onWaiting();
            }

            @Override
            public void onStarted() {
                callback.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The caller's id is added to each progress event, so listeners can tell
                // concurrent downloads apart.
                callback.onLoading(total, current, isDownloading, id);
            }

            @Override
            public void onSuccess(File result) {
                callback.onSuccess(result, id);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback, id);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    /**
     * multipart 上传：params 为文本字段，files 的键为文件字段名，回调带上 fileKey
     */
    public <T> void upLoadFile(String url, Map<String, Object> params, Map<String, File> files, final String fileKey,
                               final UpLoadCallback<T> callback) {
        RequestParams requestParams = params(url, params);
        requestParams.setMultipart(true);
        // files must not be null; an empty map sends only the text fields.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        x.http().post(requestParams, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
                callback.onWaiting();
            }

            @Override
            public void onStarted() {
                callback.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                callback.onLoading(total, current, isUploading, fileKey);
            }

            @Override
            public void onSuccess(String result) {
                // A body that is not a JSON object makes this throw.
                JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                // If the body has no "code" key, get returns null and this line throws.
                if (json.get("code").getAsInt() == 200) {
                    // The whole object, including code and msg, is mapped onto the callback's
                    // class.
                    callback.onSuccess(gson.fromJson(json, callback.cls));
                } else {
                    String msg = json.get("msg").getAsString();
                    // The server text is wrapped in an Exception, so onError gets both a throwable
                    // and a readable message.
                    callback.onError(new Exception(msg), msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getMessage() can be null, so listeners may get a null message.
                callback.onError(ex, ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    /**
     * T 为 String 时交出原始响应；否则 code 200 交出解析的实体，其余 code 交出服务器的 msg
     */
    private static <T> Callback.CommonCallback<String> common(final BaseCallback<T> callback) {
        return new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // String mode hands over the body untouched, so only this mode accepts bodies that
                // are not JSON.
                if (callback.cls == String.class) {
                    // The cast only satisfies the generic type; cls is String.class here.
                    callback.onSuccess(callback.cls.cast(result));
                    return;
                }
                JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                // For any code other than 200, for example 401, the msg text goes to onError and
                // onSuccess is never called.
                if (json.get("code").getAsInt() == 200) {
                    callback.onSuccess(gson.fromJson(json, callback.cls));
                } else {
                    callback.onError(json.get("msg").getAsString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures give only the exception message, which may be null.
                callback.onError(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        };
    }
}
