/*
 * Renders the class choices of an audition selection dialog as buttons, of which only one is
 * selected. selectId holds the chosen position and convert styles that button as selected and
 * every other button as plain. A tap moves selectId, redraws the list, then reports the class
 * position, id and name to the registered listener.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.view.View;

import com.valrelia.R;
import com.valrelia.entity.AuditionClassEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AuditionSelectDialongCalssAdapter extends BaseCommonAdapter<AuditionClassEntity.DataBean.SelectDataBean.ClassesBean> {
    /**
     * A value of -1 means no class is chosen; the field is public and setSelectId writes it
     * directly.
     */
    public int selectId=-1;
    public CalssOnClickListener mClassOnClickListener;

    public AuditionSelectDialongCalssAdapter(Context context, int layoutId, List list) {
        super(context, layoutId, list);
    }

    public interface CalssOnClickListener{
        void onClassClick(int position,String id,String className);
    }

    public void setClassOnClickListener(CalssOnClickListener listener){
        this.mClassOnClickListener=listener;
    }

    @Override
    protected void convert(ViewHolder holder, final AuditionClassEntity.DataBean.SelectDataBean.ClassesBean data, final int position) {
        holder.setText(R.id.testselect_iten_bt, data.getName());
        if (position==selectId) {
            holder.getView(R.id.testselect_iten_bt).setBackgroundResource(R.drawable.testselect2_shape);
            holder.getView(R.id.testselect_iten_bt).setSelected(true);
        }else {
            holder.getView(R.id.testselect_iten_bt).setBackgroundResource(R.drawable.testselect_shape);
            holder.getView(R.id.testselect_iten_bt).setSelected(false);
        }

        //点击事件
        holder.getView(R.id.testselect_iten_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectId = position;

                notifyDataSetChanged();

                // setClassOnClickListener must be called before the first tap, because the
                // listener is called here with no null check.
                mClassOnClickListener.onClassClick(position,data.getId(),data.getName());

            }
        });

    }

    public void setSelectId(int id){
        // This requests no redraw, so the caller must refresh the list, for example with
        // notifyDataSetChanged, before the new selection shows.
        selectId=id;
    }


}
