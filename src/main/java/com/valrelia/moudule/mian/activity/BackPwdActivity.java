/*
 * Lets the user reset a password with a phone number, an SMS code and a new password entered
 * twice. initView reads the "state" extra, which picks between two header layouts, and adds
 * listeners that highlight the input rows and change the button background while the user types.
 * Tapping the code label runs checkPhone, which records the number in mPhone and starts a
 * countdown that also sends the code request. Tapping the confirm button runs checkCodePsw, which
 * requires the typed number to match mPhone, and then backPwd posts the reset and closes the
 * screen on code 200.
 */
package com.valrelia.moudule.mian.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.api.APIUtils;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.BackPwdEntity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.CountDownTimerUtils;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.view.LoginBar;
import com.valrelia.view.NavigationBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码界面
 */
public class BackPwdActivity extends BaseActivity implements View.OnClickListener, LoginBar.OnBackListen {
    private String State;
    private LoginBar nb_agre;
    private View v_fg;
    private LinearLayout ll_title;
    private NavigationBar nb_agrel;
    private LinearLayout llBcPhone;
    private EditText backpwdEtSj;
    private LinearLayout llBcCode;
    private EditText backpwdEtCode;
    private TextView backpwdTvCode;
    private LinearLayout llBcPwd1;
    private EditText backpwdEtPsw1;
    private LinearLayout llBcPwd2;
    private EditText backpwdEtPsw2;
    private Button backpwdBtTure;
    /**
     * Number captured by checkPhone when a code was requested; checkCodePsw compares the current
     * field against it, and backPwd sends it.
     */
    private String mPhone;
    private String mCode;
    private String mPsw1;
    private String mPsw2;
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_back_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        // Header mode read from the launching intent; showStyle reads it right after the views are
        // found.
        State = getIntent().getStringExtra("state");
        nb_agre = findViewById(R.id.nb_agre);
        v_fg = findViewById(R.id.v_fg);
        ll_title = findViewById(R.id.ll_title);
        nb_agrel = findViewById(R.id.nb_agrel);
        llBcPhone = findViewById(R.id.ll_bc_phone);
        llBcCode = findViewById(R.id.ll_bc_code);
        llBcPwd1 = findViewById(R.id.ll_bc_pwd1);
        llBcPwd2 = findViewById(R.id.ll_bc_pwd2);
        backpwdEtSj = findViewById(R.id.backpwd_et_sj);
        backpwdEtCode = findViewById(R.id.backpwd_et_code);
        backpwdTvCode = findViewById(R.id.backpwd_tv_code);
        backpwdEtPsw1 = findViewById(R.id.backpwd_et_psw1);
        backpwdEtPsw2 = findViewById(R.id.backpwd_et_psw2);
        backpwdBtTure = findViewById(R.id.backpwd_bt_ture);
        nb_agre.setOnBackListen(this);
        nb_agrel.setOnBackListen(this);
        backpwdTvCode.setOnClickListener(this);
        backpwdBtTure.setOnClickListener(this);
        showStyle();
        // Focus swaps the phone row between the highlighted and plain shapes; the two password
        // rows below do the same.
        backpwdEtSj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llBcPhone.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));
                } else {
                    llBcPhone.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }
        });
        backpwdEtSj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters marks the code row as active and turns the code label
                // orange. Any other length, such as 10 or 12, turns it back to grey, but a tap
                // still reaches checkPhone.
                if (backpwdEtSj.getText().length() == 11) {
                    llBcCode.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));
                    backpwdTvCode.setTextColor(Color.parseColor("#FF4C02"));
                } else {
                    llBcCode.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                    backpwdTvCode.setTextColor(Color.parseColor("#D0D0D0"));
                }
            }
        });
        backpwdEtPsw1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llBcPwd1.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));
                } else {
                    llBcPwd1.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }
        });
        backpwdEtPsw2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llBcPwd2.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));
                } else {
                    llBcPwd2.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }
        });
        backpwdEtPsw2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button background is re-checked only when the second password changes. For
                // example, it turns active with 11 phone digits, a 6-character code and two
                // non-empty passwords, but not if the code is 5 characters.
                if (backpwdEtSj.getText().length() == 11 && backpwdEtCode.getText().length() == 6
                        && backpwdEtPsw1.getText().length() != 0 && backpwdEtPsw2.getText().length() != 0) {
                    backpwdBtTure.setBackground(getResources().getDrawable(R.drawable.login_bt_shap11));
                } else {

                    backpwdBtTure.setBackground(getResources().getDrawable(R.drawable.login_bt_shap1));
                }
            }
        });
    }

    private void showStyle() {
        // "0" shows nb_agrel and the divider and hides nb_agre and the title row, and "1" does the
        // opposite. Any other value leaves the layout's default visibility.
        if (State.equals("0")) {
            nb_agrel.setVisibility(View.VISIBLE);
            nb_agre.setVisibility(View.GONE);
            v_fg.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.GONE);
        } else if (State.equals("1")) {
            nb_agrel.setVisibility(View.GONE);
            nb_agre.setVisibility(View.VISIBLE);
            v_fg.setVisibility(View.GONE);
            ll_title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                super.onBackPressed();
                break;
            case R.id.backpwd_tv_code:
                if (checkPhone()) {
                    // A new timer is created for each valid tap, and it drives the label countdown
                    // and sends the code request for the "updatePsd" purpose.
                    mCountDownTimerUtils = new CountDownTimerUtils(backpwdTvCode, 60000, 1000);
                    mCountDownTimerUtils.start();
                    mCountDownTimerUtils.sendPostCode(mPhone, this, "updatePsd");
                }
                break;
            case R.id.backpwd_bt_ture:
                // The reset is sent only after every field check passes; the values it uses are
                // the ones checkCodePsw and checkPhone stored in fields.
                if (checkCodePsw()) {
                    backPwd(mPhone, mCode, mPsw1, mPsw2);
                }
                break;
        }
    }

    /**
     * 找回密码
     *
     * @param phone
     * @param code
     * @param psw1
     * @param psw2
     */
    private void backPwd(String phone, String code, String psw1, String psw2) {
        // An empty argument shows a generic toast instead of sending the request.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(psw1) && !TextUtils.isEmpty(psw2)) {
            ProgressDialogUtil.getInstance().startLoad(this, "正在去请求服务器");
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", phone);//手机号码
            params.put("code", code);//验证码
            // Only the first password is sent; the second was already matched against it in
            // checkCodePsw.
            params.put("password", psw1);//密码
            APIUtils.sendPost("https://api.learning-platform.example/api/retrievePassword", params, this, BackPwdEntity.class, new com.valrelia.api.Callback<BackPwdEntity>() {
                @Override
                public void onSuccess(BackPwdEntity entity) {
                    // The screen closes only on code 200. Any other code dismisses the dialog and
                    // leaves the form as it is, showing the server's message.
                    if (entity != null) {
                        if (entity.getCode() == 200) {
                            AppToast.showToast(entity.getMsg());
                            finish();
                        } else {
                            AppToast.showToast(entity.getMsg());
                        }
                    }
                    ProgressDialogUtil.getInstance().stopLoad();
                }

                @Override
                public void onError(Throwable t, boolean b) {
                    // A failed request only closes the loading dialog and shows no message, so the
                    // form stays as entered.
                    ProgressDialogUtil.getInstance().stopLoad();
                }
            });
        } else {
            AppToast.showToast("检查信息");
        }
    }

    /**
     * @return boolean
     * @description 验证
     */
    private boolean checkCodePsw() {
        // The phone is read into a local variable, so mPhone keeps the number the code was sent
        // to.
        String phone = backpwdEtSj.getText().toString();
        mCode = backpwdEtCode.getText().toString();
        mPsw1 = backpwdEtPsw1.getText().toString();
        mPsw2 = backpwdEtPsw2.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppToast.showToast("手机号不能为空");
            return false;
        }
        if (phone.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(mCode)) {
            AppToast.showToast("请输入验证码");
            return false;
        }

        // Accepted lengths are 6 to 20 inclusive, so 5 or 21 characters fail. An empty first
        // password also fails here with the length message.
        if (mPsw1.length() < 6 || mPsw1.length() > 20) {
            AppToast.showToast("密码大于6位小于20位");
            return false;
        }
        if (TextUtils.isEmpty(mPsw1)) {
            AppToast.showToast("请输入密码");
            return false;
        } else if (TextUtils.isEmpty(mPsw2)) {
            AppToast.showToast("请再输入密码");
            return false;
        } else if (!mPsw1.equals(mPsw2)) {
            AppToast.showToast("两次输入密码不一致");
            return false;
        } else {
            // If no code was requested, mPhone is null and the check fails. If the number was
            // edited after requesting, the mismatch is reported too.
            if (!phone.equals(mPhone)) {
                AppToast.showToast("与获取验证码手机号不一致");
                return false;
            }
        }

        return true;
    }

    /**
     * @description 手机号
     */
    private boolean checkPhone() {
        // Stores the typed number in mPhone even when validation then fails, so a later comparison
        // in checkCodePsw uses the last number tapped for.
        mPhone = backpwdEtSj.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            AppToast.showToast("手机号不能为空");

            return false;
        }
        // The only format check is a length of exactly 11 characters.
        if (mPhone.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled before the activity is torn down, so it stops updating the
        // code label after the screen closes.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }
}
