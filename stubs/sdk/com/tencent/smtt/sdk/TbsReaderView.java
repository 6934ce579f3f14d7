// Stand-in for the Tencent X5 SDK's file reader view (not served by any registry): shows the file in
// the system WebView when it is text, a page or a picture; otherwise tells the callback it can not open it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final int OPEN_FAILED = -1;
    private static final List<String> SHOWN = Arrays.asList("txt", "htm", "html", "jpg", "jpeg", "png", "gif");
    private final android.webkit.WebView web;
    private final ReaderCallback callback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        web = new android.webkit.WebView(context);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 这种类型的文件能否显示。 */
    public boolean preOpen(String fileType, boolean download) {
        return SHOWN.contains(fileType.toLowerCase(Locale.ROOT));
    }

    public void openFile(Bundle args) {
        String path = args.getString("filePath");
        File file = new File(path);
        if (file.isFile() && preOpen(path.substring(path.lastIndexOf('.') + 1), false)) {
            web.loadUrl(Uri.fromFile(file).toString());
        } else {
            callback.onCallBackAction(OPEN_FAILED, path, "can not open");
        }
    }

    public void onStop() {
        web.destroy();
    }
}
