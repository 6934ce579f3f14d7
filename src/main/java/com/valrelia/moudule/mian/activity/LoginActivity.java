/*
 * Drives a login screen that offers account-and-password login, phone-and-SMS-code login, and
 * third-party login through QQ and WeChat. The int field State selects the mode. When the login
 * button is tapped, onClick runs the matching validator (check or checkCodePsw), which copies the
 * entered values into fields, and then posts them with loginZH or login. Third-party identifiers
 * arrive through EventBus at getOpId, which forwards them to thirdLogin; the activity registers in
 * onCreate and unregisters in onDestroy. Each request shows a progress dialog and, on code 200,
 * stores the returned user data with SharedPrefUtil, sets the logged-in flag and finishes the
 * activity.
 */
package com.valrelia.moudule.mian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.valrelia.R;
import com.valrelia.api.APIUtils;
import com.valrelia.api.Callback;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.LoginEntity;
import com.valrelia.entity.connector.BaseUiListener;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.CountDownTimerUtils;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.LoginBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;

/**
 * Serves as the single click listener for every tappable view; onClick dispatches on the view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginBar.OnBackListen {

    private TextView loginBtZc;
    private TextView loginBtWj;
    private EditText loginEtCode;
    private TextView loginTvCode;
    private Button loginBtDr;
    private ImageView loginIvWx;
    private ImageView loginIvQq;
    private ImageView loginIvWb;
    private TextView tvYhxy;
    private TextView tvYszc;
    /**
     * Mirrors the agreement RadioButton, because onClick sets the checked state by hand on each
     * tap; the validators read Agree.isChecked() rather than this field.
     */
    private boolean agreeChecked = false;
    private TextView loginTvZh;
    private EditText loginEtZh;
    private TextView title;
    /**
     * 0 means account-and-password mode and 1 means SMS-code mode; zhLogin flips it and onClick
     * reads it to choose the validator and the request. As an int field it starts at 0.
     */
    private int State;//第一次登录时账号密码
    private LinearLayout llCode;
    private LinearLayout llPhone;
    private RadioButton Agree;
    private LoginBar nb_agre;
    /**
     * Phone number captured by checkPhone when a code is requested; checkCodePsw rejects login
     * unless the field still holds exactly this number, and login sends it.
     */
    private String mPhone;
    /**
     * Code captured by checkCodePsw, untrimmed, and passed to login.
     */
    private String mCode;
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Account and password, both trimmed, captured by check and passed to loginZH.
     */
    private String mZh;
    private String mPwd;
    /**
     * Shared by the QQ login call in onClick and by onActivityResult, so both paths report to the
     * same listener.
     */
    private BaseUiListener baseUiListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        baseUiListener = new BaseUiListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    /**
     * Looks up every view, attaches this activity as the click listener, and installs the focus
     * and text watchers that restyle the inputs and the login button.
     */
    @Override
    protected void initView() {
        tvYhxy = (TextView) findViewById(R.id.tv_yhxy);
        tvYszc = (TextView) findViewById(R.id.tv_yszc);
        tvYhxy.setOnClickListener(this);
        tvYszc.setOnClickListener(this);

        loginBtWj = (TextView) findViewById(R.id.login_tv_wj);
        title = (TextView) findViewById(R.id.title);

        Agree = (RadioButton) findViewById(R.id.agree);
        Agree.setOnClickListener(this);
        nb_agre = (LoginBar) findViewById(R.id.nb_agre);

        Agree = (RadioButton) findViewById(R.id.agree);
        llCode = (LinearLayout) findViewById(R.id.ll_cede);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        loginEtCode = (EditText) findViewById(R.id.login_et_code);
        loginTvCode = (TextView) findViewById(R.id.login_tv_code);
        loginBtZc = (TextView) findViewById(R.id.tv_zc);
        loginTvZh = (TextView) findViewById(R.id.login_tv_zh);
        loginEtZh = (EditText) findViewById(R.id.login_et_zh);
        loginBtDr = (Button) findViewById(R.id.login_bt_dr);
        loginIvWx = (ImageView) findViewById(R.id.login_iv_wx);
        loginIvQq = (ImageView) findViewById(R.id.login_iv_qq);
        loginIvWb = (ImageView) findViewById(R.id.login_iv_wb);

        loginBtWj.setOnClickListener(this);
        loginBtZc.setOnClickListener(this);
        loginBtDr.setOnClickListener(this);
        nb_agre.setOnBackListen(this);
        loginIvWx.setOnClickListener(this);
        loginIvQq.setOnClickListener(this);
        loginIvWb.setOnClickListener(this);
        loginTvZh.setOnClickListener(this);
        loginTvCode.setOnClickListener(this);
        loginEtZh.setOnClickListener(this);

        loginEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Highlights the login button only when the code field has at least 6 characters
                // and the phone field exactly 11; for example, 11 digits plus a 5-character code
                // keeps the plain style. This runs after every edit of the code field, so deleting
                // one character can switch the style back.
                if (loginEtCode.getText().length() != 0 &&
                        loginEtCode.getText().length() >= 6 && loginEtZh.getText().length() != 0&&loginEtZh.getText().length()==11) {

                    loginBtDr.setBackground(getResources().getDrawable(R.drawable.login_bt_shap11));
                } else {
                    loginBtDr.setBackground(getResources().getDrawable(R.drawable.login_bt_shap1));

                }
            }
        });
        loginEtZh.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Swaps the phone row's background when the field gains or loses focus.
                if (b) {
                    llPhone.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));
                } else {
                    llPhone.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }
        });
        loginEtZh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Exactly 11 characters turns the get-code label orange and gives the code row the
                // active shape; any other length reverts both.
                if (loginEtZh.getText().length() == 11) {
                    loginTvCode.setTextColor(Color.parseColor("#FF4C02"));
                    llCode.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));
                } else {
                    loginTvCode.setTextColor(Color.parseColor("#D0D0D0"));
                    llCode.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));

                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_bt_dr:
                // Validation also fills the fields passed to the request, so the check must run
                // before login or loginZH; a failed check has already shown a toast.
                if (State == 1) {
                    if (checkCodePsw()) {
                        login(mPhone, mCode);
                    }
                } else if (State == 0) {
                    if (check()) {
                        loginZH(mZh, mPwd);
                    }
                }

                break;
            case R.id.tv_zc:
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("state", "0");
                startActivity(intent);
                break;
            case R.id.tv_yhxy:
                Intent intent1 = new Intent(this, XieYiActivity.class);
                intent1.putExtra("url", "https://www.edu-app.example/agreement/mobile.html");
                intent1.putExtra("title", "示例用户协议");
                startActivity(intent1);
                break;
            case R.id.tv_yszc:
                Intent intent2 = new Intent(this, XieYiActivity.class);
                intent2.putExtra("url", "https://www.edu-app.example/agreement/privacy.html");
                intent2.putExtra("title", "示例隐私政策");
                startActivity(intent2);
                break;
            case R.id.agree:
                // A RadioButton alone cannot be unchecked by tapping it again, so the state is
                // toggled here by hand and kept in agreeChecked.
                if (agreeChecked) {
                    //如果全选按钮状态是选中状态，点击后变未选中状态
                    Agree.setChecked(false);
                    agreeChecked = false;
                } else {
                    //如果全选按钮状态是未选中状态，点击后变选中状态
                    Agree.setChecked(true);
                    agreeChecked = true;
                }
                break;
            case R.id.login_tv_code:
                //获取验证码
                if (checkPhone()) {
                    // A new timer is built on every accepted tap, taking the label, a 60000 ms
                    // total and a 1000 ms step. sendPostCode is then given mPhone, which
                    // checkPhone has just set, together with the purpose string "login".
                    mCountDownTimerUtils = new CountDownTimerUtils(loginTvCode, 60000L, 1000L);
                    mCountDownTimerUtils.start();
                    mCountDownTimerUtils.sendPostCode(mPhone, this, "login");
                }

                break;
            case R.id.login_tv_zh:
                zhLogin();

                break;
            case R.id.login_tv_wj://忘记密码

                Intent intent4 = new Intent(this, BackPwdActivity.class);
                intent4.putExtra("state", "1");
                startActivity(intent4);
                break;
            case R.id.login_iv_qq:

                // With no valid QQ session, a tap starts login with scope "all"; with a valid
                // session, the same tap logs out instead.
                if (!App.mTencent.isSessionValid()) {
                    App.mTencent.login(LoginActivity.this, "all", baseUiListener);
                } else {
                    App.mTencent.logout(LoginActivity.this);
                }

                break;
            case R.id.login_iv_wx:
                // Returns before building the request when the WeChat app is missing.
                if (!App.wxAPI.isWXAppInstalled()) {
                    AppToast.showToast("没有安装微信");
                    return;
                }
                final SendAuth.Req req = new SendAuth.Req();
                // Requests the user-info scope along with a fixed state string.
                req.scope = "snsapi_userinfo";
                req.state = "ftk_wx_login";

                App.wxAPI.sendReq(req);
                break;
        }
    }

    /*
    密码登录和短信登录
     */
    private void zhLogin() {
        // Clearing both fields fires their TextWatchers, which reset the login button and the
        // get-code label to the inactive styles. Entering SMS mode sets numeric input and shows
        // the get-code label and the register link. Leaving it switches the account field to
        // phone-type input and the second field to masked password input, hides the get-code label
        // and shows the forgot-password link.
        if (State == 0) {
            loginBtZc.setVisibility(View.VISIBLE);
            title.setText("手机快捷登陆");
            loginEtZh.setText("");
            loginEtCode.setText("");
            loginEtZh.setInputType(InputType.TYPE_CLASS_NUMBER);
            loginEtZh.setHint("请输入手机号");

            loginEtCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            loginEtCode.setHint("请输入验证码");
            loginTvCode.setVisibility(View.VISIBLE);
            loginTvZh.setText("账号密码登陆");
            loginBtWj.setVisibility(View.GONE);
            State = 1;
        } else {
            State = 0;
            title.setText("账号密码登陆");
            loginEtZh.setText("");
            loginEtCode.setText("");
            loginEtZh.setInputType(InputType.TYPE_CLASS_PHONE);
            loginEtZh.setHint("请输入账号");
            loginEtCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            loginEtCode.setHint("请输入密码");
            loginTvCode.setVisibility(View.GONE);
            loginTvZh.setText("手机快捷登陆");
            loginBtWj.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void getOpId(EventBusValue eventBusValue) {
        // Only an event with a non-empty unionid and Tag "0" starts a server login; any other
        // EventBusValue, including null, shows the authorization-failure toast.
        if (eventBusValue != null && !TextUtils.isEmpty(eventBusValue.unionid) && "0".equals(eventBusValue.Tag)) {
            thirdLogin(eventBusValue.unionid, eventBusValue.type);
        } else {
            LogUtil.d("第三方登录获取openId异常");
            AppToast.showToast("授权失败");
        }
    }

    /**
     * 第三方登录
     */
    private void thirdLogin(String openId, String type) {

        // Both values are required, and this check returns before any dialog is shown, so no
        // stopLoad is needed on this path.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(type)) {
            AppToast.showToast("第三方登录有误");
            return;
        }

        ProgressDialogUtil.getInstance().startLoad(this, "正在登录");
        final Map<String, Object> params = new HashMap<>();
        params.put("openid", openId);
        params.put("type", type);
        LogUtil.d("类型" + type + openId);
        // The posted openid is the unionid taken from the event.
        APIUtils.sendPost("https://api.edu-app.example/api/login/oauthLogin", params, this, LoginEntity.class, new Callback<LoginEntity>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressDialogUtil.getInstance().stopLoad();
                AppToast.showToast(ex.getMessage());
            }

            @Override
            public void onSuccess(LoginEntity result) {
                Log.i("LoginActivity", String.valueOf(result));
                // Codes 404 and 500 both send the user to RegisterActivity with the provider type,
                // the identifier and state "1"; the progress dialog is still stopped below.
                if (result != null && (result.getCode() == 404 || result.getCode() == 500)) {
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("openid", openId);
                    intent.putExtra("state","1");
                    LoginActivity.this.startActivity(intent);
                }
                // On 200 the user record is saved and the login flag set before this screen
                // finishes. Because finish() only schedules the close, MainActivity can still be
                // started afterwards.
                if (result != null && result.getCode() == 200) {
                    LoginEntity.DataBean data = result.getData();
                    SharedPrefUtil.getInstance().setUserInfor(data.getId(), data.getUsername(), data.getNickname(),
                            data.getAvatar(), data.getRealname(), data.getMobile(), data.getBalance(), data.getToken(),
                            data.getIs_authentication());//保存用户信息
                    SharedPrefUtil.getInstance().putBool("com.xinxuejyislogin", true);
                    finish();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                }
                // Reached after every success callback, whatever the code, so the dialog always
                // closes here.
                ProgressDialogUtil.getInstance().stopLoad();

            }
        });

    }

    public void login(String phone, String code) {
        // The same empty guard as the other requests; it triggers only when the method is called
        // directly with empty values, since checkCodePsw already requires both.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            AppToast.showToast("检查登录信息");
            return;
        }
        ProgressDialogUtil.getInstance().startLoad(this, "正在登录");
        final Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        APIUtils.sendPost("https://api.edu-app.example/api/login/smslogin", params, this, LoginEntity.class, new Callback<LoginEntity>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressDialogUtil.getInstance().stopLoad();
            }

            @Override
            public void onSuccess(LoginEntity result) {


                // Code 200 saves the user and finishes without opening MainActivity. Code 500
                // shows the server message, and 404 opens UserPasswordActivity carrying the phone
                // and code. Any other code only closes the dialog.
                if (result != null && result.getCode() == 200) {
                    LoginEntity.DataBean data = result.getData();
                    SharedPrefUtil.getInstance().setUserInfor(data.getId(), data.getUsername(), data.getNickname(),
                            data.getAvatar(), data.getRealname(), data.getMobile(), data.getBalance(), data.getToken(),
                            data.getIs_authentication());//保存用户信息
                    SharedPrefUtil.getInstance().putBool("com.xinxuejyislogin", true);
                    finish();
                } else if (result != null && result.getCode() == 500) {
                    AppToast.showToast(result.getMsg());
                } else if (result != null && result.getCode() == 404) {
                    Intent intent = new Intent(LoginActivity.this, UserPasswordActivity.class);
                    intent.putExtra("mPhone",phone);
                    intent.putExtra("mCode",code);
                    startActivity(intent);
                }
                ProgressDialogUtil.getInstance().stopLoad();

            }
        });

    }

    /**
     * 账号密码登录
     *
     * @param username
     * @param password
     */
    public void loginZH(String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            AppToast.showToast("检查登录信息");
            return;
        }
        ProgressDialogUtil.getInstance().startLoad(this, "正在登录");
        final Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);

        APIUtils.sendPost("https://api.edu-app.example/api/login", params, this, LoginEntity.class, new Callback<LoginEntity>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressDialogUtil.getInstance().stopLoad();
            }

            @Override
            public void onSuccess(LoginEntity result) {
                // Any non-200 response shows its message; a null result only closes the dialog.
                if (result != null && result.getCode() == 200) {
                    LoginEntity.DataBean data = result.getData();
                    SharedPrefUtil.getInstance().setUserInfor(data.getId(), data.getUsername(), data.getNickname(),
                            data.getAvatar(), data.getRealname(), data.getMobile(), data.getBalance(), data.getToken(),
                            data.getIs_authentication());//保存用户信息
                    SharedPrefUtil.getInstance().putBool("com.xinxuejyislogin", true);
                    finish();
                } else if (result != null) {
                    AppToast.showToast(result.getMsg());
                }
                ProgressDialogUtil.getInstance().stopLoad();

            }
        });

    }

    public boolean check() {

        // Both values are trimmed, so a field holding only spaces counts as empty.
        mZh = loginEtZh.getText().toString().trim();
        mPwd = loginEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(mZh)) {
            AppToast.showToast("账号不能为空");
            return false;
        } else if (TextUtils.isEmpty(mPwd)) {
            AppToast.showToast("密码不能为空");
            return false;
        } else if (mPwd.length() < 6 || mPwd.length() > 20) {
            AppToast.showToast("密码大于6位小于20位");
            return false;
        } else if (!Agree.isChecked()) {
            AppToast.showToast("请勾选协议");
            return false;
        }

        return true;
    }

    private boolean checkCodePsw() {

        // Values are not trimmed here, unlike in check, so an 11-digit number with a trailing
        // space has length 12 and fails.
        String phone = loginEtZh.getText().toString();
        mCode = loginEtCode.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            AppToast.showToast("手机号不能为空");
            return false;
        } else if (phone.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return false;
        } else if (TextUtils.isEmpty(mCode)) {
            AppToast.showToast("请输入验证码");
            return false;
        } else if (!phone.equals(mPhone)) {
            AppToast.showToast("与获取验证码手机号不一致");

            return false;
        } else if (!Agree.isChecked()) {
            AppToast.showToast("请勾选协议");

            return false;
        }
        return true;
    }

    private boolean checkPhone() {
        // Stores the number even when it fails validation, but only a valid 11-character number
        // reaches sendPostCode.
        mPhone = loginEtZh.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            AppToast.showToast("手机号不能为空");
            return false;
        } else if (mPhone.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }


    // QQ 登录回调
    private static final int REQUEST_LOGIN = 10100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code return early and skip super.onActivityResult.
        if (requestCode != REQUEST_LOGIN) {
            return;
        }

        // Only result code 10101 hands the data to the QQ client; results with other codes are
        // passed on to super unchanged.
        switch (resultCode) {
            // 登录成功
            case 10101:
                App.mTencent.handleLoginData(data, baseUiListener);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
