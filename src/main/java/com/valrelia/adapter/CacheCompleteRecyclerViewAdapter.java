/*
 * Declares a list adapter built on BaseCommonAdapter whose convert binds no item data, so each row
 * keeps its views as the layout set them.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CacheCompleteRecyclerViewAdapter extends BaseCommonAdapter{

    public CacheCompleteRecyclerViewAdapter(Context context, int layoutId, List list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {

    }
}
