/*
 * Shows one agreement, chosen by the id extra, as HTML in a WebView built in code, and lets the
 * user go on to sign it once a checkbox is ticked. A pull on the refresh layout, or the automatic
 * refresh started in onCreate or by the error view's button, calls initData. initData posts the id
 * and token; on success it fills the title, loads the HTML and switches the visible views, and
 * onFinished ends the refresh in every case. The signing row appears when the page reports full
 * load progress, and onDestroy takes the WebView down.
 */
package com.valrelia.moudule.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.LearnAgDetailsEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.AbnormalView;
import com.valrelia.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：学习协议详情
 */
public class LearnAgDetailsActivity extends BaseActivity implements OnRefreshListener, AbnormalView.OnButtonClickListener {
    private TextView mAgreement;
    private SmartRefreshLayout srlRefresh;
    private AbnormalView avNodata;
    private NavigationBar nbAgre;
    private LinearLayout mLlQs;
    private WebView mWebView;
    private WebSettings mWebSettings;
    private FrameLayout mFl;
    private String title = "";
    private String agreement_title;
    private CheckBox cbLearningAgreement;
    private Button btQs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs srlRefresh to be found already, so it relies on initView having run inside
        // super.onCreate. The refresh it starts reaches onRefresh and so initData.
        srlRefresh.autoRefresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_learn_ag_details;
    }

    @Override
    protected void initView() {
        mLlQs = (LinearLayout) findViewById(R.id.ll_qs);
        cbLearningAgreement = (CheckBox) findViewById(R.id.cb_learning_agreement);
        mAgreement = (TextView) findViewById(R.id.tv_learning_agreement);
        btQs = (Button) findViewById(R.id.bt_qs);
        btQs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title passed on is still null if the detail request has not yet succeeded.
                if (cbLearningAgreement.isChecked()) {
                    Intent intent = new Intent(LearnAgDetailsActivity.this, LearnAgSignedActivity.class);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    intent.putExtra("title", agreement_title);
                    startActivity(intent);
                } else {
                    AppToast.showToast("请同意勾选以上条款");

                }
            }
        });
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        srlRefresh.setOnRefreshListener(this);//刷新控件设置监听
        srlRefresh.setEnableLoadMore(false);//禁止上拉加载
        nbAgre.setOnBackListen(this);
        avNodata.setOnBackListen(this);
        mFl = (FrameLayout) findViewById(R.id.XieYi_fl);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The WebView is created here and added to XieYi_fl, filling it, rather than declared in
        // the layout; onDestroy removes and destroys it.
        mWebView = new WebView(this);
        mWebView.setLayoutParams(params);//设置属性
        mFl.addView(mWebView);
       mWebSettings = mWebView.getSettings();
        //设置H5网页点击在本页面打开而不是呼起外部浏览器
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                // Returning true tells the WebView the navigation is handled here, since the same
                // view has just been told to load the URL itself.
                return true;
            }
        });
        //设置浏览器进度条加载事件 使其加载完H5才显示页面
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Runs on every progress update. From 100 on, the signing row is made visible, and
                // nothing in this class hides it again.
                if (newProgress == 100) {
                    mLlQs.setVisibility(View.VISIBLE);
                }

            }
        });


    }


    public void initData() {
        String id = getIntent().getStringExtra("id");
        //请求
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("token", App.getToken());
        HttpClient.getInstance().post(LearnAgDetailsActivity.this, "https://api.example/api/agreement/detail", map, new BaseCallback<LearnAgDetailsEntity>(LearnAgDetailsEntity.class) {
            @Override
            public void onSuccess(LearnAgDetailsEntity learnAgDetailsEntity) {
                LearnAgDetailsEntity.DataBean dataBean = learnAgDetailsEntity.getData();
                agreement_title = dataBean.getAgreement_title();
                mAgreement.setText("《同意以上条款并报名" + agreement_title + "》");
                // With a null base URL, relative links and resources in the HTML have no site to
                // resolve against.
                mWebView.loadDataWithBaseURL(null, dataBean.getContent(), "text/html", "utf-8", null);
                onSuccessVisibility(srlRefresh, avNodata, mWebView);
            }

            @Override
            public void onError(String errorMsg) {
                onErrorVisibility(srlRefresh, avNodata, mWebView);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Both calls run after success and after failure alike, so the refresh indicator
                // never stays spinning.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public void OnClickListener(View v) {
        // A retry from the error view takes the same refresh path, which ends in initData.
        srlRefresh.autoRefresh();//前提是布局中必须已经有了刷新控件
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Blanks the page and the history first, then detaches the view from its parent before
            // destroy, because a WebView should be out of the view hierarchy when it is destroyed.
            // Setting the field to null makes the null check skip all of this on a second call.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

}
