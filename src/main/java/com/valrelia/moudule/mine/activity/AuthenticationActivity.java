/*
 * Verifies the user's phone number with an SMS code. showState uses the is_authentication extra to
 * choose between the verified pane and the form, and sets the label in rz_tv, which onClick reads
 * as the mode: the verify label submits and any other label closes the screen. Requesting a code
 * runs checkPhone, which stores mPhone, and then starts a countdown that also sends the request.
 * Submitting runs checkCodePsw, which stores mCode and requires the field to still hold mPhone,
 * and then renzheng posts the phone, code and token. A 200 reply records the verified state and
 * shows the success pane.
 */
package com.valrelia.moudule.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.api.APIUtils;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.moudule.mian.activity.XieYiActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.CountDownTimerUtils;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.NavigationBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：手机号认证
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private NavigationBar nb_agrel;
    private LinearLayout llBcPhone;
    private LinearLayout llBcCode;
    private TextView backpwdTvCode;
    private EditText backpwdEtSj;
    private EditText backpwdEtCode;
    private LinearLayout backpwdBtTure;
    /**
     * mCode is set by checkCodePsw and mPhone by checkPhone, so mPhone holds the number last used
     * for a code request, not necessarily the number now typed.
     */
    private String mCode;
    private String mPhone;
    private TextView url_tv, rz_tv;
    private CountDownTimerUtils mCountDownTimerUtils;
    private LinearLayout yrz_ll, wrz_ll;
    private LinearLayout ty_ll, rzcg_ll;
    private String is_authentication;

    @Override
    protected int getContentView() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        nb_agrel = (NavigationBar) findViewById(R.id.nb_agrel);
        nb_agrel.setOnBackListen(this);
        url_tv = (TextView) findViewById(R.id.url_tv);
        // This extra must be present, because showState() calls equals on it directly. "1" means the
        // phone is already verified, and any other value shows the form.
        is_authentication = getIntent().getStringExtra("is_authentication");
        llBcPhone = (LinearLayout) findViewById(R.id.ll_bc_phone);
        llBcCode = (LinearLayout) findViewById(R.id.ll_bc_code);
        backpwdTvCode = (TextView) findViewById(R.id.backpwd_tv_code);
        backpwdEtSj = (EditText) findViewById(R.id.backpwd_et_sj);
        backpwdEtCode = (EditText) findViewById(R.id.backpwd_et_code);
        backpwdBtTure = (LinearLayout) findViewById(R.id.backpwd_bt_ture);
        yrz_ll = (LinearLayout) findViewById(R.id.yrz_ll);
        wrz_ll = (LinearLayout) findViewById(R.id.wrz_ll);
        rz_tv = (TextView) findViewById(R.id.rz_tv);
        ty_ll = (LinearLayout) findViewById(R.id.ty_ll);
        ty_ll.setOnClickListener(this);
        rzcg_ll = (LinearLayout) findViewById(R.id.rzcg_ll);
        backpwdBtTure.setOnClickListener(this);
        backpwdTvCode.setOnClickListener(this);
        showState(is_authentication);

    }

    /**
     * One of the verified pane and the form is shown, the success pane is hidden in both cases,
     * and the agreement link row appears only with the form.
     */
    public void showState(String is_authentication) {
        if (is_authentication.equals("1")) {
            yrz_ll.setVisibility(View.VISIBLE);
            wrz_ll.setVisibility(View.GONE);
            rzcg_ll.setVisibility(View.GONE);
            ty_ll.setVisibility(View.GONE);
            nb_agrel.setTitle("手机号已认证");
            rz_tv.setText("知道了");

        } else {
            wrz_ll.setVisibility(View.VISIBLE);
            yrz_ll.setVisibility(View.GONE);
            rzcg_ll.setVisibility(View.GONE);
            nb_agrel.setTitle("手机号认证");
            rz_tv.setText("认证");
            ty_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backpwd_bt_ture:
                // The label set by showState or by a successful reply picks the action; after
                // success the label changes, so a second tap closes the screen instead of posting
                // again.
                if ("认证".equals(rz_tv.getText())) {
                    if (checkCodePsw()) {
                        renzheng(mPhone, mCode);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.backpwd_tv_code:
                if (checkPhone()) {
                    //开始计时
                    mCountDownTimerUtils = new CountDownTimerUtils(backpwdTvCode, 60000, 1000);
                    mCountDownTimerUtils.start();
                    mCountDownTimerUtils.sendPostCode(mPhone, this,"authentication");
                }
                break;
            case R.id.ty_ll:

                // The agreement row opens XieYiActivity with a url and a title, and this title is
                // not the one that lets the page's own title replace it there.
                Intent intent = new Intent(this, XieYiActivity.class);
                intent.putExtra("url", "http://www.cac.gov.cn/2016-11/07/c_1119867116.htm");
                intent.putExtra("title", "《中华人民共和国网络安全法》");
                startActivity(intent);
                break;
        }
    }

    private void renzheng(String phone, String code) {

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            AppToast.showToast("检查信息");
        } else {
            ProgressDialogUtil.getInstance().startLoad(AuthenticationActivity.this, "正在去请求服务器");

            Map<String, Object> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("code", code);
            map.put("token",App.getToken());
            // The token is read from App at request time and sent with mobile and code, and the
            // callback is typed as String, so the reply is parsed by hand with JSONObject below.
            APIUtils.sendPost("https://api.school.example/api/user/authentication", map,
                    AuthenticationActivity.this.mContext, null, new com.valrelia.api.Callback<String>() {

                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing or non-integer code, or a non-200 reply without msg,
                            // throws JSONException and lands in the catch, which closes the dialog
                            // and shows the failure toast.
                            if (json.getInt("code") == 200) {

                                // Stores "1", the same value that selects the verified pane in
                                // showState().
                                SharedPrefUtil.getInstance().putString("com.xinxuejyis_authentication", "1");

                                // Unlike showState, this hides the verified pane, the form and the
                                // link row together, so only the success pane remains.
                                yrz_ll.setVisibility(View.GONE);
                                wrz_ll.setVisibility(View.GONE);
                                nb_agrel.setTitle("认证成功");
                                rz_tv.setText("知道了");
                                ty_ll.setVisibility(View.GONE);
                                rzcg_ll.setVisibility(View.VISIBLE);
                                AppToast.showToast("认证成功！");
                            } else {
                                AppToast.showToast("" + json.get("msg"));
                            }
                            ProgressDialogUtil.getInstance().stopLoad();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressDialogUtil.getInstance().stopLoad();
                            AppToast.showToast("认证失败");
                        }

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ProgressDialogUtil.getInstance().stopLoad();
                    AppToast.showToast(ex.getMessage());
                }
            });
        }
    }

    /**
     * Checks in order: a non-empty phone, a length of exactly 11, a non-empty code, and equality
     * with mPhone. For example, requesting a code for 12345678901 and then editing the field to
     * 12345678900 fails the last check. If no code was ever requested, mPhone is null and equals
     * returns false, so the same mismatch toast appears.
     */
    private boolean checkCodePsw() {
        String phone = backpwdEtSj.getText().toString();
        mCode = backpwdEtCode.getText().toString();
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
        }

        return true;
    }

    /**
     * The typed number is stored in mPhone before it is validated, so even a rejected entry
     * replaces the number last used for a code. The length test counts characters, so any eleven
     * characters pass.
     */
    private boolean checkPhone() {
        mPhone = backpwdEtSj.getText().toString();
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
    public void onDestroy() {

        // Cancelling stops the countdown from ticking after the screen is gone, and nulling the
        // field lets a repeat call skip this block.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }


}
