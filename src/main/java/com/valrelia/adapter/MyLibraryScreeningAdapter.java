/*
 * Single-choice list whose rows can hold three different item types, chosen by the type field.
 * selectPos marks the highlighted row. A click stores the row's position, rebinds every row so
 * only that row shows as selected, and passes the item to the listener set through
 * setExamItemOnClick.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.view.View;

import com.valrelia.R;
import com.valrelia.dao.entity.SubjectsBean;
import com.valrelia.entity.ScreeningEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyLibraryScreeningAdapter extends BaseCommonAdapter {
    /**
     * -1 matches no row position, so no row starts out highlighted.
     */
    public static int defaultSelectPos = -1;
    public ExamItenInterface examItemInterface;
    /**
     * Stays -1 with the three-argument constructor; then no case in convert matches and row text
     * is never set.
     */
    public int type = -1;
    public int selectPos = defaultSelectPos;

    public MyLibraryScreeningAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    public MyLibraryScreeningAdapter(Context context, int layoutId, List datas, int type) {
        super(context, layoutId, datas);
        this.type = type;

    }

    @Override
    protected void convert(ViewHolder holder, final Object object, final int position) {


        // The selected state is reapplied on every bind so recycled views do not keep an old
        // highlight.
        if (selectPos == position) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }

        // type 决定列表项的数据类型
        switch (type) {
            case 1:
                // Each case casts to the class for its type; items of any other class throw
                // ClassCastException.
                holder.setText(R.id.tv_name, ((ScreeningEntity.DataBean) object).getName());
                break;
            case 2:
                holder.setText(R.id.tv_name, ((SubjectsBean) object).getName());
                break;
            case 3:
                holder.setText(R.id.tv_name, ((ScreeningEntity.DataBean.ChildBean.ExtraBean) object).getName());
                break;

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos = position;
                // Rebinding all rows clears the previous highlight and applies it to the new
                // position.
                notifyDataSetChanged();
                if (examItemInterface != null) {
                    // Skipped when no listener has been set; the click still moves the highlight.
                    examItemInterface.onClickExamItem(get(position), position);
                }

            }

        });

    }

    /**
     * Callback that receives the clicked item and its position.
     */
    public interface ExamItenInterface {

        void onClickExamItem(Object object, int position);
    }

    /**
     * 设置单项点击回调
     *
     * @param examItemInterface
     */
    public void setExamItemOnClick(ExamItenInterface examItemInterface) {
        this.examItemInterface = examItemInterface;
    }


}
