/*
 * Binds nothing: convert and onBindViewHolder are both empty, so rows keep the content of their
 * layout as it was inflated.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SubjectTypeAdapter extends BaseCommonAdapter {
    public SubjectTypeAdapter(Context context, int layout, List datas) {
        super(context, layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
