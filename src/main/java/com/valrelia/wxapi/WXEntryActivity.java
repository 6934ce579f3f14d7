/*
 * Receives WeChat SDK callbacks: the incoming intent goes to App.wxAPI, which calls onResp, and
 * the activity finishes at once. An auth response's code is exchanged over HTTP for a JSON reply,
 * and its unionid is posted on EventBus in an EventBusValue of type "wx". A failed or non-auth
 * response only toasts.
 */
package com.valrelia.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.valrelia.app.App;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

/**
 * 微信登录的回调：用 code 换取 unionid，像 QQ 登录一样以 Tag "0" 交给 LoginActivity 去 oauthLogin
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.wxAPI.handleIntent(getIntent(), this);
        // Finishing right away keeps this entry screen off the back stack; the HTTP callback still
        // arrives later.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 means success; any other code, and any response that is not a SendAuth.Resp,
        // is reported as cancelled.
        if (resp.errCode != 0 || !(resp instanceof SendAuth.Resp)) {
            AppToast.showToast("取消授权");
            return;
        }
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code";
        HttpClient.getInstance().get(this, url, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    EventBusValue value = new EventBusValue();
                    // getString throws JSONException when unionid is absent, such as in an error
                    // reply, which ends in the catch below.
                    value.unionid = json.getString("unionid");
                    value.type = "wx";
                    value.Tag = "0";
                    EventBus.getDefault().post(value);
                } catch (JSONException e) {
                    AppToast.showToast("授权失败");
                }
            }

            @Override
            public void onError(String errormsg) {
                AppToast.showToast("授权失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
