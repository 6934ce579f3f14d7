/*
 * Application subclass that runs once per process start. It keeps the application context in a
 * static field, initializes xUtils, creates the Tencent and IWXAPI SDK clients and sets the video
 * download folder. The static getters read the user's token, id, balance, phone and flags from
 * SharedPrefUtil on every call, so they return the values most recently saved.
 */
package com.valrelia.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.valrelia.utlis.SharedPrefUtil;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils，保存全局 Context，读取登录用户信息
 */
public class App extends Application {
    private static final String QQ_APP_ID = "valrelia_qq";
    private static final String WX_APP_ID = "valrelia_wx";
    /**
     * Set in onCreate, so getAppContext returns null until the Application has been created.
     */
    private static Context mContext;
    public static boolean isSignedToday = false;
    public static Tencent mTencent;
    public static IWXAPI wxAPI;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        x.Ext.init(this);
        mTencent = Tencent.createInstance(QQ_APP_ID, mContext);
        wxAPI = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);
        // Registers with the same id the client was created with.
        wxAPI.registerApp(WX_APP_ID);
        // 视频下载到设置里“清除视频缓存”清空的文件夹
        AliyunDownloadManager.getInstance(mContext).setDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.valrelia/donwloadVideo/");
    }

    /**
     * Meant for an Activity context, since no new-task flag is added to the Intent.
     */
    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static String getToken() {
        return SharedPrefUtil.getInstance().getString(SharedPrefUtil.TOKEN);
    }

    public static String getCurrentUserId() {
        return SharedPrefUtil.getInstance().getString(SharedPrefUtil.ID);
    }

    public static String getBalance() {
        return SharedPrefUtil.getInstance().getString(SharedPrefUtil.BALANCE);
    }

    public static String getUserPhone() {
        return SharedPrefUtil.getInstance().getString(SharedPrefUtil.MOBILE);
    }

    /**
     * 实名认证标记，"1" 为已认证
     */
    public static String getAuthenticationFlag() {
        return SharedPrefUtil.getInstance().getString(SharedPrefUtil.IS_AUTHENTICATION);
    }

    /**
     * Returns the stored flag only; the token is not checked here.
     */
    public static boolean isLogin() {
        return SharedPrefUtil.getInstance().getBool(SharedPrefUtil.IS_LOGIN);
    }
}
