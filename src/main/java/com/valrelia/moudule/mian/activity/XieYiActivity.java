/*
 * Shows a web page in an embedded smtt WebView, taking the address from the url extra and the
 * navigation-bar title from the title extra. Links stay inside the view, the progress bar
 * disappears when loading reaches 100, and the Back key walks the page history before leaving. The
 * page's own title replaces the bar title only when the title extra equals one fixed string.
 * onDestroy tears the view down and nulls the field.
 */
package com.valrelia.moudule.mian.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valrelia.R;
import com.valrelia.app.BaseActivity;
import com.valrelia.utlis.LogUtil;
import com.valrelia.view.NavigationBar;

/**
 * 功能：协议界面
 */
public class XieYiActivity extends BaseActivity {

    private WebView XieYiWebView;
    protected ProgressBar mProgressBar;
    private WebSettings mWebSettings;
    private NavigationBar nbAgre;
    private String mTitle = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_xie_yi;
    }

    private String url = "";
    private FrameLayout mFl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");

        LogUtil.d(url + "=======TAG");
        mTitle = getIntent().getStringExtra("title");
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        nbAgre.setTitle(mTitle);
        mFl = (FrameLayout) findViewById(R.id.XieYi_fl);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        XieYiWebView = (WebView) findViewById(R.id.webview);
        mWebSettings = XieYiWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        XieYiWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        XieYiWebView.getSettings().setLoadWithOverviewMode(true);
        XieYiWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        XieYiWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden here and never shown again, so later pages opened through
                // links load without it.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完成后隐藏进度条
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    // This compares the original extra, not mTitle, so any other title extra keeps
                    // the bar fixed to the text that was passed in.
                    if ("欣学教育".equals(getIntent().getStringExtra("title"))) {

                        nbAgre.setTitle(title);
                    }


                }
            }
        });
        XieYiWebView.loadUrl(url);
    }

    /**
     * The Back key first pops the WebView history, and only when there is no earlier page does it
     * fall through to the default handling, which closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回事件
        if ((keyCode == KeyEvent.KEYCODE_BACK) && XieYiWebView.canGoBack()) {
            XieYiWebView.goBack();//返回上个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The view is emptied, hidden and destroyed before super.onDestroy, and nulling the field
        // means a later call skips this block instead of touching a destroyed view.
        if (XieYiWebView != null) {
            XieYiWebView.removeAllViews();
            XieYiWebView.setVisibility(View.GONE);
            XieYiWebView.destroy();
            XieYiWebView = null;
        }
        super.onDestroy();
    }



}
