/*
 * Binds a single-selection list of filter options into tv_name, accepting four bean types mixed in
 * one list and drawing the option at selectorPosition as selected. A row tap moves the selection,
 * rebinds every row and passes the tapped item and its position to the registered
 * ExamItenInterface. getSelectedId reads the id of the selected bean, and replaceAll and clear put
 * the selection back to defaultPos before the data changes.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.view.View;

import com.valrelia.R;
import com.valrelia.dao.entity.SubjectsBean;
import com.valrelia.entity.ScreeningEntity;
import com.valrelia.entity.SubjectListBean;
import com.valrelia.entity.TypeListBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ScreeningAdapter extends BaseCommonAdapter {
    private int defaultPos;
    /**
     * Fields initialise in order, so this reads defaultPos while it is still 0: a new adapter
     * starts with row 0 selected.
     */
    private int selectorPosition = defaultPos;
    public ExamItenInterface examItemInterface;

    public int getDefaultPos() {
        return defaultPos;
    }

    public void setDefaultPos(int defaultPos) {
        // Moves the current selection as well, so the new default shows at once rather than only
        // after the next replaceAll or clear.
        this.selectorPosition = defaultPos;
        this.defaultPos = defaultPos;
    }

    public ScreeningAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        // The highlight is set both ways on every bind, because a recycled view would otherwise
        // keep the selected state of the row it showed before.
        if (selectorPosition == position) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }
        if (item instanceof SubjectListBean) {
            holder.setText(R.id.tv_name, ((SubjectListBean) item).getSubject_name());
        } else if (item instanceof TypeListBean) {
            holder.setText(R.id.tv_name, ((TypeListBean) item).getName());
        } else if (item instanceof SubjectsBean) {
            holder.setText(R.id.tv_name, ((SubjectsBean) item).getName());
        } else if (item instanceof ScreeningEntity.DataBean.ChildBean.ExtraBean) {
            holder.setText(R.id.tv_name, ((ScreeningEntity.DataBean.ChildBean.ExtraBean) item).getName());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorPosition = position;
                // Rebinding every row clears the highlight on the previously selected row as well
                // as drawing it on the tapped one.
                notifyDataSetChanged();
                if (examItemInterface != null) {
                    examItemInterface.onClickExamItem(get(position), position);
                }
            }
        });

    }

    public String getSelectedId() {
        // Returns null for an index outside the list, for example after clear empties it, and for
        // an item of none of the four handled types.
        if (selectorPosition >= 0 && selectorPosition < mDatas.size()) {
            if (mDatas.get(selectorPosition) instanceof SubjectListBean) {
                return ((SubjectListBean) mDatas.get(selectorPosition)).getSubject_id();
            } else if (mDatas.get(selectorPosition) instanceof TypeListBean) {
                // Appending "" turns the id into its String form.
                return ((TypeListBean) mDatas.get(selectorPosition)).getId() + "";
            } else if (mDatas.get(selectorPosition) instanceof SubjectsBean) {
                return ((SubjectsBean) (mDatas.get(selectorPosition))).getId();
            } else if (mDatas.get(selectorPosition) instanceof ScreeningEntity.DataBean.ChildBean.ExtraBean) {
                return ((ScreeningEntity.DataBean.ChildBean.ExtraBean) (mDatas.get(selectorPosition))).getVal() + "";
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public void replaceAll(List lists) {
        // The reset comes before the super call, so any rebind that call triggers already sees the
        // default selection.
        selectorPosition = defaultPos;
        super.replaceAll(lists);
    }

    @Override
    public void clear() {
        selectorPosition = defaultPos;
        super.clear();
    }

    public void setExamItemOnClick(ExamItenInterface examItemInterface) {
        this.examItemInterface = examItemInterface;
    }

    public interface ExamItenInterface {
        void onClickExamItem(Object item, int pos);
    }

}
