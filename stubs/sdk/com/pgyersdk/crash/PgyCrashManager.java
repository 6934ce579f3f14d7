// Stand-in for the Pgyer crash report SDK (not served by any registry): caught exceptions go to the log.
package com.pgyersdk.crash;

import android.util.Log;

public class PgyCrashManager {
    public static void register() {
    }

    public static void reportCaughtException(Exception e) {
        Log.e("PgyCrashManager", "caught exception", e);
    }
}
