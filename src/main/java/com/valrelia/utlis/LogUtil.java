/*
 * Writes debug and error log lines under one fixed tag. String.valueOf turns a null message into
 * the text "null", so a null message does not reach Log as null.
 */
package com.valrelia.utlis;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "valrelia";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
