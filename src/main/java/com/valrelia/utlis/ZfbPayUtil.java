/*
 * Turns the blocking Alipay payV2 call into a handler message by running it away from the calling
 * thread.
 */
package com.valrelia.utlis;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在子线程调起支付，结果发给 handler（what 200 成功，201 失败）
 */
public class ZfbPayUtil {
    public static void Pay(final Activity activity, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, so it must not run on the main thread. Any
                // resultStatus other than 9000 sends 201, including a missing one.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // resultStatus 9000 为支付成功
                handler.sendEmptyMessage("9000".equals(result.get("resultStatus")) ? 200 : 201);
            }
        }).start();
    }
}
