/*
 * Collects a join application (name, phone, verification code and company address) and sends it to
 * the server. Focus listeners and text watchers only restyle the rows and the buttons. A tap on
 * tv_code validates the phone with checkPhone, starts a countdown and requests a code. A tap on
 * submit runs checkCodePsw, which fills the name, phone, code and company fields from the form,
 * and then register posts them. The server's JSON reply is shown as a toast.
 */
package com.valrelia.moudule.mine.activity;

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
import com.valrelia.app.BaseActivity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.CountDownTimerUtils;
import com.valrelia.view.NavigationBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 功能：加盟入驻
 */
public class JoinInActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar nbAgre;
    private CountDownTimerUtils mCountDownTimerUtils;
    private LinearLayout ll_name, ll_phone, ll_code, ll_company;
    private EditText ex_name, ex_phone, ex_code, ex_company;
    private Button bt_tj;
    private TextView tv_code;
    /**
     * Filled by checkPhone and checkCodePsw from the edit texts just before use; register receives
     * them as arguments rather than reading these fields.
     */
    private String name, phone, code, company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_join_in;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        ll_company = (LinearLayout) findViewById(R.id.ll_company);
        ex_name = (EditText) findViewById(R.id.ex_name);
        ex_phone = (EditText) findViewById(R.id.ex_phone);
        ex_code = (EditText) findViewById(R.id.ex_code);
        ex_company = (EditText) findViewById(R.id.ex_company);
        bt_tj = (Button) findViewById(R.id.bt_tj);
        bt_tj.setOnClickListener(this);

        nbAgre.setOnBackListen(this);
        tv_code.setOnClickListener(this);

        // Each focused row gets the login_lll_shape background and returns to login_ll_shape when
        // focus leaves. ex_code has no focus listener; its row changes with the phone length
        // instead.
        ex_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    ll_name.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));

                } else {

                    ll_name.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }
        });
        ex_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ll_phone.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));

                } else {

                    ll_phone.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }
        });
        ex_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Uses the same untrimmed 11-character length test as checkPhone, so the code
                // button looks active exactly when a tap on it would pass that check.
                if (ex_phone.getText().length() == 11) {
                    tv_code.setTextColor(Color.parseColor("#FF4C02"));
                    ll_code.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));
                } else {
                    tv_code.setTextColor(Color.parseColor("#D0D0D0"));
                    ll_code.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }
        });
        ex_company.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ll_company.setBackground(getResources().getDrawable(R.drawable.login_lll_shape));

                } else {

                    ll_company.setBackground(getResources().getDrawable(R.drawable.login_ll_shape));
                }
            }
        });

        ex_company.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // The submit style reflects all four fields but is recomputed only when the
                // company text changes, so edits to the other fields alone leave it as it was. It
                // is only a look: bt_tj stays clickable either way, and checkCodePsw does the real
                // checks.
                if (ex_name.getText().length() > 0 && ex_phone.getText().length() > 0 &&
                        ex_code.getText().length() > 0 && ex_company.getText().length() > 0) {
                    bt_tj.setBackground(getResources().getDrawable(R.drawable.login_bt_shap11));
                } else {
                    bt_tj.setBackground(getResources().getDrawable(R.drawable.login_bt_shap1));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // 获取验证码
                if (checkPhone()){
                    // Each valid tap builds and starts a fresh timer on tv_code, with a total of
                    // 60 * 1000 and a step of 1000. The code request then goes out for phone under
                    // the Joinin tag.
                    mCountDownTimerUtils = new CountDownTimerUtils(tv_code, 60 * 1000L, 1000L);
                    mCountDownTimerUtils.start();
                    mCountDownTimerUtils.sendPostCode( phone, this,"Joinin");
                }
                break;
            case R.id.bt_tj:
                // 完成加入
                if (checkCodePsw()){
                    register(phone,name,code,company);
                }

                break;
        }
    }
    // 完成加入
    private void register(String phone, String username, String code, String company) {
        // After a passing checkCodePsw all four are non-empty, so this toast only shows for calls
        // that skip that check.
        if (TextUtils.isEmpty(phone)||TextUtils.isEmpty(code)||TextUtils.isEmpty(username)||TextUtils.isEmpty(company)) {
            AppToast.showToast("检查输入信息");
            return;
        }
        Map<String,Object> maps = new HashMap<>();
        maps.put("username",username);
        maps.put("mobile",phone);
        maps.put("code",code);
        // The company text is sent under the key address.
        maps.put("address",company);

        HttpClient.getInstance().post(mContext, "https://api.example/api/register/addGgency", maps, new BaseCallback<String>(String.class) {


            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without a code key shows nothing. A code of 200 shows the success
                    // toast, and any other code shows the server's msg. A missing msg, or a body
                    // that is not JSON, ends in the catch and shows nothing.
                    if (jsonObject.has("code")){
                        if (200 == jsonObject.getInt("code")){
                            AppToast.showToast("提交成功,等待审核！");
                        } else {
                            AppToast.showToast(jsonObject.getString("msg"));

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network errors, cancellation and completion are not reported to the user.
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears. For
     * example, with both code and name empty, only the code toast is shown.
     */
    private boolean checkCodePsw() {
        String trimmedPhone = ex_phone.getText().toString().trim();
        // phone keeps the raw text while trimmedPhone is trimmed. For example, 11 digits plus a
        // trailing space trim to 11 and pass the length check, then fail the equality check below.
        phone = ex_phone.getText().toString();
        name = ex_name.getText().toString().trim();
        code = ex_code.getText().toString().trim();
        company = ex_company.getText().toString().trim();
        if (TextUtils.isEmpty(trimmedPhone)) {
            AppToast.showToast("手机号不能为空");
            return false;
        }
        if (trimmedPhone.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            AppToast.showToast("请输入验证码");
            return false;
        }

        // Both sides come from the same text read in this call, so this check fails only when the
        // input has leading or trailing whitespace.
        if (!trimmedPhone.equals(phone)) {
            AppToast.showToast("与获取验证码手机号不一致");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            AppToast.showToast("请输入姓名");
            return false;
        }

        if (TextUtils.isEmpty(company)) {
            AppToast.showToast(("请输入公司地址"));
            return false;
        }

        return true;
    }

    private boolean checkPhone() {
        // Unlike checkCodePsw, this does not trim, so 11 digits with a trailing space count as 12
        // characters and are rejected.
        phone =ex_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppToast.showToast("手机号不能为空");
            return false;
        }
        if (phone.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }
}
