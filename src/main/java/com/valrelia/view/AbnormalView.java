/*
 * Placeholder layout for empty or failed states. It inflates its children into itself, fills them
 * from XML attributes, and passes button taps on to a listener that can be set.
 */
package com.valrelia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.R;

/**
 * 无数据 / 加载失败时显示的视图。图片、文字、按钮文字由布局属性给出，没有按钮文字时不显示按钮
 */
public class AbnormalView extends LinearLayout {
    private OnButtonClickListener onButtonClickListener;

    /**
     * Only the XML constructor exists, so this view is created from layouts.
     */
    public AbnormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_abnormal, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbnormalView);
        // A value of 0 means no image attribute was given, and the image view is then hidden
        // completely.
        int image = a.getResourceId(R.styleable.AbnormalView_abnormalImage, 0);
        String text = a.getString(R.styleable.AbnormalView_abnormalText);
        String button = a.getString(R.styleable.AbnormalView_abnormalButton);
        a.recycle();
        ImageView ivImage = findViewById(R.id.av_image);
        if (image != 0) {
            ivImage.setImageResource(image);
        } else {
            ivImage.setVisibility(GONE);
        }
        // Without a text attribute, the text view keeps whatever the layout gives it.
        if (text != null) {
            ((TextView) findViewById(R.id.av_text)).setText(text);
        }
        Button btn = findViewById(R.id.av_button);
        // An empty string hides the button, the same as a missing attribute.
        if (TextUtils.isEmpty(button)) {
            btn.setVisibility(GONE);
        } else {
            btn.setText(button);
        }
        // The listener is read when the button is tapped, so it can be set before or after
        // construction. Taps with no listener set do nothing.
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.OnClickListener(v);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns button taps off.
     */
    public void setOnBackListen(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void OnClickListener(View view);
    }
}
