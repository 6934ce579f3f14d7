/*
 * Binds hot-course items from the store home data into a RecyclerView row: cover image through
 * Glide, name, price, and a click that opens AuditionActivity with the course's target id and
 * type.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.entity.MallHostbean;
import com.valrelia.moudule.store.activity.AuditionActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class StoreCourseAdapter extends BaseCommonAdapter {
    public StoreCourseAdapter(Context context, int layout, List datas) {
        super(context, layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object object, int position) {
        // The list is untyped, so any item that is not a HotCourseBean is skipped and its row
        // keeps whatever the recycled holder showed before.
        if (object instanceof MallHostbean.DataBean.HotCourseBean) {
            final MallHostbean.DataBean.HotCourseBean hotCourseBean = (MallHostbean.DataBean.HotCourseBean) object;
            Glide.with(mContext).load(hotCourseBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error).into((ImageView) holder.getView(R.id.storehotcourser_iten_iv));
            holder.setText(R.id.storehotcourser_iten_tvbt, hotCourseBean.getName());
            // The price is wrapped in a currency sign and a unit suffix, so a price of 99 shows as
            // "¥99元".
            holder.setText(R.id.storehotcourser_iten_tvq, "¥" + hotCourseBean.getPrice() + "元");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AuditionActivity.class);
                    // Extra keys are used exactly as spelled here, so any reader of this intent
                    // has to use the same strings.
                    intent.putExtra("packagecalssid", hotCourseBean.getTarget_id());
                    intent.putExtra("target_type",hotCourseBean.getTarget_type());
                    mContext.startActivity(intent);
                }
            });

        }
    }
}
