/*
 * ExpandableListView that measures itself to its full content height.
 */
package com.valrelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 全部展开、不自己滚动的 ExpandableListView（放在 ScrollView 里）
 */
public class NonExpandableListView extends ExpandableListView {
    public NonExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is 536870911, which fits the 30 size bits of a MeasureSpec; AT_MOST with
        // that bound makes the list measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
