/*
 * Binds each learning-history entry to a row with the subject name, the lesson name and a
 * percentage progress label.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.valrelia.R;
import com.valrelia.entity.LearnHistoryEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LearningRecordAdapter extends BaseCommonAdapter<LearnHistoryEntity> {

    public LearningRecordAdapter(Context context, int layoutId, List<LearnHistoryEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LearnHistoryEntity learnHistoryEntity, int position) {
        holder.setText(R.id.tv_subject_name, learnHistoryEntity.getSubject_name());
        holder.setText(R.id.tv_name, learnHistoryEntity.getLesson_name());
        // Progress is a fraction string, scaled by 100 and truncated to an int: "0.456" gives 45.6
        // and shows 进度:45%. An empty or null value shows 0%, and text that is not a number throws.
        holder.setText(R.id.tv_posser, TextUtils.isEmpty(learnHistoryEntity.getProgress())?"进度:0%":"进度:"+(int)(Double.valueOf(learnHistoryEntity.getProgress())*100)+"%");
    }
}
