/*
 * Registers a phone account or, with state "1", binds a phone number to a third-party login, in
 * three steps. Tapping the code button validates the phone, remembers it and starts a countdown
 * that sends the code request. Tapping register rechecks phone, code, password length, the
 * remembered phone and the agreement box before posting to the register endpoint. A 200 response
 * stores the user in shared preferences, marks the user logged in, clears the activity stack and
 * opens MainActivity. Focus and text listeners only restyle the input rows and buttons.
 */
package com.valrelia.moudule.mian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.api.APIUtils;
import com.valrelia.api.Callback;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.RegisterEntity;
import com.valrelia.utlis.ActivityMgr;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.CountDownTimerUtils;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.LoginBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, LoginBar.OnBackListen {
    private LoginBar nbAgre;
    /**
     * Read from the "state" extra: "1" means binding and "0" means registering. Any other value
     * leaves the title, the progress text and the empty-field toast unset.
     */
    private String State;
    private EditText registerEtSj;
    private EditText registerEtCode;
    private EditText registerEtPsw;
    private TextView registerTvCode;
    private Button registerBtZc;
    private TextView tvYhxy, tvYszc;
    /**
     * Counts code requests in this activity instance only; checkPhone lowers it on every tap,
     * including rejected ones.
     */
    private int num = 5;
    private TextView title;
    private RadioButton Agree;
    private LinearLayout llRgPhone;
    private LinearLayout llRgCode;
    private LinearLayout llRgPwd;
    /**
     * Set only by checkPhone when a code is requested, so registering requires a code request
     * first with the same number still typed.
     */
    private String mPhone;
    private String mCode;
    private String mPsw;
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Mirrors the checkbox state because the click handler, not the RadioButton, decides checked
     * or unchecked.
     */
    private boolean agreeChecked = false;
    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        State = getIntent().getStringExtra("state");
        Agree = (RadioButton) findViewById(R.id.agree);
        tvYhxy = findViewById(R.id.tv_yhxy);
        tvYszc = findViewById(R.id.tv_yszc);
        tvYhxy.setOnClickListener(this);
        tvYszc.setOnClickListener(this);
        title = findViewById(R.id.title);
        Agree.setOnClickListener(this);
        nbAgre = (LoginBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        llRgPhone = (LinearLayout) findViewById(R.id.ll_rg_phone);
        llRgCode = (LinearLayout) findViewById(R.id.ll_rg_code);
        llRgPwd = (LinearLayout) findViewById(R.id.ll_rg_pwd);
        registerEtSj = (EditText) findViewById(R.id.register_et_sj);
        registerEtCode = (EditText) findViewById(R.id.register_et_code);
        registerEtPsw = (EditText) findViewById(R.id.register_et_psw);
        registerTvCode = (TextView) findViewById(R.id.register_tv_code);
        registerBtZc = (Button) findViewById(R.id.register_bt_zc);
        registerBtZc.setOnClickListener(this);
        registerTvCode.setOnClickListener(this);
        //获取焦点方法
        registerEtSj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llRgPhone.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));
                } else {
                    llRgPhone.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }
        });
        registerEtSj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is tested: exactly 11 characters tint the code button and
                // highlight the code row, and any other length restores the grey look.
                int length = registerEtSj.getText().length();
                if (length == 11) {
                    registerTvCode.setTextColor(Color.parseColor("#FF4C02"));
                    llRgCode.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));
                } else {
                    registerTvCode.setTextColor(Color.parseColor("#D0D0D0"));
                    llRgCode.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }
        });
        registerEtPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llRgPwd.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));
                } else {
                    llRgPwd.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }
        });
        registerEtPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This look is recomputed only on password edits, so typing the code after the
                // password leaves the button style unchanged. The click is handled the same way in
                // either style.
                int length1 = registerEtSj.getText().length();
                int length2 = registerEtCode.getText().length();
                int length3 = registerEtPsw.getText().length();
                if (length1 == 11 && length2 == 6 && length3 > 0) {
                    registerBtZc.setBackground(getResources().getDrawable(R.drawable.login_bt_shap11));
                } else {
                    registerBtZc.setBackground(getResources().getDrawable(R.drawable.login_bt_shap1));
                }
            }
        });
        showStyle();
    }

    private void showStyle() {
        // Sets the heading for binding or registering; other values keep the layout's default
        // text.
        if (State.equals("1")) {
            title.setText("绑定手机号");
        } else if (State.equals("0")) {
            title.setText("注册账号");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yhxy:
                Intent intent = new Intent(RegisterActivity.this, XieYiActivity.class);
                intent.putExtra("url", "https://www.agreement-site.example/agreement/mobile.html");
                intent.putExtra("title", "启航用户协议");
                startActivity(intent);
                break;
            case R.id.tv_yszc:
                intent = new Intent(RegisterActivity.this, XieYiActivity.class);
                intent.putExtra("url", "https://www.agreement-site.example/agreement/privacy.html");
                intent.putExtra("title", "启航隐私政策");
                startActivity(intent);
                break;
            case R.id.agree:
                // A RadioButton does not uncheck itself when clicked again, so the flag toggles it
                // by hand.
                if (agreeChecked) {
                    Agree.setChecked(false);
                    agreeChecked = false;
                } else {
                    Agree.setChecked(true);
                    agreeChecked = true;
                }
                break;
            case R.id.register_bt_zc:
                // checkCodePsw fills mCode and mPsw, and register reuses those along with the
                // phone remembered at the code request.
                if (checkCodePsw()) {
                    register(mPhone, mCode, mPsw);
                }
                break;
            case R.id.register_tv_code:
                if (checkPhone()) {
                    // A new timer is made on each accepted tap and bound to the code TextView. It
                    // is started before the code request for mPhone is sent with the "register"
                    // purpose.
                    mCountDownTimerUtils = new CountDownTimerUtils(registerTvCode, 60000, 1000);
                    mCountDownTimerUtils.start();
                    mCountDownTimerUtils.sendPostCode(mPhone,RegisterActivity.this,"register");
                }
                break;
            default:
                break;
        }
    }
    public void register(String phone, String code, String psw) {
        // Reached only with a blank value, for example when no code was ever requested and mPhone
        // is still null.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(psw)) {
            if (State.equals("1")) {
                AppToast.showToast("检查绑定信息");
            } else if (State.equals("0")) {
                AppToast.showToast("检查注册信息");
            }
        } else {
            if (State.equals("1")) {
                ProgressDialogUtil.getInstance().startLoad(this, "正在绑定");
            } else if (State.equals("0")) {
                ProgressDialogUtil.getInstance().startLoad(this, "正在注册");
            }
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("code", code);
            params.put("password", psw);
            // 绑定手机号时带上第三方账号，服务器把它绑到该手机号
            if (State.equals("1")) {
                params.put("type", getIntent().getStringExtra("type"));
                params.put("openid", getIntent().getStringExtra("openid"));
            }
            APIUtils.sendPost("https://api.edu-platform.example/api/register", params, this, RegisterEntity.class,
                    new Callback<RegisterEntity>() {
                        @Override
                        public void onSuccess(RegisterEntity registerEntity) {
                            // Only code 200 logs the user in. It saves the returned profile and
                            // token, sets the login flag, opens MainActivity and clears the other
                            // tracked activities before finishing this one.
                            if (registerEntity != null && registerEntity.getCode() == 200) {
                                RegisterEntity.DataBean data = registerEntity.getData();
                                SharedPrefUtil.getInstance().setUserInfor(data.getId(), data.getUsername(), data.getNickname(), data.getAvatar(),
                                        data.getRealname(), data.getMobile(), data.getBalance(), data.getToken(), data.getIs_authentication());
                                SharedPrefUtil.getInstance().putBool("com.xinxuejyislogin", true);
                                if (State.equals("0")) {
                                    AppToast.showToast("注册成功");
                                }
                                Intent intent = new Intent(mContext, MainActivity.class);
                                startActivity(intent);
                                ActivityMgr.getInstance().clearActivity();
                                finish();
                            }
                            // A 500 response shows the server message; other codes give no
                            // feedback apart from closing the progress dialog.
                            if (registerEntity != null && registerEntity.getCode() == 500) {
                                AppToast.showToast(registerEntity.getMsg() + "");
                            }
                            // The progress dialog is closed on every success response and on
                            // errors, whatever the code.
                            ProgressDialogUtil.getInstance().stopLoad();
                        }
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ProgressDialogUtil.getInstance().stopLoad();
                        }
                    });
        }
    }

    private boolean checkCodePsw() {
        String phone = registerEtSj.getText().toString();
        mCode = registerEtCode.getText().toString();
        // Only the password is trimmed before checking; phone and code are taken as typed.
        mPsw = registerEtPsw.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppToast.showToast("手机号不能为空");
            return false;
        } else if (phone.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return false;
        } else if (TextUtils.isEmpty(mCode)) {
            AppToast.showToast("请输入验证码");
            return false;
        } else if (mPsw.length() < 6 || mPsw.length() > 20) {
            AppToast.showToast("密码大于6位小于20位");
            return false;
        } else if (TextUtils.isEmpty(mPsw)) {
            AppToast.showToast("请输入密码");
            return false;
        } else if (!phone.equals(mPhone)) {
            AppToast.showToast("与获取验证码手机号不一致");
            return false;
        } else if (!Agree.isChecked()) {
            AppToast.showToast("请勾选协议");
            return false;
        } else {
            return true;
        }
    }

    private boolean checkPhone() {
        mPhone = registerEtSj.getText().toString();
        // The count drops before the checks. The fifth tap reaches 0 and is refused, and later
        // taps go below 0, so this check no longer matches.
        num--;
        if (num == 0) {
            AppToast.showToast("同个手机号每天只能请求5次验证码");
            return false;
        } else if (TextUtils.isEmpty(mPhone)) {
            AppToast.showToast("手机号不能为空");
            return false;
        } else if (mPhone.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancels and drops the countdown timer so it does not outlive the activity.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
