/*
 * Hands the WeChat pay result to a MyHandler built on this activity, then finishes.
 */
package com.valrelia.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.valrelia.app.App;
import com.valrelia.entity.connector.MyHandler;

/**
 * 微信支付的回调：像支付宝一样把结果交给 MyHandler（errCode 0 为支付成功，发 Tag "5"；其余提示支付失败）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.wxAPI.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Message 200 for errCode 0, and 201 for every other code.
        new MyHandler(this).sendEmptyMessage(resp.errCode == 0 ? 200 : 201);
    }
}
