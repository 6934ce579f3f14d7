/*
 * Counts down a get-code button and sends the SMS-code request. While the timer ticks, the
 * TextView is unclickable and shows the seconds left; onFinish restores the label and makes it
 * clickable again. sendPostCode posts the mobile number and purpose; the caller starts the timer
 * separately. If the request fails, the timer is cancelled and reset at once so the user can
 * retry.
 */
package com.valrelia.utlis;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.valrelia.entity.CommonBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码按钮的倒计时，并向服务器请求发送短信验证码
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division floors the value: 59,400 ms left shows as 59 seconds.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
    }

    /**
     * 发送短信验证码，type 为用途（login、register、updatePsd 等）
     */
    public void sendPostCode(String phone, Context context, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", type);
        HttpClient.getInstance().post(context, "https://api.edu-app.example/api/sms/send", params, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean bean) {
                // Shows the server's message, whether or not it reports success.
                AppToast.showToast(bean.getMsg());
            }

            @Override
            public void onError(String s) {
                AppToast.showToast(s);
                // cancel stops further ticks but does not call onFinish, so onFinish is called
                // directly to restore the button.
                cancel();
                onFinish();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
