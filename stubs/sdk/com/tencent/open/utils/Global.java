// Stand-in for the QQ connect SDK (not served by any registry): the app's context, set by
// Tencent.createInstance.
package com.tencent.open.utils;

import android.content.Context;

public class Global {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        Global.context = context;
    }
}
