/*
 * Shows one message's title, time and body, each taken from a string extra of the launching Intent
 * ("messtitle", "messtime", "messdetails") and set once in initView.
 */
package com.valrelia.moudule.mine.activity;

import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.app.BaseActivity;
import com.valrelia.view.NavigationBar;

/**
 * 消息详情：显示消息列表传来的标题、时间与内容
 */
public class MessDetailsActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_mess_details;
    }

    /**
     * A missing extra gives null from getStringExtra, and the TextView then shows empty text
     * rather than failing.
     */
    @Override
    protected void initView() {
        ((NavigationBar) findViewById(R.id.nb_agre)).setOnBackListen(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("messtitle"));
        ((TextView) findViewById(R.id.tv_time)).setText(getIntent().getStringExtra("messtime"));
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("messdetails"));
    }
}
