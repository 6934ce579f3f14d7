package com.valrelia.moudule.mine.fragment;

import android.app.Activity;

/**
 * 客服网页的 JS 接口对象（以 "Android" 注入 WebView）
 */
public class JSAndroid {
    private Activity activity;

    public JSAndroid(Activity activity) {
        this.activity = activity;
    }
}
