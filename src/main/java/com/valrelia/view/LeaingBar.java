/*
 * Title bar for the learning centre; all behaviour comes from NavigationBar, and OnBackListen only
 * re-declares its parent callback.
 */
package com.valrelia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 学习中心页面的标题栏
 */
public class LeaingBar extends NavigationBar {
    public LeaingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBackListen extends NavigationBar.OnBackListen {
    }
}
