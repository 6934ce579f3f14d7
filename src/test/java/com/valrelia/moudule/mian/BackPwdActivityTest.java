/*
 * Tests of BackPwdActivity's password reset, driven through the activity's own views against the
 * ServerRule's server. Most tests type a phone and tap the code button, then wait until the server
 * has recorded a code for that phone. The code is copied into the form, both password fields are
 * filled, and the confirm button is tapped. Results are read from whether the activity finishes,
 * from the toasts, from the rule's user record, or from fresh login requests made through
 * loginCode. The activity is built once per test instance with the extra "state" set to "1".
 */
package com.valrelia.moudule.mian;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.valrelia.R;
import com.valrelia.ServerRule;
import com.valrelia.api.APIUtils;
import com.valrelia.api.Callback;
import com.valrelia.app.App;
import com.valrelia.moudule.mian.activity.BackPwdActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Retrieving a password with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BackPwdActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * JUnit creates a new test instance for each test method, so this initializer gives every test
     * its own freshly set-up activity.
     */
    private final BackPwdActivity activity = Robolectric.buildActivity(BackPwdActivity.class,
            new Intent().putExtra("state", "1")).setup().get();

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Posts a login for "student" with the given password and returns the "code" field of the
     * reply, which lets a test see which password the server now accepts.
     */
    private int loginCode(String password) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("username", "student");
        params.put("password", password);
        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals, but it still needs to hand the body back.
        String[] body = new String[1];
        APIUtils.sendPost("https://api.edu-app.example/api/login", params, App.getAppContext(), null, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                body[0] = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error still fills the slot, so the wait below ends. The error yields code 0,
                // which matches neither 500 nor 200 in the assertions.
                body[0] = "{code:0}";
            }
        });
        // The reply arrives asynchronously, so the JSON is parsed only once the callback has
        // stored a body.
        idleUntil(() -> body[0] != null);
        return new JSONObject(body[0]).getInt("code");
    }

    @Test
    public void newPasswordReplacesTheOld() throws Exception {
        type(R.id.backpwd_et_sj, "13800000001");
        activity.findViewById(R.id.backpwd_tv_code).performClick();
        idleUntil(() -> rule.server.lastCode("13800000001") != null);
        type(R.id.backpwd_et_code, rule.server.lastCode("13800000001"));
        type(R.id.backpwd_et_psw1, "654321");
        type(R.id.backpwd_et_psw2, "654321");
        activity.findViewById(R.id.backpwd_bt_ture).performClick();
        // Waiting for the activity to finish makes sure the reset has reached the server before
        // the logins below are tried.
        idleUntil(activity::isFinishing);

        // After the reset, the old password "123456" gets 500 and the new "654321" gets 200.
        assertEquals(500, loginCode("123456"));
        assertEquals(200, loginCode("654321"));
    }

    @Test
    public void unregisteredPhoneIsToldWhyTheResetFailed() throws Exception {
        // This number has no user at the server, but a code is still sent and recorded, so the
        // form can be filled completely.
        type(R.id.backpwd_et_sj, "13900000009");
        activity.findViewById(R.id.backpwd_tv_code).performClick();
        idleUntil(() -> rule.server.lastCode("13900000009") != null);
        type(R.id.backpwd_et_code, rule.server.lastCode("13900000009"));
        type(R.id.backpwd_et_psw1, "654321");
        type(R.id.backpwd_et_psw2, "654321");
        activity.findViewById(R.id.backpwd_bt_ture).performClick();
        idleUntil(() -> ShadowToast.showedToast("该手机号未注册")); // the code's own toast may land after it

        // A failed reset leaves the form open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shortPhoneGetsNoCode() {
        // Seven digits are refused before any request is made. That is why the toast and the
        // missing server code can be checked at once, without waiting.
        type(R.id.backpwd_et_sj, "1380000");
        activity.findViewById(R.id.backpwd_tv_code).performClick();

        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(rule.server.lastCode("1380000"));
    }

    @Test
    public void differingPasswordsAreRefused() throws Exception {
        type(R.id.backpwd_et_sj, "13800000001");
        activity.findViewById(R.id.backpwd_tv_code).performClick();
        idleUntil(() -> rule.server.lastCode("13800000001") != null);
        type(R.id.backpwd_et_code, rule.server.lastCode("13800000001"));
        type(R.id.backpwd_et_psw1, "654321");
        // The passwords differ only in their last digit.
        type(R.id.backpwd_et_psw2, "654322");
        activity.findViewById(R.id.backpwd_bt_ture).performClick();

        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The server still holds the original password, so the mismatch stopped the reset before
        // it was sent.
        assertEquals("123456", rule.user.get("password").getAsString());
    }
}
