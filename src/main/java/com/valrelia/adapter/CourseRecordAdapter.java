/*
 * Binds plain strings, writing the same string into the subject name, name and learning progress
 * views of each row.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CourseRecordAdapter extends BaseCommonAdapter<String> {
    public CourseRecordAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_subject_name,item);
        holder.setText(R.id.tv_name,item);
        holder.setText(R.id.tv_learning_progress,item);
    }
}
