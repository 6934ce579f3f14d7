// Stand-in for the WeChat SDK (not served by any registry): the stand-in is the installed WeChat
// client. It answers a sign-in with a new code naming the device's WeChat user (errCode 0) and a payment with errCode -2 (cancelled:
// it never pays), starting <package>.wxapi.WXEntryActivity / WXPayEntryActivity with the answer in the
// extras as WeChat does (dropped when the app has no such activity); handleIntent reads it back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Client(context.getApplicationContext());
    }

    private static class Client implements IWXAPI {
        private static final int PAY_SUPPORTED_API = 0x22000001;
        private final Context context;

        Client(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        /** The device's WeChat user: one per device, so each code names the same user. */
        private String deviceUser() {
            SharedPreferences prefs = context.getSharedPreferences("wx_user", Context.MODE_PRIVATE);
            if (!prefs.contains("user")) {
                prefs.edit().putString("user", UUID.randomUUID().toString().replace("-", "")).apply();
            }
            return prefs.getString("user", null);
        }

        @Override
        public int getWXAppSupportAPI() {
            return PAY_SUPPORTED_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent answer = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (req instanceof PayReq) {
                answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra("wx_type", "pay").putExtra("wx_errCode", -2);
            } else {
                answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra("wx_type", "auth").putExtra("wx_errCode", 0)
                        .putExtra("wx_code", deviceUser() + "." + UUID.randomUUID().toString().replace("-", ""))
                        .putExtra("wx_state", ((SendAuth.Req) req).state);
            }
            if (answer.resolveActivityInfo(context.getPackageManager(), 0) == null) {
                return false;
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String type = intent.getStringExtra("wx_type");
            if (type == null) {
                return false;
            }
            BaseResp resp;
            if (type.equals("pay")) {
                resp = new PayResp();
            } else {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("wx_code");
                auth.state = intent.getStringExtra("wx_state");
                resp = auth;
            }
            resp.errCode = intent.getIntExtra("wx_errCode", 0);
            handler.onResp(resp);
            return true;
        }
    }
}
