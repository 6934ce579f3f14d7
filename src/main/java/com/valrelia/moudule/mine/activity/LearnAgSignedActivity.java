/*
 * Screen for signing a learning agreement. The intent supplies the agreement id and a title, which
 * becomes the bar title. Name and phone are prefilled from the saved profile and can be edited. On
 * tap they are trimmed and checked, then posted with the id and token. Success shows the server
 * message and closes the screen, while failure only shows a toast.
 */
package com.valrelia.moudule.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.CommonBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 签署学习协议：id 为协议，title 为协议名；以姓名和手机号签署
 */
public class LearnAgSignedActivity extends BaseActivity implements View.OnClickListener {
    private EditText etName, etPhone;

    @Override
    protected int getContentView() {
        return R.layout.activity_learn_ag_signed;
    }

    @Override
    protected void initView() {
        NavigationBar nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        nbAgre.setTitle(getIntent().getStringExtra("title"));
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        // Prefilled from stored values, so the user usually only confirms them.
        etName.setText(SharedPrefUtil.getInstance().getUserRealname());
        etPhone.setText(SharedPrefUtil.getInstance().getUserMobile());
        findViewById(R.id.bt_sign).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming first means a name of only spaces counts as empty.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppToast.showToast("请输入姓名");
            return;
        }
        // The length check runs on the trimmed text, so spaces around an 11-digit number are
        // accepted.
        if (phone.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // If the intent has no id, null is sent, and params() turns it into the text "null".
        map.put("id", getIntent().getStringExtra("id"));
        map.put("token", App.getToken());
        map.put("realname", name);
        map.put("mobile", phone);
        HttpClient.getInstance().post(mContext, "https://api.example/api/agreement/sign", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean bean) {
                AppToast.showToast(bean.getMsg());
                // Closes only on success; on error the form stays open with the values entered.
                finish();
            }

            @Override
            public void onError(String message) {
                AppToast.showToast(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            // Nothing to clean up here, since no progress dialog was started.
            @Override
            public void onFinished() {
            }
        });
    }
}
