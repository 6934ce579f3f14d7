/*
 * Renders HTML through Html.fromHtml. Each img source gets an empty LevelListDrawable at once;
 * Glide later loads the bitmap into it, and the text is set again so the layout makes room.
 */
package com.valrelia.view.rich;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 显示 HTML 的 TextView，&lt;img&gt; 图片用 Glide 异步加载后补上
 */
public class RichText extends AppCompatTextView {
    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String html) {
        // A null html becomes an empty string, because fromHtml needs a non-null source.
        setText(Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Level 0 has no drawable and the bounds start empty, so the image takes no space
                // until loaded.
                final LevelListDrawable drawable = new LevelListDrawable();
                // The application context ties the load to the application's lifecycle rather than
                // to the activity's.
                Glide.with(getContext().getApplicationContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        drawable.addLevel(1, 1, new BitmapDrawable(getResources(), bitmap));
                        // Bounds equal the bitmap's pixel size; without them the span would still
                        // draw nothing.
                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        drawable.setLevel(1);
                        // 图片到了，重新排版
                        setText(getText());
                    }
                });
                return drawable;
            }
        }, null));
    }
}
