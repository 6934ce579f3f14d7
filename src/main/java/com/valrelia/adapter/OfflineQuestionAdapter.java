/*
 * Binds each offline paper to a row showing its name and its totals for question count, duration
 * and score, each after a fixed label; rows have no click handling.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.R;
import com.valrelia.entity.PaperBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OfflineQuestionAdapter extends BaseCommonAdapter<PaperBean> {

    public OfflineQuestionAdapter(Context context, int layoutId, List<PaperBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PaperBean paperBean, int position) {
        holder.setText(R.id.tv_title, paperBean.getName());
        // Values are concatenated as returned, so a null getter result shows as the text "null".
        holder.setText(R.id.tv_item_num, "总题数:" + paperBean.getItem_num());
        holder.setText(R.id.tv_time, "总时长：" + paperBean.getTime());
        holder.setText(R.id.tv_score, "总分：" + paperBean.getScore());
    }
}
