/*
 * Opens the phone dialer with a given number filled in.
 */
package com.valrelia.utlis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallSerVice {
    /**
     * 打开拨号界面，填好客服电话
     */
    public static void callServicePhone(String phone, Context context) {
        // ACTION_DIAL only fills in the number and the user places the call, so no call permission
        // is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
