// Stand-in for the Umeng share SDK (not served by any registry): a picture given by address; the
// stand-in WeChat client takes a card without reading it.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
