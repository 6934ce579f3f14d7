/*
 * Final step of an SMS sign-up or login: the phone number and verification code arrive as intent
 * extras, the user types a password twice, and all three are posted to the SMS login endpoint.
 * initView wires the views and reads the extras. A tap on the submit button runs checkCodePsw,
 * which copies both fields into mPwd and mPwd2, and only then calls register with the stored
 * password. On a 200 reply the returned profile is saved to shared preferences, a login flag is
 * set, and MainActivity opens in place of this screen.
 */
package com.valrelia.moudule.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valrelia.R;
import com.valrelia.api.APIUtils;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.RegisterEntity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.LoginBar;

import java.util.HashMap;
import java.util.Map;

public class UserPasswordActivity extends BaseActivity implements View.OnClickListener, LoginBar.OnBackListen {


    private LoginBar nbAgre;
    private EditText loginEtPwd, loginEtPwd2;
    private Button loginBtDr;
    private LinearLayout llMM,llMM2;
    /**
     * mPhone and mCode are read once in initView, while mPwd and mPwd2 stay null until
     * checkCodePsw has run.
     */
    private String mPwd, mPwd2, mPhone, mCode;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        nbAgre = (LoginBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        // A missing extra leaves the field null, and register then shows its check-info toast
        // instead of posting.
        mPhone = getIntent().getStringExtra("mPhone");
        mCode = getIntent().getStringExtra("mCode");
        loginEtPwd = (EditText) findViewById(R.id.login_et_pwd);
        loginEtPwd2 = (EditText) findViewById(R.id.login_et_pwd2);
        loginBtDr = (Button) findViewById(R.id.login_bt_dr);
        llMM = (LinearLayout) findViewById(R.id.ll_mm);
        llMM2 = (LinearLayout) findViewById(R.id.ll_mm2);
        loginEtPwd.setOnClickListener(this);
        loginEtPwd2.setOnClickListener(this);
        loginBtDr.setOnClickListener(this);
        // Both focus listeners swap the drawable of the row around their field, so the focused row
        // is highlighted and a row that loses focus returns to the plain shape.
        loginEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    llMM.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));
                } else {
                    llMM.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }
        });
        loginEtPwd2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    llMM2.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));
                } else {
                    llMM2.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }
        });
        loginEtPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the second field, even clearing it, switches the button to this
                // drawable, and no code here switches it back.
                loginBtDr.setBackground(getResources().getDrawable(R.drawable.login_bt_shap11));

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the submit button has a case, so clicks from the two password fields reach this
        // switch and do nothing.
        switch (view.getId()) {
            case R.id.login_bt_dr:
                if (checkCodePsw()) {
                    register(mPhone, mCode, mPwd);
                }
                break;


        }
    }

    /**
     * Returns true only when both fields are non-empty and equal, and shows a toast for the first
     * rule that fails. The first field is kept as typed but the second is trimmed, so "abc "
     * followed by "abc" fails the equality test, and the untrimmed first value is the one sent.
     */
    private boolean checkCodePsw() {
        mPwd = loginEtPwd.getText().toString();
        mPwd2 = loginEtPwd2.getText().toString().trim();
        if (TextUtils.isEmpty(mPwd)) {
            AppToast.showToast("请输入密码");
            return false;
        } else if (TextUtils.isEmpty(mPwd2)) {
            AppToast.showToast("请再输入密码");
            return false;
        } else if (!mPwd.equals(mPwd2)) {
            AppToast.showToast("两次输入密码不一致");
            return false;
        }

        return true;
    }

    /**
     * Posts only when all three values are non-empty. For example, a null phone extra makes
     * TextUtils.isEmpty true, so the toast shows and no request is made. The loading dialog
     * started here is stopped in both callbacks.
     */
    public void register(String phone, String code, String password) {
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password)) {

            ProgressDialogUtil.getInstance().startLoad(this, "正在绑定");
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("code", code);
            map.put("password", password);

            APIUtils.sendPost("https://api.school.example/api/login/smslogin", map, this, RegisterEntity.class,
                    new com.valrelia.api.Callback<RegisterEntity>() {
                @Override
                public void onSuccess(RegisterEntity result) {
                    // Only a non-null result with code 200 stores the profile and leaves the
                    // screen; any other reply just closes the dialog and shows no message.
                    if (result != null && result.getCode() == 200) {
                        RegisterEntity.DataBean data = result.getData();
                        SharedPrefUtil.getInstance().setUserInfor(data.getId(),
                                data.getUsername(),
                                data.getNickname(),
                                data.getAvatar(),
                                data.getRealname(),
                                data.getMobile(),
                                data.getBalance(),
                                data.getToken(),
                                data.getIs_authentication());
                        // Sets the boolean login flag under this key, so any screen that checks
                        // login state must read the same key string.
                        SharedPrefUtil.getInstance().putBool("com.xinxuejyislogin", true);
                        AppToast.showToast("设置成功");
                        startActivity(new Intent(UserPasswordActivity.this.mContext, MainActivity.class));
                        // finish removes this screen, so Back from MainActivity does not return to
                        // the password form.
                        finish();
                    }
                    ProgressDialogUtil.getInstance().stopLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ProgressDialogUtil.getInstance().stopLoad();
                }
            });

        } else {
            AppToast.showToast("检查注册信息");
        }
    }
}
