/*
 * Inflates view_navigation_bar into itself, takes the title from the NavigationBar_title attribute
 * and forwards back-button taps to an optional OnBackListen. setTitle replaces the text later.
 */
package com.valrelia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelia.R;

/**
 * 标题栏：左边返回，中间标题（布局里用 app:title 设置）
 */
public class NavigationBar extends RelativeLayout {
    private final TextView tvTitle;
    private OnBackListen onBackListen;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_navigation_bar, this);
        tvTitle = findViewById(R.id.nb_title);
        // Read once at construction; a missing title gives null, which the TextView shows as empty
        // text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
        tvTitle.setText(a.getString(R.styleable.NavigationBar_title));
        // The TypedArray is a shared resource and must be recycled after reading.
        a.recycle();
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping back does nothing.
                if (onBackListen != null) {
                    onBackListen.back();
                }
            }
        });
    }

    public void setOnBackListen(OnBackListen onBackListen) {
        this.onBackListen = onBackListen;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public interface OnBackListen {
        void back();
    }
}
