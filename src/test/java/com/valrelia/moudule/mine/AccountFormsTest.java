/*
 * Tests of three forms that need an SMS code: phone authentication opened from
 * AuthenticationDialog, the join-in application, and binding a phone in BindingActivity. code()
 * types the phone, taps the ask button, waits until the server has recorded a code for that number
 * and types it in. Results are checked through toasts, App's stored values, the rule's user and
 * the server's data. The failure test uses "13800000001", the number of the rule's own user, so
 * the bind is refused and the screen stays open.
 */
package com.valrelia.moudule.mine;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valrelia.R;
import com.valrelia.ServerRule;
import com.valrelia.app.App;
import com.valrelia.moudule.mian.activity.BindingActivity;
import com.valrelia.moudule.mine.activity.AuthenticationActivity;
import com.valrelia.moudule.mine.activity.JoinInActivity;
import com.valrelia.view.Dialog.AuthenticationDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forms sent with an SMS code: phone authentication, join-in application, binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Sets text directly on the EditText found by id; the id must belong to an EditText or the
     * cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for a code and types the code the server sent. */
    private void code(Activity activity, int phone, int ask, int code, String mobile) throws Exception {
        type(activity, phone, mobile);
        activity.findViewById(ask).performClick();
        idleUntil(() -> rule.server.lastCode(mobile) != null);
        type(activity, code, rule.server.lastCode(mobile));
    }

    @Test
    public void authenticationFromTheDialogMarksThePhoneAuthenticated() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        new AuthenticationDialog(host).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The dialog's confirm starts AuthenticationActivity with is_authentication "0". That
        // recorded intent is used to build the activity under test.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("0", intent.getStringExtra("is_authentication"));
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();

        type(activity, R.id.backpwd_et_sj, "13800000001");
        // Confirming with a phone but no code is refused on the spot with a toast.
        activity.findViewById(R.id.backpwd_bt_ture).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        code(activity, R.id.backpwd_et_sj, R.id.backpwd_tv_code, R.id.backpwd_et_code, "13800000001");
        activity.findViewById(R.id.backpwd_bt_ture).performClick();
        idleUntil(() -> "认证成功！".equals(ShadowToast.getTextOfLatestToast()));

        // A successful authentication sets the flag to "1" both in App and on the server user.
        assertEquals("1", App.getAuthenticationFlag());
        assertEquals("1", rule.user.get("is_authentication").getAsString());
    }

    @Test
    public void joinInApplicationWaitsForReview() throws Exception {
        JoinInActivity activity = Robolectric.setupActivity(JoinInActivity.class);
        type(activity, R.id.ex_name, "张三");
        type(activity, R.id.ex_company, "杭州示例培训学校");
        code(activity, R.id.ex_phone, R.id.tv_code, R.id.ex_code, "13900000003");
        activity.findViewById(R.id.bt_tj).performClick();
        idleUntil(() -> "提交成功,等待审核！".equals(ShadowToast.getTextOfLatestToast()));

        // The server's agencies list is expected to hold this application as its first entry. The
        // company typed into ex_company is stored under "address".
        JsonObject agency = rule.server.data.getAsJsonArray("agencies").get(0).getAsJsonObject();
        assertEquals("张三", agency.get("username").getAsString());
        assertEquals("杭州示例培训学校", agency.get("address").getAsString());
    }

    @Test
    public void bindingAPhoneSignsInItsAccount() throws Exception {
        BindingActivity activity = Robolectric.setupActivity(BindingActivity.class);
        code(activity, R.id.register_et_sj, R.id.register_tv_code, R.id.register_et_code, "13900000004");
        type(activity, R.id.register_et_psw, "abc123");
        activity.findViewById(R.id.register_bt_zc).performClick();
        idleUntil(activity::isFinishing);

        // A new user now exists for the bound number, its phone is stored in App and a non-empty
        // token is held.
        assertNotNull(rule.server.user("mobile", "13900000004"));
        assertEquals("13900000004", App.getUserPhone());
        assertFalse(App.getToken().isEmpty());
    }

    @Test
    public void bindingARegisteredPhoneShowsWhyItFailed() throws Exception {
        BindingActivity activity = Robolectric.setupActivity(BindingActivity.class);
        code(activity, R.id.register_et_sj, R.id.register_tv_code, R.id.register_et_code, "13800000001");
        type(activity, R.id.register_et_psw, "abc123");
        activity.findViewById(R.id.register_bt_zc).performClick();
        idleUntil(() -> ShadowToast.showedToast("该手机号已注册")); // the code's own toast may land after it

        assertFalse(activity.isFinishing());
    }
}
