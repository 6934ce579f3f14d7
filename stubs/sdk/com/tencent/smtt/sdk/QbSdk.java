// Stand-in for the Tencent X5 SDK (not served by any registry): the X5 core is the system WebView, and
// files are handed to a viewer on the device ("can not open" when the file or a viewer is missing).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;

public class QbSdk {
    public interface PreInitCallback {
    }

    /** 系统 WebView 无需加载 X5 内核。 */
    public static void initX5Environment(Context context, PreInitCallback callback) {
    }

    public static void clearAllWebViewCache(Context context, boolean includeCookies) {
        android.webkit.WebView web = new android.webkit.WebView(context);
        web.clearCache(true);
        web.destroy();
        if (includeCookies) {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }

    public static void openFileReader(Context context, String filePath, HashMap<String, String> params,
            ValueCallback<String> callback) {
        File file = new File(filePath);
        String type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!file.isFile() || view.resolveActivity(context.getPackageManager()) == null) {
            callback.onReceiveValue("can not open");
            return;
        }
        context.startActivity(view);
        callback.onReceiveValue("opened");
    }
}
