/*
 * ListView adapter that puts each stored subject's name into one text view. The row layout is
 * fixed in the constructor, so callers pass only a context and the data.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.R;
import com.valrelia.dao.entity.SubjectsBean;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class TKSelectSubjectAdapter extends BaseCommonLvAdapter<SubjectsBean> {

    public TKSelectSubjectAdapter(Context context, List<SubjectsBean> datas) {
        super(context, R.layout.tkitem_select_subjects, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SubjectsBean subjectsBean, int position) {
        holder.setText(R.id.tv_tk_subject,subjectsBean.getName());
    }
}
