/*
 * Shows a confirm/cancel prompt on the chapter_dialog layout with its texts replaced. Confirming
 * posts the user's token to the sign-in endpoint. On success the app-wide App.isSignedToday flag
 * is set, the server's message is toasted and the dialog closes. On error only the message is
 * toasted, so the dialog stays open.
 */
package com.valrelia.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.entity.CommonBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 今日未签到的提醒：签到即在服务器记下今天
 */
public class SignInDialog extends Dialog implements View.OnClickListener {

    public SignInDialog(Context context) {
        super(context, R.style.SelectPhotoDialogTheme);
        setContentView(R.layout.chapter_dialog);
        ((TextView) findViewById(R.id.tv_content)).setText("今天还没有签到哦");
        ((TextView) findViewById(R.id.tv_sure)).setText("立即签到");
        ((TextView) findViewById(R.id.tv_cancle)).setText("取消");
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and confirm views have this listener, so any other id here is the
        // confirm button.
        if (v.getId() == R.id.tv_cancle) {
            dismiss();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        // The callback runs after onClick returns, so the dialog stays shown while the request is
        // pending.
        HttpClient.getInstance().post(getContext(), "https://api.example/api/apicoin/sign", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean bean) {
                // Kept in the static App field, so the signed state outlives this dialog instance.
                App.isSignedToday = true;
                AppToast.showToast(bean.getMsg());
                dismiss();
            }

            @Override
            public void onError(String message) {
                // The dialog is left open, so the user can confirm again or cancel.
                AppToast.showToast(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
