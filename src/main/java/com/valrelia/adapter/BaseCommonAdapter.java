/*
 * Adds list-editing helpers to the RecyclerView CommonAdapter. Each helper changes the shared
 * mDatas list in place and then calls notifyDataSetChanged, so the whole list is rebound after
 * every edit.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

/**
 * RecyclerView 通用适配器基类：直接操作传入的列表（mDatas）并刷新
 */
public abstract class BaseCommonAdapter<T> extends CommonAdapter<T> {
    public BaseCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    public T get(int position) {
        return mDatas.get(position);
    }

    public void addAll(List<T> list) {
        // A null list adds nothing but still triggers a refresh.
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空后换成 list 的内容（list 就是 mDatas 本身时不清空）
     */
    public void replaceAll(List<T> list) {
        // Clearing mDatas first when list is that same object would empty the source before it is
        // copied.
        if (list != mDatas) {
            mDatas.clear();
            if (list != null) {
                mDatas.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void remove(T item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Kept apart from remove(T) by name, so for a list of Integer, remove(item) removes by value
     * rather than by index; position must be within mDatas or List.remove throws.
     */
    public void removeAt(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
