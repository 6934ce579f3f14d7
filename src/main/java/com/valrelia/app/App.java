package com.valrelia.app;

import android.app.Application;
import android.content.Context;

import com.valrelia.utlis.SharedPrefUtil;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils，保存全局 Context，读取登录用户信息
 */
public class App extends Application {
    private static Context mContext;
    public static boolean isSin = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        x.Ext.init(this);
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static String getToken() {
        return SharedPrefUtil.getInstance().getString(SharedPrefUtil.TOKEN);
    }

    public static String getUserId_2() {
        return SharedPrefUtil.getInstance().getString(SharedPrefUtil.ID);
    }
}
