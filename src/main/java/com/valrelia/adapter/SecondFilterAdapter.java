/*
 * Fills each list-view row's tv_name with the name of one item, where the items may be any
 * SecondLevel implementation.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.R;
import com.valrelia.inter.SecondLevel;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class SecondFilterAdapter<T extends SecondLevel> extends CommonAdapter<T> {

    public SecondFilterAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
    private int selectPos = -1;

    /**
     * Uses the second_item layout when no layout is given.
     */
    public SecondFilterAdapter(Context context, List<T> datas) {
        this(context , R.layout.second_item , datas);
    }

    @Override
    protected void convert(ViewHolder holder, T item, int position) {
        holder.setText(R.id.tv_name ,item.getName());

    }
}
