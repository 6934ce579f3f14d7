/*
 * ListView counterpart of BaseCommonAdapter; subclasses bind each row from the item list passed to
 * the constructor.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.List;

/**
 * ListView 通用适配器基类
 */
public abstract class BaseCommonLvAdapter<T> extends CommonAdapter<T> {
    public BaseCommonLvAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
