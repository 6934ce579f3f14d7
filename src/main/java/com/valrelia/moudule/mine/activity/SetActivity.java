/*
 * Settings screen that routes each row tap through one onClick switch. The rows open other
 * screens, log the user out, check for an app update, or clear cached videos. The update check
 * shows a loading dialog, posts to the server and passes the parsed reply to
 * UpdateApp.checkVersion. Cache clearing goes through a confirmation dialog held in builder;
 * confirming deletes every LessonRecord entry and then removes the video download folder on
 * external storage recursively.
 */
package com.valrelia.moudule.mine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.dao.db.LessonRecord;
import com.valrelia.entity.Appupdate;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mian.activity.BackPwdActivity;
import com.valrelia.moudule.mian.activity.XieYiActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.utlis.UpdateApp;
import com.valrelia.utlis.donwload.DownloadDataProvider;
import com.valrelia.view.NavigationBar;

import org.xutils.common.Callback;

import java.io.File;

/**
 * 个人设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar nbAgre;
    private LinearLayout llCurrentVersion, llUserAgreement, llStudyAgreement, llTelephoneService, llResetPwd,llChangePhone;
    private LinearLayout llClearCache, llHelpCenter;
    private TextView tvVersion;
    private TextView tvLoginout;
    /**
     * Confirmation dialog for cache clearing. It is created on the first showDialog call and
     * reused after that, and its buttons get new listeners on each call.
     */
    private Dialog builder;

    /**
     * Finds each row and registers this activity as its click listener, so every tap arrives in
     * onClick. The version label is filled once; a versionName of 2.1.0 shows as "v 2.1.0".
     */
    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);

        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("v " + getVersionName(this));
        llHelpCenter = (LinearLayout) findViewById(R.id.ll_help_center);
        llHelpCenter.setOnClickListener(this);
        llClearCache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        llClearCache.setOnClickListener(this);

        llChangePhone = (LinearLayout) findViewById(R.id.ll_study_phone);
        llChangePhone.setOnClickListener(this);
        llCurrentVersion = (LinearLayout) findViewById(R.id.ll_current_version);
        llCurrentVersion.setOnClickListener(this);
        llUserAgreement = (LinearLayout) findViewById(R.id.ll_user_agreement);
        llUserAgreement.setOnClickListener(this);
        llResetPwd = (LinearLayout) findViewById(R.id.ll_reset_pwd);
        llResetPwd.setOnClickListener(this);
        tvLoginout = (TextView) findViewById(R.id.tv_loginout);
        tvLoginout.setOnClickListener(this);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_set;
    }

    /**
     * 得到包管理器的信息
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Stays null when the lookup throws, and null is then what the method returns.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            // Looks up this app's own package. Callers here read only versionName.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

    /**
     * 获取当前app的版本名称
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; an id not listed below does nothing.
        switch (v.getId()) {
            case R.id.ll_clear_cache:
                showDialog();
                break;
            case R.id.ll_current_version:
               checkAppUpdate();
                break;
            case R.id.ll_study_phone:
                // The change-phone row uses the ll_study_phone id.
                startActivity(new Intent(mContext, ChagePhoneActivity.class));
                break;
            case R.id.ll_user_agreement:
                // XieYiActivity takes the page to show from the "url" extra; the help entry below
                // also passes a "title" extra.
                Intent xieyi = new Intent(this, XieYiActivity.class);
                xieyi.putExtra("url", "https://www.study-portal.example/agreement/mobile.html");
                startActivity(xieyi);
                break;
            case R.id.ll_help_center://帮助中心
                Intent intent = new Intent(this, XieYiActivity.class);
                intent.putExtra("url", "http://api.learning-app.example/api/Register/help");
                intent.putExtra("title", "帮助中心");
                startActivity(intent);
                break;
            case R.id.ll_reset_pwd:
                // The state extra is passed as the string "0", not as an int.
                startActivity(new Intent(this, BackPwdActivity.class).putExtra("state", "0"));
                break;
            case R.id.tv_loginout:
                // Logout clears the stored user info, closes this screen and resets the daily
                // sign-in flag in App. finish() only schedules the close, so the flag assignment
                // after it still runs.
                SharedPrefUtil.getInstance().clearUserInfor();
                finish();
                App.isSignedToday=false;
                break;
        }
    }

    private static DownloadDataProvider downloadDataProvider = DownloadDataProvider.getSingleton(App.getAppContext());
    public void checkAppUpdate()
    {
        // The loading dialog started here is stopped in onFinished.
        ProgressDialogUtil.getInstance().startLoad(this,"正在检查新版本");
        // Posts with no parameters. The Appupdate class token sets the type that onSuccess
        // receives.
        HttpClient.getInstance().post(this, "https://api.learning-app.example/api/index/appUpdate", null, new BaseCallback<Appupdate>(Appupdate.class) {

            @Override
            public void onError(String s) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.getInstance().stopLoad();
            }

            @Override
            public void onSuccess(Appupdate data) {
                final Appupdate.DataBean d = data.getData();
                // Forced is true only when isForced is exactly "1"; calling equals on the literal
                // makes null give false. versionCode arrives as a string and is parsed to a
                // double, so "12" gives 12.0, and a non-numeric value throws NumberFormatException
                // here.
                UpdateApp.checkVersion(SetActivity.this, false, "1".equals(d.getIsForced()),
                        d.getApkUrl(), d.getApkDescription(),
                        Double.parseDouble(d.getVersionCode()), d.getApkSize(), true);

            }

        });
    }
    //删除视频
    public void showDialog() {
        // Builds the dialog only once per activity; later calls reuse the same instance.
        if (builder == null) {
            builder = new Dialog(mContext, R.style.SelectPhotoDialogTheme);
            builder.setContentView(R.layout.chapter_dialog);

        }
        // Sets the layout again on every call, so the views looked up below come from a fresh
        // inflation and receive fresh listeners.
        builder.setContentView(R.layout.chapter_dialog);
        TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
        TextView tv_sure = (TextView) builder.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) builder.findViewById(R.id.tv_cancle);
        tv_content.setText("删除缓存的视频?");
        tv_sure.setText("确定");
        tv_cancle.setText("取消");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除数据库内容
                lessonRecord.deleteAll();
                //删除缓存文件夹里的内容
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.valrelia/donwloadVideo/");

                // Success is judged afterwards only by whether the folder still exists. A folder
                // that was never there therefore also reports success.
                deleteFolder(file);

                if (!file.exists()) {
                    ProgressDialogUtil.getInstance().stopLoad();
                    AppToast.showToast("清除成功！");
                } else {
                    ProgressDialogUtil.getInstance().stopLoad();
                    AppToast.showToast("清除失败！");
                }
                // Closes the dialog after either outcome.
                builder.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        // A tap outside the dialog dismisses it, the same as the cancel button.
        builder.setCanceledOnTouchOutside(true);
        builder.show();

    }
    /**
     * Record store whose deleteAll the confirm button calls before the folder is removed.
     */
    private LessonRecord lessonRecord = LessonRecord.getInstance();

    /**
     * Deletes depth-first: it removes files, recurses into subdirectories and then removes the
     * directory itself, because File.delete only removes an empty directory. Null, missing or
     * non-directory input returns at once. Each delete's result is ignored, so any leftover is
     * caught only by the caller's exists check.
     */
    private void deleteFolder(File file) {
        if (file == null || !file.exists() || !file.isDirectory())
            return;
        for (File f : file.listFiles()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteFolder(f);
            }
        }
        file.delete();
    }

}
