/*
 * Base click listener that passes a click on to onNoDoubleClick only when more than one second has
 * passed since the last click it passed on.
 */
package com.valrelia.utlis;

import android.view.View;

/**
 * 防止一秒内重复点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The test is strictly greater, so a click exactly 1000 ms later is dropped. Dropped
        // clicks do not move lastClickTime. The first click always passes because lastClickTime
        // starts at 0.
        if (now - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
