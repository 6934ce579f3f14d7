/*
 * Binds each test-selection entry's name into a single text view. The constructor accepts a raw
 * List, so an element of the wrong type only fails, with a ClassCastException, when its row is
 * bound.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.R;
import com.valrelia.entity.TestSelectEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TestSelectionAdapter extends BaseCommonAdapter<TestSelectEntity.DataBean> {
    public TestSelectionAdapter(Context context, int layout, List datas) {
        super(context, layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TestSelectEntity.DataBean testSelectEntity, int position) {
        holder.setText(R.id.testselect_iten_bt_name,testSelectEntity.getName());
    }
}
