/*
 * Binds each practice record to a row with its name, its used-over-total progress, its error count
 * after a label and its creation time as returned; rows have no click handling.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.R;
import com.valrelia.entity.RecordEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class RecordTopicAdapter extends BaseCommonAdapter<RecordEntity> {
    public RecordTopicAdapter(Context context, int layoutId, List<RecordEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RecordEntity recordEntity, int position) {
        holder.setText(R.id.tv_name, recordEntity.getName());
        holder.setText(R.id.tv_item_num, recordEntity.getUse_item_num() + "/" + recordEntity.getItem_num());
        // The error count is concatenated as returned, so a null value shows as "null".
        holder.setText(R.id.tv_error_num, "错误：" + recordEntity.getError_item_num());
        holder.setText(R.id.tv_learning_time, recordEntity.getCreate_time());
    }
}
