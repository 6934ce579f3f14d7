// Stand-in for the QQ connect SDK (not served by any registry): the profile of the signed-in stand-in
// QQ user, who has set no nickname or gender.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token.getAccessToken() == null) {
                listener.onError(new UiError("未登录"));
                return;
            }
            Map<String, Object> profile = new HashMap<>();
            profile.put("ret", 0);
            profile.put("nickname", "");
            profile.put("gender", "");
            listener.onComplete(new JSONObject(profile));
        });
    }
}
