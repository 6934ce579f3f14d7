/*
 * Binds filter options that may be plain Integer values or one of two KnowFilterBean list types,
 * drawing the option at selectPos as selected and showing its number or name in tv_name.
 * setSelectPos moves the selection and rebinds, and getSelectedId reads the selection back as a
 * string.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.R;
import com.valrelia.entity.KnowFilterBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SectionFilterAdapter extends BaseCommonAdapter {
    private int defaultPos;
    /**
     * defaultPos is still 0 when this runs, so the first row starts selected.
     */
    public int selectPos = defaultPos;

    public String getSelectedId() {
        // Gives null when selectPos is out of range or the item is of another type; an Integer 3
        // gives "3".
        if (selectPos >= 0 && selectPos < mDatas.size()) {
            if (mDatas.get(selectPos) instanceof Integer) {
                return mDatas.get(selectPos).toString();
            } else if (mDatas.get(selectPos) instanceof KnowFilterBean.DataBean.ItemTypeListBean) {
                return ((KnowFilterBean.DataBean.ItemTypeListBean) mDatas.get(selectPos)).getId() + "";
            } else if (mDatas.get(selectPos) instanceof KnowFilterBean.DataBean.TypeListBean) {
                return ((KnowFilterBean.DataBean.TypeListBean) mDatas.get(selectPos)).getId() + "";
            }
            return null;
        } else {
            return null;
        }

    }

    public void setSelectPos(int selectPos) {
        // There is no range check here; a value outside the list leaves no row highlighted and
        // makes getSelectedId return null.
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public int getDefaultPos() {
        return defaultPos;
    }

    public void setDefaultPos(int defaultPos) {
        // Only stores the value; selectPos is not changed, so the current selection stays as it
        // is.
        this.defaultPos = defaultPos;
    }

    public SectionFilterAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        if (selectPos == position) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }
        if (item instanceof Integer) {
            holder.setText(R.id.tv_name, ((Integer) item).toString());
        } else if (item instanceof KnowFilterBean.DataBean.ItemTypeListBean) {
            holder.setText(R.id.tv_name, ((KnowFilterBean.DataBean.ItemTypeListBean) item).getName());
        } else if (item instanceof KnowFilterBean.DataBean.TypeListBean) {
            holder.setText(R.id.tv_name, ((KnowFilterBean.DataBean.TypeListBean) item).getName());
        }
    }

}
