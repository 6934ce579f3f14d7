/*
 * Keeps at most one loading dialog open across the app through a single shared instance. Starting
 * a new dialog closes the one before it.
 */
package com.valrelia.utlis;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框
 */
public class ProgressDialogUtil {
    private static final ProgressDialogUtil instance = new ProgressDialogUtil();
    private ProgressDialog dialog;

    public static ProgressDialogUtil getInstance() {
        return instance;
    }

    public void startLoad(Context context, String msg) {
        // Closing the old dialog first keeps it from being left on screen with no reference once
        // the field is overwritten.
        stopLoad();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // The back key cannot close this dialog, so every startLoad needs a matching stopLoad.
        dialog.setCancelable(false);
        dialog.show();
    }

    //没有打开的对话框时什么也不做
    public void stopLoad() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the old dialog and its
        // context are no longer held.
        dialog = null;
    }
}
