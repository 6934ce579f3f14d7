/*
 * Compares a version number from the server with the installed versionName and shows an update
 * dialog when the server's number is higher. Confirming starts a download with a horizontal
 * progress dialog. When the download succeeds, the system installer is opened for the file through
 * a FileProvider URI. The progress dialog is closed in onFinished, so it closes whether the
 * download succeeds or fails.
 */
package com.valrelia.utlis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.valrelia.http.DownLoadCallback;
import com.valrelia.http.HttpClient;

import org.xutils.common.Callback;

import java.io.File;

/**
 * 版本检查：服务器版本高于本机时提示更新，确认后下载安装包并打开安装
 */
public class UpdateApp {

    /**
     * @param isForced    强制更新：对话框不能取消
     * @param versionCode 服务器上的版本号，与本机 versionName 比较
     * @param showLatest  已是最新版本时是否提示
     */
    public static void checkVersion(final Activity activity, boolean isBackground, boolean isForced, final String apkUrl,
                                    String apkDescription, double versionCode, String apkSize, boolean showLatest) {
        // Both versions are compared as doubles. For example, server 1.3 against installed "1.2"
        // shows the prompt, and equal numbers return early. An installed version that cannot be
        // read counts as 0, so any positive server number prompts.
        if (versionCode <= currentVersion(activity)) {
            if (showLatest) {
                AppToast.showToast("当前已是最新版本");
            }
            return;
        }
        // For a forced update the dialog cannot be cancelled, and the block below leaves out the
        // later button, so the only way out is the update button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionCode + "（" + apkSize + "）")
                .setMessage(apkDescription)
                .setCancelable(!isForced)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, apkUrl);
                    }
                });
        if (!isForced) {
            // With a null listener, this button only dismisses the dialog.
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * A missing package or a versionName that is not a number both map to 0.
     */
    private static double currentVersion(Activity activity) {
        try {
            return Double.parseDouble(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return 0;
        }
    }

    private static void download(final Activity activity, String apkUrl) {
        // This dialog cannot be closed with back; only onFinished dismisses it.
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("正在下载");
        progress.setCancelable(false);
        progress.show();
        // The file is saved under the name valrelia.apk, and progress comes back through the
        // callbacks below.
        HttpClient.getInstance().downLoadFile(apkUrl, "valrelia.apk", "update", new DownLoadCallback<File>() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading, String id) {
                // Both the max and the progress are set on every loading callback, and the long
                // byte counts are narrowed to int for the dialog.
                progress.setMax((int) total);
                progress.setProgress((int) current);
            }

            @Override
            public void onSuccess(File file, String id) {
                // The authority is the package name plus ".fileprovider"; getUriForFile throws if
                // no provider is declared under that name. The read grant lets the installer open
                // the content URI.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                activity.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback, String id) {
                // Only the toast is shown here; the progress dialog is closed in onFinished.
                AppToast.showToast("下载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished() {
                // Runs after either success or error, so the progress dialog closes on both paths.
                progress.dismiss();
            }
        });
    }
}
