/*
 * Declares a RecyclerView adapter whose constructor keeps none of its arguments. Its item count is
 * zero, so a RecyclerView using it shows no rows and never asks it to create or bind a holder.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valrelia.entity.GeneralPackageEntity;

import java.util.List;

public class AllPackageItemAdapter extends RecyclerView.Adapter{
    public AllPackageItemAdapter(Context context, int layoutId, List<GeneralPackageEntity> list) {
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
