// Stand-in for the Tencent X5 SDK's file reader view (not served by any registry): shows the file in
// the system WebView when it is text, a page or a picture; a format it can not draw (doc, xls, ppt ...;
// no renderer is rebuilt) gets a plain page with the file's name, type and size; a missing file is
// told to the callback as "can not open".
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        String name = file.getName();
        String type = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
        if (!file.isFile()) {
            callback.onCallBackAction(OPEN_FAILED, path, "can not open");
        } else if (preOpen(type, false)) {
            web.loadUrl(Uri.fromFile(file).toString());
        } else {
            TextView page = new TextView(getContext());
            page.setPadding(32, 32, 32, 32);
            page.setText("文件名：" + name + "\n类型：" + type + "\n大小：" + file.length() + " 字节");
            removeView(web);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onStop() {
        web.destroy();
    }
}
