/*
 * Shows one library document passed in through the intent: its metadata in text views, its page in
 * an embedded com.tencent.smtt WebView, plus a buy button and a link to customer service. onCreate
 * reads the LibraryBean, fills the screen with setData and wires the buy button; initView binds
 * every view and configures the WebView that setData later loads. Tapping buy sends addLibrary's
 * request when logged in, otherwise it opens the login screen. The response code picks the dialog:
 * a purchase confirmation, a recharge prompt, or a plain toast.
 */
package com.valrelia.moudule.library.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.LibraryBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mian.activity.LoginActivity;
import com.valrelia.moudule.mine.activity.GoldManagementActivity;
import com.valrelia.moudule.mine.activity.MyLibraryActivity;
import com.valrelia.moudule.problem.KFActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.StringUtils;
import com.valrelia.view.LibraryDialog;
import com.valrelia.view.NavigationBar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryDetailsActitivity extends BaseActivity {
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private WebSettings mWebSettings;
    private NavigationBar nbAgre;
    private TextView librarydetailsTvDx;
    private TextView librarydetailsTvNum;
    private TextView librarydetailsTvTitle;
    private TextView librarydetailsTvGs;
    private TextView librarydetailsTvSj;
    private TextView librarydetailsTvXxb;
    private LinearLayout mButton;
    private LibraryBean libraryData;
    private LinearLayout ll_service;


    private String best_price = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves libraryData null, and setData then does nothing, so the screen
        // stays empty.
        libraryData = (LibraryBean) getIntent().getSerializableExtra("LibraryData");
        // setData writes to views assigned only in initView, so those views must already be bound
        // when this runs.
        setData(libraryData);
        initListening();

    }

    /**
     * 监听
     */
    private void initListening() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs on each tap, so logging in on LoginActivity and coming back
                // makes the next tap go straight to addLibrary.
                if (App.isLogin()) {
                    addLibrary(libraryData.getId(), libraryData.getBest_price());
                } else {
                    startActivity(new Intent(LibraryDetailsActitivity.this, LoginActivity.class));
                }

            }
        });
    }

    /*下载文库添加到我的文库*/
    public void addLibrary(String document_id, String best_price) {
        // An empty or null id sends no request and only shows the toast at the end of this method.
        if (!TextUtils.isEmpty(document_id)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("library_id", document_id);
            map.put("token", App.getToken());
            // The body carries just the document id and the session token; the price argument is
            // never sent and only fills the dialog text.
            HttpClient.getInstance().post(mContext, "https://api.edu-platform.example/api/ApiLibrary/addToMyLibrary", map, new BaseCallback<String>(String.class) {
                @Override
                public void onSuccess(final String result) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        // The request has already succeeded on the server when this dialog
                        // appears; its confirm button only toasts, closes the dialog and opens the
                        // user's library list.
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                            final LibraryDialog libraryDialog = new LibraryDialog(mContext, R.style.SelectPhotoDialogTheme, best_price + "学习金币", "多次下载不重复扣学习币，下载此文库将扣除", "确定");
                            libraryDialog.show();
                            libraryDialog.setLibraryDialogOnClickListener(new LibraryDialog.LibraryDialogOnClickListener() {
                                @Override
                                public void LibraryDialogOnClickListener() {
                                    AppToast.showToast("购买成功！");
                                    libraryDialog.dismiss();
                                    startActivity(new Intent(LibraryDetailsActitivity.this, MyLibraryActivity.class));
                                }
                            });

                        }
                        // 502 is the low-balance reply; the dialog's button leads to
                        // GoldManagementActivity to recharge instead of to the library.
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 502) {
                            final LibraryDialog libraryDialog = new LibraryDialog(mContext, R.style.SelectPhotoDialogTheme, best_price + "学习金币", "对不起你的学习币不足，请充值", "立即充值");
                            libraryDialog.show();
                            libraryDialog.setLibraryDialogOnClickListener(new LibraryDialog.LibraryDialogOnClickListener() {
                                @Override
                                public void LibraryDialogOnClickListener() {
                                    startActivity(new Intent(LibraryDetailsActitivity.this, GoldManagementActivity.class));
                                    libraryDialog.dismiss();
                                }
                            });


                        }
                        // Any other code shows the server's "msg" text; a reply with no "code" key
                        // matches none of the three checks and shows nothing.
                        if (jsonObject.has("code") && (jsonObject.getInt("code") != 502) && jsonObject.getInt("code") != 200) {
                            AppToast.showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String ex) {
                    AppToast.showToast(ex);
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            AppToast.showToast("没有该产品");
        }
    }

    /*设置详情数据*/
    public void setData(LibraryBean libraryData) {
        if (libraryData != null) {
            librarydetailsTvTitle.setText(libraryData.getDoc_name());
            librarydetailsTvNum.setText(libraryData.getDownload());
            librarydetailsTvDx.setText(libraryData.getSize());
            librarydetailsTvGs.setText(libraryData.getFormat());
            librarydetailsTvSj.setText(libraryData.getCreate_time());
            // Both an empty price and the string "0" count as free: e.g. "0" shows the free label
            // in red, while "12" goes through StringUtils.Split and gets the coin suffix.
            if (!TextUtils.isEmpty(libraryData.getBest_price()) && !"0".equals(libraryData.getBest_price())) {
                librarydetailsTvXxb.setText(StringUtils.Split("" + libraryData.getBest_price()) + "学习币");
            } else {
                librarydetailsTvXxb.setText("免费");
                librarydetailsTvXxb.setTextColor(Color.parseColor("#FF0000"));

            }
            // Loading starts only after the WebView clients from initView are installed, so the
            // progress bar callbacks see this first load.
            mWebView.loadUrl(libraryData.getUrl());
        }
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_downing);

        librarydetailsTvTitle = (TextView) findViewById(R.id.librarydetails_tv_title);
        librarydetailsTvNum = (TextView) findViewById(R.id.librarydetails_tv_num);
        librarydetailsTvDx = (TextView) findViewById(R.id.librarydetails_tv_dx);
        librarydetailsTvGs = (TextView) findViewById(R.id.librarydetails_tv_gs);
        mWebView = (WebView) findViewById(R.id.webview);
        librarydetailsTvSj = (TextView) findViewById(R.id.tv_sj);
        librarydetailsTvXxb = (TextView) findViewById(R.id.tv_xxb);
        mButton = (LinearLayout) findViewById(R.id.bt_gm);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        // The service entry opens KFActivity regardless of login state.
        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LibraryDetailsActitivity.this, KFActivity.class));
            }
        });

        //设置Web属性
        mWebSettings = mWebView.getSettings();
        //允许执行js脚本
        mWebSettings.setJavaScriptEnabled(true);      /*设置浏览器适应屏幕*/
        // SINGLE_COLUMN with overview mode makes the page fit the screen width rather than needing
        // sideways scrolling.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);


        /*指定跳转的页面直接为网页*/
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps every navigation
                // inside the page, which is what gives onKeyDown a history to step back through.
                view.loadUrl(url);
                return true;
            }

            // 重写WebViewClient()中的onPageStarted(WebView view,String url,Bitmap favicon)
            // 和onPageFinished(WebView view,String url)
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 进度条可见
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 隐藏进度框
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                    WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        /*设置显示进度*/
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 隐藏进度条
                if (newProgress == 100) {
                    // At 100 the bar is reset to 0 and hidden so the next page starts from empty;
                    // below 100, e.g. 40, the bar just shows 40.
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // 设置进度值
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }


    @Override
    protected int getContentView() {
        return R.layout.activiry_librayr_details;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the WebView's page history; only when there is none left
            // does it fall through and close the activity.
            if (mWebView.canGoBack()) {
                mWebView.goBack();  //返回上一级页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is hidden, destroyed and nulled before super.onDestroy so no further
            // callbacks reach a destroyed view.
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

}
