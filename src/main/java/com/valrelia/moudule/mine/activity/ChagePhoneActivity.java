/*
 * Changes the account's phone number in two steps. Tapping the code button checks the number and
 * starts a 60-second countdown on that button. It then asks for a code for the number and keeps
 * the number in mPhone. Submitting requires a code and the same number that got the code. After
 * the server accepts, the new number is saved locally and the screen closes.
 */
package com.valrelia.moudule.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.BackPwdEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.CountDownTimerUtils;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换手机号：向新手机号获取验证码后提交
 */
public class ChagePhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone, etCode;
    private TextView tvCode;
    /**
     * The number the last code was requested for; it stays null until a code is requested.
     */
    private String mPhone;
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    protected int getContentView() {
        return R.layout.activity_chage_phone;
    }

    @Override
    protected void initView() {
        NavigationBar nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvCode = (TextView) findViewById(R.id.tv_code);
        Button btSure = (Button) findViewById(R.id.bt_sure);
        tvCode.setOnClickListener(this);
        btSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                mPhone = etPhone.getText().toString();
                // Only the length is checked, so any 11-character entry goes on to request a code.
                if (mPhone.length() != 11) {
                    AppToast.showToast("请输入正确的手机号");
                    return;
                }
                // Counts down 60000 ms in 1000 ms ticks on tvCode, which gives 60 ticks, and
                // starts before the code request is sent.
                mCountDownTimerUtils = new CountDownTimerUtils(tvCode, 60000, 1000);
                mCountDownTimerUtils.start();
                // Passes the number, this activity and the "changeMobile" key to the helper that
                // requests the code.
                mCountDownTimerUtils.sendPostCode(mPhone, this, "changeMobile");
                break;
            case R.id.bt_sure:
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    AppToast.showToast("请输入验证码");
                } else if (!etPhone.getText().toString().equals(mPhone)) {
                    AppToast.showToast("与获取验证码手机号不一致");
                } else {
                    changePhone(mPhone, code);
                }
                break;
        }
    }

    private void changePhone(final String phone, String code) {
        // Shown before the request and closed in onFinished, which runs after both success and
        // error.
        ProgressDialogUtil.getInstance().startLoad(this, "正在提交");
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getToken());
        params.put("mobile", phone);
        params.put("code", code);
        HttpClient.getInstance().post(this, "https://api.learning-app.example/api/user/changeMobile", params, new BaseCallback<BackPwdEntity>(BackPwdEntity.class) {
            @Override
            public void onSuccess(BackPwdEntity entity) {
                // The stored number changes only after the server accepts the code, so a failed
                // request leaves the local copy as it was.
                SharedPrefUtil.getInstance().putString(SharedPrefUtil.MOBILE, phone);
                AppToast.showToast(entity.getMsg());
                finish();
            }

            @Override
            public void onError(String s) {
                AppToast.showToast(s);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.getInstance().stopLoad();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep updating the button of a destroyed screen.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
