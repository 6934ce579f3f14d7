/*
 * Title bar for the login screens; all behaviour comes from NavigationBar, and OnBackListen only
 * re-declares its parent callback.
 */
package com.valrelia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 登录、注册等页面的标题栏
 */
public class LoginBar extends NavigationBar {
    public LoginBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBackListen extends NavigationBar.OnBackListen {
    }
}
