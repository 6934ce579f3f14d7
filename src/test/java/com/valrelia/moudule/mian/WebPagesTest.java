/*
 * Tests of the web pages. XieYiActivity must load the URL and show the title passed in its extras.
 * The private tutoring tab's button must open KFActivity, which loads an https page with a
 * JSAndroid bridge named "Android". The chat must also stay on its page when a link targets an app
 * that is not installed. web() reaches the platform WebView inside the X5 WebView so that
 * Robolectric's shadow can report loads, the client and the JavaScript interfaces.
 */
package com.valrelia.moudule.mian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.valrelia.R;
import com.valrelia.moudule.mian.activity.XieYiActivity;
import com.valrelia.moudule.mine.fragment.JSAndroid;
import com.valrelia.moudule.privateeducation.PrivateEducationFragment;
import com.valrelia.moudule.problem.KFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Agreement pages and the customer service chat opened from the private tutoring tab. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The X5 WebView holds the platform android.webkit.WebView as its first child; its shadow
     * records the last loaded URL, the WebViewClient and the added JavaScript interfaces.
     */
    private static ShadowWebView web(android.app.Activity activity) {
        return shadowOf((android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getChildAt(0));
    }

    @Test
    public void agreementShowsThePageNamedByItsExtras() {
        String url = "https://www.edu-app.example/agreement/mobile.html";
        XieYiActivity activity = Robolectric.buildActivity(XieYiActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "示例用户协议")).setup().get();

        assertEquals(url, web(activity).getLastLoadedUrl());
        assertEquals("示例用户协议", ((TextView) activity.findViewById(R.id.nb_title)).getText().toString());
    }

    @Test
    public void privateTutoringTabOpensTheChat() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        PrivateEducationFragment fragment = new PrivateEducationFragment();
        // commitNow adds the fragment synchronously, so getView below is already created.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getView().findViewById(R.id.ljzx).performClick();

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(KFActivity.class.getName(), intent.getComponent().getClassName());
        KFActivity chat = Robolectric.buildActivity(KFActivity.class, intent).setup().get();
        assertTrue(web(chat).getLastLoadedUrl().startsWith("https://"));
        assertTrue(web(chat).getJavascriptInterface("Android") instanceof JSAndroid);

        // a link to an app that isn't installed leaves the chat open on its page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) chat.findViewById(R.id.webview)).getChildAt(0);
        // The client reports the mqqwpa link as handled (true). The https page is still the last
        // one loaded, so the chat neither crashed nor navigated away.
        assertTrue(web(chat).getWebViewClient().shouldOverrideUrlLoading(page, "mqqwpa://im/chat?chat_type=wpa"));
        assertTrue(web(chat).getLastLoadedUrl().startsWith("https://"));
    }
}
