// Stand-in for livefront's Bridge (not served by any registry): the app marks no fields for saving, so nothing is kept.
package com.livefront.bridge;

import android.os.Bundle;

public class Bridge {
    public static void saveInstanceState(Object target, Bundle state) {
    }

    public static void restoreInstanceState(Object target, Bundle state) {
    }
}
