/*
 * Shows a short toast with the application context, so it works from code that holds no Activity.
 */
package com.valrelia.utlis;

import android.widget.Toast;

import com.valrelia.app.App;

public class AppToast {
    public static void showToast(String msg) {
        Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
