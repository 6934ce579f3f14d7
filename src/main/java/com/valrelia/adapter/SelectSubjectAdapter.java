/*
 * Shows each subject's name in tv_tk_subject of the item_select_subjects layout, one list row per
 * SubjectsBean.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.R;
import com.valrelia.dao.entity.SubjectsBean;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class SelectSubjectAdapter extends BaseCommonLvAdapter<SubjectsBean> {


    public SelectSubjectAdapter(Context context, List<SubjectsBean> datas) {
        super(context, R.layout.item_select_subjects, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SubjectsBean item, int position) {
        // Only the name is bound; the row keeps no selection state.
        holder.setText(R.id.tv_tk_subject,item.getName());
    }

}
