/*
 * Shows the error layout and passes the activity itself to the navigation bar as its back
 * listener.
 */
package com.valrelia.moudule.error;

import com.valrelia.R;
import com.valrelia.app.BaseActivity;
import com.valrelia.view.NavigationBar;

/**
 * 加载出错页：返回键关闭
 */
public class ErrorActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_error;
    }

    @Override
    protected void initView() {
        ((NavigationBar) findViewById(R.id.nb_agre)).setOnBackListen(this);
    }
}
