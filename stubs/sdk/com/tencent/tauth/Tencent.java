// Stand-in for the QQ connect SDK (not served by any registry): the stand-in is the QQ client; login
// signs in the device's QQ user (one openid kept per device) with a new token naming that user (openid.random),
// answered on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.Global;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike the QQ SDK, login opens no QQ client or login page. It answers at once with the device's
 * fixed openid and a new token, and shareToQQ reports success without sharing anything.
 */
public class Tencent {
    private static final long EXPIRES_IN = 90L * 24 * 3600; // 秒
    private String openId, accessToken;
    private long expiresAt;

    public static Tencent createInstance(String appId, Context context) {
        Global.setContext(context.getApplicationContext());
        return new Tencent();
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("qq_user", Context.MODE_PRIVATE);
        String openid = prefs.getString("openid", null);
        if (openid == null) {
            openid = newId();
            prefs.edit().putString("openid", openid).apply();
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("ret", 0);
        answer.put("openid", openid);
        answer.put("access_token", openid + "." + newId()); // 带着 openid，图谱接口由它认出用户
        answer.put("expires_in", EXPIRES_IN);
        reply(listener, answer);
    }

    /** 解出登录页面带回的应答（"key_response"）并交给 listener。 */
    public void handleLoginData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra("key_response");
        if (response == null) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(e.getMessage()));
        }
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn：有效秒数。 */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public QQToken getQQToken() {
        return new QQToken(openId, accessToken);
    }

    /** 分享由这个 QQ 客户端接收。 */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("ret", 0);
        reply(listener, answer);
    }

    private static void reply(IUiListener listener, Map<String, Object> answer) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new JSONObject(answer)));
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
