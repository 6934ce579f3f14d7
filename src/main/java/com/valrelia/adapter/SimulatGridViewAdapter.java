/*
 * Backs a grid of selectable options that can be any of four bean types, showing each one's name
 * in tv_name and marking the row at selectorPosition as selected. changeState moves the selection
 * and returns the item there, refreshState clears it, and both rebind the grid.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.dao.entity.SubjectsBean;
import com.valrelia.entity.ScreeningEntity;
import com.valrelia.entity.SubjectListBean;
import com.valrelia.entity.TypeListBean;

import java.util.List;

public class SimulatGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<?> mList;

    public SimulatGridViewAdapter(Context mContext, List<?> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }


    /**
     * -1 means no selection, which is the state at start and after refreshState.
     */
    private int selectorPosition = -1;

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return mList != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call and convertView is ignored, so no view state
        // carries over between rows.
        View view = View.inflate(mContext, R.layout.second_item, null);
        Object item = mList.get(position);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        if (selectorPosition == position) {
            tv_name.setSelected(true);
        } else {
            tv_name.setSelected(false);
        }
        if (item instanceof SubjectListBean) {
            tv_name.setText(((SubjectListBean) item).getSubject_name());
        } else if (item instanceof TypeListBean) {
            tv_name.setText(((TypeListBean) item).getName());
        } else if (item instanceof SubjectsBean) {
            tv_name.setText(((SubjectsBean) item).getName());
        } else if (item instanceof ScreeningEntity.DataBean.ChildBean.ExtraBean) {
            tv_name.setText(((ScreeningEntity.DataBean.ChildBean.ExtraBean) item).getName());
        }
        return view;
    }

    public Object changeState(int position) {
        this.selectorPosition = position;
        notifyDataSetChanged();
        // Returns null for a position outside the list; changeState(-1) clears the highlight and
        // returns null.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public void refreshState() {
        selectorPosition = -1;
        notifyDataSetChanged();
    }
}
