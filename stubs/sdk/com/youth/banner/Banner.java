// Stand-in for the youth Banner library (not served by any registry): the app only stops its auto-play.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // This stand-in never auto-plays, so there is nothing to stop.
    public void stopAutoPlay() {
    }
}
