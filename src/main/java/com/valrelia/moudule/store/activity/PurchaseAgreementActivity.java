/*
 * Displays a purchase agreement passed as HTML in the "PurchaseAgreement" extra. initView builds a
 * full-size WebView, adds it to XieYi_fl and loads the HTML with no base URL. onDestroy blanks,
 * detaches and destroys that WebView before calling super.onDestroy.
 */
package com.valrelia.moudule.store.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valrelia.R;
import com.valrelia.app.BaseActivity;
import com.valrelia.view.NavigationBar;

public class PurchaseAgreementActivity extends BaseActivity {


    private NavigationBar nbAgre;
    private WebView XieYiWebView;
    private FrameLayout mFl;
    private FrameLayout XieYiFl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        XieYiFl = (FrameLayout) findViewById(R.id.XieYi_fl);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Created in code instead of inflated, so onDestroy can find its container through
        // getParent.
        XieYiWebView = new WebView(this);
        XieYiWebView.setLayoutParams(param);
        XieYiFl.addView(XieYiWebView);
        String agreementHtml = getIntent().getStringExtra("PurchaseAgreement");
        XieYiWebView.loadDataWithBaseURL(null, agreementHtml, "text/html", "utf-8", null);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_purchase_agreement;
    }

    @Override
    protected void onDestroy() {
        // Loading empty HTML, clearing history and removing the view from its parent all happen
        // before destroy(). The field is then set to null, so this block cannot run again on a
        // destroyed view.
        if (XieYiWebView != null) {
            XieYiWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            XieYiWebView.clearHistory();
            ((ViewGroup) XieYiWebView.getParent()).removeView(XieYiWebView);
            XieYiWebView.destroy();
            XieYiWebView = null;

        }
        super.onDestroy();
    }
}
