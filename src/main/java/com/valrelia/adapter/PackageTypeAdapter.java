/*
 * Row adapter for package-type choices that tracks one selected position in selectId. In convert,
 * each row gets a fixed label and its selected state is set from selectId. A tap stores the tapped
 * position, reports it to the registered PackageOnClickListener and opens a subject selection
 * dialog.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrelia.R;
import com.valrelia.view.Dialog.SelectSubjectDialog;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PackageTypeAdapter extends BaseCommonAdapter {

    public Context mContext;
    public PackageOnClickListener mPackageOnClickListener;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is selected before any tap.
     */
    public int selectId = 0;

    public PackageTypeAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    public void setPackageOnClickListener(PackageOnClickListener listener ){
        this.mPackageOnClickListener = listener;
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Object item, final int position) {
        holder.setText(R.id.rb_package_type,"班型");
        // Both branches set the state explicitly because a recycled view keeps the selected state
        // from its previous position.
        if (position == selectId){
            holder.getView(R.id.rb_package_type).setSelected(true);
        }else {
            holder.getView(R.id.rb_package_type).setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only selectId changes here; rows already on screen keep their highlight until
                // they are bound again.
                selectId = position;
                // A listener must be registered through setPackageOnClickListener(...) before any row
                // is tapped.
                mPackageOnClickListener.subjectOnClickListener(position);
                new SelectSubjectDialog(mContext,1).show();
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    }

    /**
     * Callback that receives the position of the tapped row.
     */
    public interface PackageOnClickListener{
        void subjectOnClickListener(int position);
    }
}
