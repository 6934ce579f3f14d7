/*
 * Binds a phone number and password to an account through a two-step screen. Tapping the code link
 * validates the number, stores it in mPhone, starts a 60-second countdown on that link and
 * requests a code tagged "bindingMobile". Tapping the submit button re-reads the form, checks it
 * against mPhone, then posts mobile, code and password. A 200 reply saves the returned user
 * fields, sets the login flag and closes the screen. The code request must come first, because
 * submission compares the typed number with the one the code was sent to.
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
import android.widget.TextView;
import android.widget.Toast;

import com.valrelia.R;
import com.valrelia.api.APIUtils;
import com.valrelia.api.Callback;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.RegisterEntity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.CountDownTimerUtils;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.LoginBar;

import java.util.HashMap;
import java.util.Map;

public class BindingActivity extends BaseActivity implements View.OnClickListener, LoginBar.OnBackListen {
    private LoginBar nbAgre;
    private EditText registerEtPwd;
    private EditText registerEtSj;
    private EditText registerEtCode;
    private TextView registerTvCode;
    private Button registerBtZc;
    /**
     * Set only by checkPhone when a code is requested. It stays null until then, so checkCodePsw
     * rejects any submission made before a code was requested.
     */
    private String mPhone;
    private CountDownTimerUtils mCountDownTimerUtils;
    private TextView tvYhxy;
    private TextView tvYszc;
    /**
     * Filled by checkCodePsw as a side effect and then passed to register. The code is used
     * untrimmed; the password is trimmed.
     */
    private String mCode;
    private String mPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvYhxy = findViewById(R.id.tv_yhxy);
        tvYszc = findViewById(R.id.tv_yszc);
        tvYhxy.setOnClickListener(this);
        tvYszc.setOnClickListener(this);

        nbAgre = findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);

        registerEtPwd = findViewById(R.id.register_et_psw);
        registerEtSj = findViewById(R.id.register_et_sj);
        registerEtCode = findViewById(R.id.register_et_code);
        registerTvCode = findViewById(R.id.register_tv_code);
        registerBtZc = findViewById(R.id.register_bt_zc);
        registerBtZc.setOnClickListener(this);
        registerTvCode.setOnClickListener(this);
        // Recolors the code link on every edit. Only an exact length of 11 gets the active color,
        // so a 10- or 12-character entry stays grey.
        registerEtSj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Highlight the "get code" button once a full 11-digit number is entered
                if (registerEtSj.getText().length() == 11) {
                    registerTvCode.setTextColor(Color.parseColor("#FF4C02"));
                } else {
                    registerTvCode.setTextColor(Color.parseColor("#D0D0D0"));
                }
            }
        });
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_binding;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yhxy:
                Intent intent = new Intent(this, XieYiActivity.class);
                intent.putExtra("url", "https://www.agreements.example/agreement/mobile.html");
                intent.putExtra("title", "示例用户协议");
                startActivity(intent);
                break;
            case R.id.tv_yszc:
                Intent intent1 = new Intent(this, XieYiActivity.class);
                intent1.putExtra("url", "https://www.agreements.example/agreement/privacy.html");
                intent1.putExtra("title", "示例隐私政策");
                startActivity(intent1);
                break;
            // Validation in checkCodePsw also fills mCode and mPwd, so it must run before register
            // reads them.
            case R.id.register_bt_zc:
                if (!checkCodePsw()) {
                    return;
                }
                register(mPhone, mCode, mPwd);
                break;
            case R.id.register_tv_code:
                if (!checkPhone()) {
                    return;
                }
                // Ticks every 1000 ms for 60000 ms, giving 60 ticks. Each valid tap creates a new
                // timer, and only the newest one is kept in the field for onDestroy to cancel.
                mCountDownTimerUtils = new CountDownTimerUtils(registerTvCode, 60000L, 1000L);
                mCountDownTimerUtils.start();
                // The "bindingMobile" argument is passed to the code-sending call along with the
                // captured number.
                mCountDownTimerUtils.sendPostCode(mPhone, this, "bindingMobile");
                break;
        }

    }

    /**
     * Guards against empty arguments before posting, then shows a loading dialog. Every outcome of
     * the request closes that dialog, including an error, a null body and a non-200 code.
     */
    public void register(String loginName, String code, String password) {

        if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password)) {
            ProgressDialogUtil.getInstance().startLoad(this, "正在绑定");
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", loginName);
            params.put("code", code);
            params.put("password", password);
            APIUtils.sendPost("https://api.learning-app.example/api/register", params, this, RegisterEntity.class, new Callback<RegisterEntity>() {
                @Override
                public void onSuccess(RegisterEntity result) {
                    if (result != null) {
                        // Only a 200 code counts as success. Any other code shows the message
                        // returned by the server.
                        if (result.getCode() == 200) {
                            RegisterEntity.DataBean data = result.getData();
                            SharedPrefUtil.getInstance().setUserInfor(data.getId(), data.getUsername(), data.getNickname(), data.getAvatar(), data.getRealname(), data.getMobile(), data.getBalance(), data.getToken(), data.getIs_authentication());
                            // The login flag is stored next to the user fields, so other screens
                            // reading this key see the user as logged in once binding succeeds.
                            SharedPrefUtil.getInstance().putBool("com.xinxuejyislogin", true);
                            BindingActivity.this.finish();
                        } else {
                            AppToast.showToast(result.getMsg());
                        }
                    }
                    // Runs on every success callback, including a null body or a non-200 code. In
                    // those cases the screen stays open; a non-200 code shows the server's message.
                    ProgressDialogUtil.getInstance().stopLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Closes the loading dialog without showing a message. The form stays filled
                    // so the user can submit again.
                    ProgressDialogUtil.getInstance().stopLoad();
                }
            });

        } else {

            AppToast.showToast("检查绑定信息");
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops the rest. The phone
     * must be non-empty, exactly 11 characters and equal to mPhone, and the code must be
     * non-empty. For example, if a code was requested for one number and the field was then edited
     * to another 11-digit number, submission fails at the equality check.
     */
    private boolean checkCodePsw() {
        String phone = registerEtSj.getText().toString();
        mCode = registerEtCode.getText().toString();
        mPwd = registerEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {

            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (phone.length() != 11) {

            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mCode)) {

            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!phone.equals(mPhone)) {

            Toast.makeText(this, "与获取验证码手机号不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The trimmed password must be 6 to 20 characters long, inclusive. A 5-character password
        // fails, and so does an empty one, because its length of 0 is below 6.
        if (mPwd.length() < 6 || mPwd.length() > 20) {
            AppToast.showToast("密码大于6位小于20位");
            return false;
        }

        if (TextUtils.isEmpty(mPwd)) {
            AppToast.showToast("请输入密码");
            return false;
        }
        return true;
    }

    /**
     * Overwrites mPhone with the raw field text on every call, even when validation then fails. A
     * later submission is therefore compared against the latest attempt.
     */
    private boolean checkPhone() {
        mPhone = registerEtSj.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {

            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mPhone.length() != 11) {

            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Cancels the countdown before the activity is torn down, so no further ticks reach the link
     * of a destroyed screen.
     */
    @Override
    public void onDestroy() {
        if (mCountDownTimerUtils != null) {

            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }
}
