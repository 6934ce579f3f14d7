// Stand-in for the Umeng push SDK (not served by any registry): there is no push service, so an app
// start is only noted in the log.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
        Log.d("PushAgent", "app start");
    }
}
