/*
 * Binds learning-history entries the way LearningRecordAdapter does, but also shows the last study
 * time and writes the progress label with a full-width colon.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.valrelia.R;
import com.valrelia.entity.LearnHistoryEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LearningRecordMoreAdapter extends BaseCommonAdapter<LearnHistoryEntity> {


    public LearningRecordMoreAdapter(Context context, int layoutId, List<LearnHistoryEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LearnHistoryEntity learnHistoryEntity, int position) {
        holder.setText(R.id.tv_subject_name, learnHistoryEntity.getSubject_name());
        holder.setText(R.id.tv_learning_time, learnHistoryEntity.getLast_time());
        // The fraction is scaled by 100 and truncated, so "0.999" gives 99.9 and shows as 进度：99%.
        // An empty or null value gives 0%, and a non-numeric string throws NumberFormatException.
        holder.setText(R.id.tv_learning_progress, TextUtils.isEmpty(learnHistoryEntity.getProgress())?"进度：0%":"进度："+(int)(Double.valueOf(learnHistoryEntity.getProgress())*100)+"%");
        holder.setText(R.id.tv_name, learnHistoryEntity.getLesson_name());
    }
}
