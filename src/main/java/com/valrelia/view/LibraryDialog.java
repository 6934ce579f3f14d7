/*
 * Builds a two-button prompt on chapter_dialog with caller-supplied text, price and confirm label.
 * A confirm tap goes to the listener from setLibraryDialogOnClickListener and does not close the
 * dialog itself; cancel only dismisses.
 */
package com.valrelia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valrelia.R;

/**
 * 文库提示框：提示文字与学习币数，确认按钮交给 LibraryDialogOnClickListener，取消关闭
 */
public class LibraryDialog extends Dialog {
    private LibraryDialogOnClickListener listener;

    /**
     * content and price are joined with a newline, so the price shows on its own line below the
     * text.
     */
    public LibraryDialog(Context context, int themeResId, String price, String content, String button) {
        super(context, themeResId);
        setContentView(R.layout.chapter_dialog);
        ((TextView) findViewById(R.id.tv_content)).setText(content + "\n" + price);
        ((TextView) findViewById(R.id.tv_sure)).setText(button);
        ((TextView) findViewById(R.id.tv_cancle)).setText("取消");
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so the listener can be set after construction but
                // must be set before confirm is tapped.
                listener.LibraryDialogOnClickListener();
            }
        });
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setLibraryDialogOnClickListener(LibraryDialogOnClickListener listener) {
        this.listener = listener;
    }

    public interface LibraryDialogOnClickListener {
        void LibraryDialogOnClickListener();
    }
}
