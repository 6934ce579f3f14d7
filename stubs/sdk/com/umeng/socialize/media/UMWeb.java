// Stand-in for the Umeng share SDK (not served by any registry): a web page card to share; the
// stand-in WeChat client takes a card without reading it.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
