/*
 * Makes TabLayout indicators shorter. It gives every tab view an equal share of width and adds
 * side margins that are converted from dp to pixels.
 */
package com.valrelia.utlis;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SetTabLayout {
    /**
     * 给每个 Tab 左右留出边距，使下划线变短（需在 TabLayout 布局后调用，如 post 中）
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // TabLayout 唯一的子 View 就是放 Tab 的横条
        View child = tabs.getChildAt(0);
        // If the first child is not a LinearLayout, the method returns without changing anything.
        if (!(child instanceof LinearLayout)) {
            return;
        }
        LinearLayout strip = (LinearLayout) child;
        // Converts dp to pixels using the display density and then truncates. For example, 10 dp
        // at density 3.0 gives 30 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, tabs.getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            // Clearing the padding means only the margins set below decide how far each tab is
            // inset.
            tabView.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 gives every tab an equal share of the strip. These new
            // params replace whatever layout params the tab had before.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }
}
