/*
 * Draws one answer-sheet cell for each ChapterHomeworkResult: the question number, counted from
 * one, plus a state icon when the question has been answered. The icon depends on whether the
 * answer was correct, and unanswered cells hide the icon and use black text. Every cell gets a
 * white background.
 */
package com.valrelia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.topic.model.ChapterHomeworkResult;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NewTopicSheetAdapter extends BaseCommonAdapter<ChapterHomeworkResult> {

    public NewTopicSheetAdapter(Context context, List<ChapterHomeworkResult> data) {
        super(context, R.layout.layout_topic_sheet_item, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(ViewHolder holder, ChapterHomeworkResult item, int position) {
        TextView tvName = holder.getView(R.id.tv_name);
        ImageView ivState = holder.getView(R.id.iv_state);
        // u_status marks an answered question. An answered cell shows the icon, choosing dtk_d
        // when the answer is correct and dtk_c when it is not; an unanswered cell removes the icon
        // from layout with GONE.
        if (item.isU_status()) {
            ivState.setVisibility(View.VISIBLE);
            if (item.isCorrect()) {
                tvName.setBackgroundResource(R.color.white);
                ivState.setImageResource(R.mipmap.dtk_d);
            } else {
                tvName.setBackgroundResource(R.color.white);
                ivState.setImageResource(R.mipmap.dtk_c);
            }
        } else {
            tvName.setBackgroundResource(R.color.white);
            tvName.setTextColor(mContext.getResources().getColor(R.color.black));
            ivState.setVisibility(View.GONE);

        }
        // index counts from zero, so index 4 shows "5". The "" prefix makes this a string, so
        // setText does not treat the number as a resource id.
        tvName.setText("" + (item.index + 1));

    }
}
