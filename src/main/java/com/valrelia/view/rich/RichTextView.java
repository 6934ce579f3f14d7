/*
 * RichText with no added behaviour; all rendering is inherited.
 */
package com.valrelia.view.rich;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 题干、答案、解析用的富文本 View
 */
public class RichTextView extends RichText {
    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
