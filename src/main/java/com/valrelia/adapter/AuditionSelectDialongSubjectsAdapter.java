/*
 * Shows subject names as selectable buttons in the audition dialog. One selected position is kept
 * in selectId; convert uses it to style each button, and a tap updates it before the registered
 * listener hears the position.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.view.View;

import com.valrelia.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AuditionSelectDialongSubjectsAdapter extends BaseCommonAdapter<String> {
    /**
     * Starts at 0, so the first subject shows as selected before any tap.
     */
    public int selectId=0;
    public SubjectOnClickListener mSubjectOnClickListener;

    public AuditionSelectDialongSubjectsAdapter(Context context, int layoutId, List list) {
        super(context, layoutId, list);
    }

    public interface SubjectOnClickListener{
        void subjectOnClickListener(int position);
    }

    public void setSubjectOnClickListener(SubjectOnClickListener listener){
        this.mSubjectOnClickListener=listener;
    }

    @Override
    protected void convert(ViewHolder holder, String data, final int position) {
        holder.setText(R.id.testselect_iten_bt, data);
        if (position==selectId) {
            holder.getView(R.id.testselect_iten_bt).setBackgroundResource(R.drawable.testselect2_shape);
            holder.getView(R.id.testselect_iten_bt).setSelected(true);
        }else {
            holder.getView(R.id.testselect_iten_bt).setBackgroundResource(R.drawable.testselect_shape);
            holder.getView(R.id.testselect_iten_bt).setSelected(false);
        }

        //点击事件
        holder.setOnClickListener(R.id.testselect_iten_bt, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectId = position;
                notifyDataSetChanged();
                // setSubjectOnClickListener must be called before the first tap, because the
                // listener is called here with no null check.
                mSubjectOnClickListener.subjectOnClickListener(position);

            }
        });

    }


}
