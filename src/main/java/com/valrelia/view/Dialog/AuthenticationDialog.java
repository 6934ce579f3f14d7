/*
 * Reuses the chapter_dialog layout as a two-button prompt by overwriting its texts, and handles
 * both buttons in one onClick.
 */
package com.valrelia.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.moudule.mine.activity.AuthenticationActivity;

/**
 * 未认证手机号时的提示：去认证打开 AuthenticationActivity
 */
public class AuthenticationDialog extends Dialog implements View.OnClickListener {

    public AuthenticationDialog(Context context) {
        super(context, R.style.SelectPhotoDialogTheme);
        setContentView(R.layout.chapter_dialog);
        ((TextView) findViewById(R.id.tv_content)).setText("请先完成手机号认证");
        ((TextView) findViewById(R.id.tv_sure)).setText("去认证");
        ((TextView) findViewById(R.id.tv_cancle)).setText("取消");
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button starts AuthenticationActivity. The extra carries the
        // authentication flag as App reports it.
        if (v.getId() == R.id.tv_sure) {
            Intent intent = new Intent(getContext(), AuthenticationActivity.class);
            intent.putExtra("is_authentication", App.getAuthenticationFlag());
            getContext().startActivity(intent);
        }
        // Dismiss runs for either button, and after the launch when there is one.
        dismiss();
    }
}
