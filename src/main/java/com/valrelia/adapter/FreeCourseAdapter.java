/*
 * Binds each package in a horizontal free-course list to a row showing its name and image, and
 * makes the whole row open AuditionActivity with that package's id and target type. An item of any
 * other type still gets a row, with blank text and empty strings in the click extras.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.entity.GeneralPackageEntity;
import com.valrelia.moudule.store.activity.AuditionActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

//免费选课 item 所展现的数据
public class FreeCourseAdapter extends BaseCommonAdapter {
    public FreeCourseAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }
    @Override
    protected void convert(ViewHolder holder, final Object item, int position) {
        // The fields start empty, so an item that is not a GeneralPackageEntity leaves the title
        // blank and sends empty extras when clicked.
        String id = "";
        String name = "";
        String img = "";
        String target_type = "";
        if (item instanceof GeneralPackageEntity) {
            GeneralPackageEntity entity = (GeneralPackageEntity) item;
            id = entity.getId();
            name = entity.getName();
            img = entity.getImg();
            target_type = entity.getTarget_type();
        }
        holder.setText(R.id.storehotcourser_iten_tvbt, name);
        Glide.with(mContext).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) holder.getView(R.id.storehotcourser_iten_iv));
        // id and target_type are reassigned above, so final copies are needed for the anonymous
        // listener to capture them.
        final String finalId = id;
        final String finalTarget_type = target_type;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AuditionActivity.class);
                intent.putExtra("packagecalssid", finalId);
                intent.putExtra("target_type", finalTarget_type);
                mContext.startActivity(intent);
            }
        });

    }
}
