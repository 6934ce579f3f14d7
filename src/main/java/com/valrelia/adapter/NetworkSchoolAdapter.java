/*
 * Binds course-package cards from a mixed list that can hold GeneralPackageEntity,
 * SinglePackageEntity or ClassEntity objects. Each object's fields are copied into local strings,
 * which are then shown on the card, and tapping the card opens AuditionActivity with the item's id
 * and target type. An object of any other class leaves every field empty.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.entity.ClassEntity;
import com.valrelia.entity.GeneralPackageEntity;
import com.valrelia.entity.SinglePackageEntity;
import com.valrelia.moudule.store.activity.AuditionActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NetworkSchoolAdapter extends BaseCommonAdapter {


    /**
     * The list is raw, so any mix of the three entity classes can be passed in one list.
     */
    public NetworkSchoolAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);

    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {
        // Empty-string defaults keep the labels and the price check from meeting null when the
        // object matches no branch.
        String title = "";
        String price = "";
        String img = "";
        String target_type = "";
        String class_num = "";
        String buy_num = "";
        String id = "";
        if (o instanceof GeneralPackageEntity) {
            GeneralPackageEntity mEntity = (GeneralPackageEntity) o;

            id = mEntity.getId();
            title = mEntity.getName();
            price = mEntity.getPrice();
            img = mEntity.getImg();
            target_type = mEntity.getTarget_type();
            class_num = mEntity.getClass_num();
            buy_num = mEntity.getBuy_num();
        }


        // Single packages and class entities do not set class_num or buy_num, so their cards show
        // the two label prefixes with nothing after them.
        if (o instanceof SinglePackageEntity) {
            SinglePackageEntity mEntity = (SinglePackageEntity) o;
            id = mEntity.getId();
            title = mEntity.getName();
            price = mEntity.getPrice();
            img = mEntity.getImg();
            target_type = mEntity.getTarget_type();

        }

        if (o instanceof ClassEntity) {
            ClassEntity mEntity = (ClassEntity) o;
            id = mEntity.getId();
            title = mEntity.getName();
            price = mEntity.getPrice();
            img = mEntity.getImg();
            target_type = mEntity.getTarget_type();
        }


        holder.setText(R.id.tv_xl, "购买人数:" + buy_num);
        holder.setText(R.id.tv_bx, "班型" + class_num);
        holder.setText(R.id.storehotcourser_iten_tvbt, title);


        // Only the exact string "0.00" counts as free. A price of "0" or "0.0" takes the else
        // branch and shows as "¥0元".
        if (price.equals("0.00")) {
            holder.setText(R.id.storehotcourser_iten_tvq, "免费开放");
        } else {
            holder.setText(R.id.storehotcourser_iten_tvq, "¥" + price + "元");
        }

        Glide.with(mContext).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error).into((ImageView) holder.getView(R.id.storehotcourser_iten_iv));
        // id and target_type are assigned more than once above, so they are not effectively final;
        // these single-assignment copies let the anonymous listener capture them.
        String finalId = id;
        String finalTarget_type = target_type;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AuditionActivity.class);
                intent.putExtra("packagecalssid", finalId);
                intent.putExtra("target_type", finalTarget_type);
                mContext.startActivity(intent);
            }
        });
    }


}
