/*
 * Builds a WeChat PayReq from the server's JSON payment parameters and sends it through the app's
 * shared WeChat API object.
 */
package com.valrelia.utlis;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.valrelia.app.App;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：data 为服务器给的支付参数（JSON），结果由微信回到 WXPayEntryActivity
 */
public class WxPayUtil {
    public static void Pay(Activity activity, String data) {
        try {
            JSONObject json = new JSONObject(data);
            PayReq req = new PayReq();
            // optString gives an empty string for any key that is absent. Missing fields are
            // therefore sent empty, and only JSON that cannot be parsed reaches the catch.
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            App.wxAPI.sendReq(req);
        } catch (JSONException e) {
            // Only JSON parse errors show this toast; the result of the payment itself does not
            // arrive here.
            AppToast.showToast("支付失败");
        }
    }
}
