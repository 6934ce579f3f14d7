/*
 * Adapter over error list entries whose convert writes nothing into the row, so each row keeps the
 * views its layout sets up, and only the item count comes from the data.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.entity.ErrorBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ErrorAdapter extends BaseCommonAdapter<ErrorBean.DataBean.ListBean> {
    public ErrorAdapter(Context context, int layoutId, List<ErrorBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ErrorBean.DataBean.ListBean item, int position) {
    }
}
