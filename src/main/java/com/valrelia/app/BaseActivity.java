/*
 * Base for screens. onCreate adds the activity to ActivityMgr before building the view, and
 * onDestroy removes it before the framework teardown. It answers the back callback of all three
 * title bar types by finishing, and it offers helpers that end a refresh and switch between the
 * content and the empty view.
 */
package com.valrelia.app;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrelia.utlis.ActivityMgr;
import com.valrelia.view.AbnormalView;
import com.valrelia.view.LeaingBar;
import com.valrelia.view.LoginBar;
import com.valrelia.view.NavigationBar;

/**
 * Activity 基类：onCreate 中依次 mContext = this、setContentView(getContentView())、initView()；
 * 标题栏的返回键调用 back() 关闭页面
 */
public abstract class BaseActivity extends AppCompatActivity implements NavigationBar.OnBackListen, LoginBar.OnBackListen, LeaingBar.OnBackListen {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set to this before initView runs, so subclasses can use it inside initView.
     */
    protected Context mContext;

    protected abstract int getContentView();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMgr.getInstance().addActivity(this);
        mContext = this;
        // The layout must be set before initView, so that view lookups made there find their
        // views.
        setContentView(getContentView());
        initView();
    }

    @Override
    protected void onDestroy() {
        ActivityMgr.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void back() {
        finish();
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int colorRes) {
        // Window.setStatusBarColor exists from API 21 on; older devices keep the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * 结束刷新/加载，隐藏空视图，显示内容
     */
    protected void onSuccessVisibility(SmartRefreshLayout refreshLayout, AbnormalView abnormalView, View views) {
        // Both finish calls are made whichever gesture started the load, so one helper serves both
        // refresh and load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        abnormalView.setVisibility(View.GONE);
        views.setVisibility(View.VISIBLE);
    }

    /**
     * 结束刷新/加载，显示空视图，隐藏内容
     */
    protected void onErrorVisibility(SmartRefreshLayout refreshLayout, AbnormalView abnormalView, View views) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        abnormalView.setVisibility(View.VISIBLE);
        views.setVisibility(View.GONE);
    }
}
