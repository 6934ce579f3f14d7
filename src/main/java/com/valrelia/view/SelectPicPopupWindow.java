/*
 * Full-width popup inflated from popup_select_pic. The album and camera items both call the
 * caller's listener, which tells them apart by view id, and cancel just dismisses.
 */
package com.valrelia.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valrelia.R;

/**
 * 选择头像来源的底部弹窗：相册 / 拍照 / 取消
 */
public class SelectPicPopupWindow extends PopupWindow {
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        // The last argument makes the popup focusable, so it receives key events such as back.
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_pic, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 有背景才能点外部关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Together with the background above, a touch outside the popup closes it.
        setOutsideTouchable(true);
    }
}
