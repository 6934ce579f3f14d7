/*
 * Tests of the sign-in paths from the home's learning-centre tab, built on HomeScreens' home
 * activity and its helpers (click, type, next, text, start, destroyFinished). Each test first
 * signs out and opens LoginActivity through login(). It then follows one path: password login, SMS
 * login that sets a first password, registration, or a QQ or WeChat sign-in that binds a phone.
 * Results are checked against App's token and login flag and against the server's user record
 * looked up by mobile. register() is shared by registration and both bind flows; it also hands the
 * home the intent the form starts and checks that the login screen closed.
 */
package com.valrelia.moudule.mian;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;

import com.google.gson.JsonObject;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.moudule.mian.activity.LoginActivity;
import com.valrelia.moudule.mian.activity.MainActivity;
import com.valrelia.moudule.mian.activity.RegisterActivity;
import com.valrelia.moudule.mian.activity.UserPasswordActivity;
import com.valrelia.moudule.mian.activity.XieYiActivity;
import com.valrelia.moudule.HomeScreens;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Signing in from the learning-centre tab: password, SMS code, registration, QQ and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends HomeScreens {
    /** Signs out and opens the login screen from the learning-centre tab. */
    private LoginActivity login() throws Exception {
        // Clearing the stored user first is what makes the user area lead to LoginActivity, which
        // next() expects to find.
        SharedPrefUtil.getInstance().clearUserInfor();
        click(tab("学习中心").findViewById(R.id.ll_user));
        return next(home, LoginActivity.class);
    }

    /**
     * Fills the register form (also the bind form) with a fresh SMS code and sends it; the user
     * ends on the live home (singleTask: the system hands it the intent), signed in, the login and
     * the form closed.
     */
    private void register(LoginActivity login, RegisterActivity form, String phone) throws Exception {
        type(form, R.id.register_et_sj, phone);
        click(form.findViewById(R.id.register_tv_code));
        idleUntil(() -> rule.server.lastCode(phone) != null);
        type(form, R.id.register_et_code, rule.server.lastCode(phone));
        type(form, R.id.register_et_psw, "abcdef");
        click(form.findViewById(R.id.agree));
        click(form.findViewById(R.id.register_bt_zc));
        idleUntil(form::isFinishing);
        // The app's token must equal the one the server issued to the user with that mobile.
        assertEquals(App.getToken(), rule.server.user("mobile", phone).get("token").getAsString());
        assertTrue(App.isLogin());
        // Robolectric only records started activities. The form's next intent is therefore read
        // here and given to the existing home by calling its protected onNewIntent reflectively.
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ReflectionHelpers.callInstanceMethod(home, "onNewIntent", ClassParameter.from(Intent.class, intent));
        assertFalse(home.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLoginAfterAWrongPasswordIsRefused() throws Exception {
        LoginActivity login = login();
        type(login, R.id.login_et_zh, "student");
        // "654321" is not student's password, so this first attempt must be refused.
        type(login, R.id.login_et_code, "654321");
        click(login.findViewById(R.id.agree));
        click(login.findViewById(R.id.login_bt_dr));
        // The latest dialog closing marks the end of the request, after which the refusal toast is
        // the latest one and the token is still empty.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", App.getToken());

        // Only the password is retyped; the agreement tick from the first attempt stays set.
        type(login, R.id.login_et_code, "123456");
        click(login.findViewById(R.id.login_bt_dr));
        idleUntil(login::isFinishing);
        assertEquals(rule.user.get("token").getAsString(), App.getToken());
    }

    @Test
    public void smsLoginOfANewNumberSetsItsFirstPassword() throws Exception {
        LoginActivity login = login();
        click(login.findViewById(R.id.login_tv_zh));
        type(login, R.id.login_et_zh, "13900000002");
        click(login.findViewById(R.id.login_tv_code));
        idleUntil(() -> rule.server.lastCode("13900000002") != null);
        click(login.findViewById(R.id.agree));
        String code = rule.server.lastCode("13900000002");
        // Builds a code that is certainly wrong: add one, wrap at a million, pad to six digits.
        // For example, "012345" becomes "012346", and "999999" becomes 1000000 % 1000000 = 0,
        // giving "000000".
        type(login, R.id.login_et_code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        click(login.findViewById(R.id.login_bt_dr));
        idleUntil(() -> ShadowToast.showedToast("验证码错误")); // the code's own toast may land after it
        type(login, R.id.login_et_code, code);
        click(login.findViewById(R.id.login_bt_dr));

        // A number with no password yet is sent to UserPasswordActivity, and only then to
        // MainActivity.
        UserPasswordActivity password = next(login, UserPasswordActivity.class);
        type(password, R.id.login_et_pwd, "abcdef");
        type(password, R.id.login_et_pwd2, "abcdef");
        click(password.findViewById(R.id.login_bt_dr));
        next(password, MainActivity.class);
        JsonObject user = rule.server.user("mobile", "13900000002");
        // The first password chosen is stored on the new server user, and the app holds that
        // user's token.
        assertEquals("abcdef", user.get("password").getAsString());
        assertEquals(user.get("token").getAsString(), App.getToken());
        assertTrue(App.isLogin());
    }

    @Test
    public void registering() throws Exception {
        LoginActivity login = login();
        click(login.findViewById(R.id.tv_zc));
        RegisterActivity form = next(login, RegisterActivity.class);
        // The title tells the register form apart from the bind form, which is the same
        // RegisterActivity.
        assertEquals("注册账号", text(form, R.id.title));
        register(login, form, "13900000004");
    }

    @Test
    public void qqSignInBindsAPhoneToTheQqAccount() throws Exception {
        LoginActivity login = login();
        click(login.findViewById(R.id.login_iv_qq));
        RegisterActivity bind = next(login, RegisterActivity.class);
        assertEquals("绑定手机号", text(bind, R.id.title));
        register(login, bind, "13900000005");
        // The QQ id saved on the new user must be the "openid" extra the bind form was opened
        // with.
        String bound = rule.server.user("mobile", "13900000005").get("qq_openid").getAsString();
        assertEquals(bind.getIntent().getStringExtra("openid"), bound);
        assertTrue(bound.startsWith("UID_")); // the unionid the QQ graph endpoint answers

        // The same QQ user signs in again (the first tap ends the QQ session still open), once the
        // closed login and bind screens are gone
        destroyFinished();
        LoginActivity again = login();
        click(again.findViewById(R.id.login_iv_qq));
        click(again.findViewById(R.id.login_iv_qq));
        // This time no bind form appears: the login screen itself closes, and the token belongs to
        // the user bound above.
        idleUntil(again::isFinishing);
        assertEquals(rule.server.user("mobile", "13900000005").get("token").getAsString(), App.getToken());
    }

    @Test
    public void privacyPolicyLinksOpenThePrivacyPolicy() throws Exception {
        LoginActivity login = login();
        click(login.findViewById(R.id.tv_yszc));
        // The login screen and the register screen link different policy pages, each opened in
        // XieYiActivity with its own title.
        assertEquals("示例隐私政策", text(next(login, XieYiActivity.class), R.id.nb_title));
        click(login.findViewById(R.id.tv_zc));
        RegisterActivity form = next(login, RegisterActivity.class);
        click(form.findViewById(R.id.tv_yszc));
        assertEquals("启航隐私政策", text(next(form, XieYiActivity.class), R.id.nb_title));
    }

    @Test
    public void weChatSignInBindsAPhoneToTheWeChatAccount() throws Exception {
        LoginActivity login = login();
        click(login.findViewById(R.id.login_iv_wx));
        // The WeChat tap starts an activity. The test hands that recorded intent to
        // WXEntryActivity to play the part of the reply coming back into the app.
        start(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RegisterActivity bind = next(login, RegisterActivity.class);
        // The bind form learns from the "type" extra that the account is a WeChat one, and the
        // server then stores the openid as wx_openid.
        assertEquals("wx", bind.getIntent().getStringExtra("type"));
        register(login, bind, "13900000006");
        assertEquals(bind.getIntent().getStringExtra("openid"), rule.server.user("mobile", "13900000006").get("wx_openid").getAsString());
    }
}
