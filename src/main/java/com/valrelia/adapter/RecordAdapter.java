/*
 * Binds each practice record to a row with its name and progress as used over total questions, for
 * example 3 of 50 shown as "3/50"; rows have no click handling.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.R;
import com.valrelia.entity.RecordEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class RecordAdapter extends BaseCommonAdapter<RecordEntity> {

    public RecordAdapter(Context context, int layoutId, List<RecordEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, RecordEntity recordEntity, int position) {
        holder.setText(R.id.tv_title, recordEntity.getName());
        holder.setText(R.id.tv_item_num, recordEntity.getUse_item_num() + "/" + recordEntity.getItem_num());
    }
}
