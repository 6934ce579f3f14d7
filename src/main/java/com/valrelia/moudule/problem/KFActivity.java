/*
 * Shows a fixed web page inside a WebView from the imported web SDK, and gives the page's scripts
 * a JavaScript bridge named Android backed by JSAndroid. initView wires the navigation bar back
 * button, turns on JavaScript and DOM storage, installs a client that keeps http and https links
 * inside the view and hands every other scheme to the system, then loads the page. The hardware
 * back key steps back through the page history before it leaves the screen, and onDestroy tears
 * the view down.
 */
package com.valrelia.moudule.problem;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valrelia.R;
import com.valrelia.app.BaseActivity;
import com.valrelia.moudule.mine.fragment.JSAndroid;
import com.valrelia.view.NavigationBar;

public class KFActivity extends BaseActivity {

    private NavigationBar nbAgre;
    private WebView webView;

    /**
     * Loaded once initView has set up the WebView; inside shouldOverrideUrlLoading the parameter
     * of the same name hides this field.
     */
    private String url = "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/1";

    @Override
    protected int getContentView() {
        return R.layout.activity_kf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        webView = (WebView) findViewById(R.id.webview);
        nbAgre.setOnBackListen(this);
        // Page scripts reach the JSAndroid object as window.Android; it is registered before the
        // first loadUrl.
        webView.addJavascriptInterface(new JSAndroid(this), "Android");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getHitTestResult();
                // Non-http schemes are handed to other apps
                if (!url.startsWith("https://") && !url.startsWith("http://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // A scheme that no installed app handles leaves the page as it is.
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // http and https links load in this same view; returning false after loadUrl
                // leaves the navigation to the view itself.
                view.loadUrl(url);
                return false;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

        });
        webView.loadUrl(url);
    }

    // 设置回退按钮
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history while there is one; on the first page it falls
        // through to the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the view is hidden before destroy, and the field is cleared
        // so later code sees null.
        if (webView != null) {
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
