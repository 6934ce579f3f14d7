/*
 * Lists exam categories by name only, for a dialog. Unlike TestCategoriesAdapter it loads no icon
 * and sets no click listener, so choosing an item is handled outside this adapter.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.R;
import com.valrelia.entity.TestCategriesEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TestCategoriesDialogAdapter extends BaseCommonAdapter<TestCategriesEntity.DataBean> {
    public TestCategoriesDialogAdapter(Context context, int layout, List<TestCategriesEntity.DataBean> datas) {
        super(context, layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TestCategriesEntity.DataBean testCategries, int position) {
        holder.setText(R.id.testtCategories_iten_tv, testCategries.getName());
    }
}
