/*
 * LinearLayoutManager whose vertical scrolling can be switched off at run time.
 */
package com.valrelia.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可以关闭竖向滚动的 LinearLayoutManager（RecyclerView 嵌在可滚动布局里时用）
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold: when disabled it returns false, otherwise the orientation decides, so a
        // horizontal layout still never scrolls vertically.
        return isScrollEnabled && super.canScrollVertically();
    }
}
