/*
 * Untyped RecyclerView adapter whose convert is empty, so each row shows its layout exactly as
 * inflated, with no data bound.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TheCacheRecyclerViewAdapter extends BaseCommonAdapter {
    public TheCacheRecyclerViewAdapter(Context context, int layout, List data) {
        super(context, layout, data);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {

    }

}
