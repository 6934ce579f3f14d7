/*
 * Shows exam categories as rows with a name and an icon. Tapping one posts the category's name and
 * id over EventBus, stores them in shared preferences and opens NetworkAllActivityT with the same
 * pair as extras. As a result, subscribers, later reads of the preferences and the next screen all
 * get the same selection.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.entity.TestCategriesEntity;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.moudule.mfkc.activity.NetworkAllActivityT;
import com.valrelia.utlis.SharedPrefUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TestCategoriesAdapter extends BaseCommonAdapter<TestCategriesEntity.DataBean> {
    public TestCategoriesAdapter(Context context, int layout, List<TestCategriesEntity.DataBean> datas) {
        super(context, layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final TestCategriesEntity.DataBean testCategries, int position) {
        holder.setText(R.id.testtCategories_iten_tv, testCategries.getName());
        // Appending "" turns a null icon into the text "null" instead of passing null to load; a
        // failed load shows the error drawable.
        Glide.with(mContext).load(testCategries.getApp_icon() + "").diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error).into((ImageView) holder.getView(R.id.testtCategories_iten_iv));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tcname = testCategries.getName();//当前科目名字
                String pid = testCategries.getId();//当前科目id
                EventBusValue ev = new EventBusValue();
                ev.testCategories = tcname;
                ev.pid = pid;
                // Tag is set to "1" alongside the name and id so subscribers can tell this event's
                // kind apart.
                ev.Tag = "1";
                // 发送消息给访问question标记
                EventBus.getDefault().post(ev);
                Intent intent = new Intent(mContext, NetworkAllActivityT.class);
                intent.putExtra("examId", pid);
                intent.putExtra("examName", tcname);
                // Written before startActivity, so the chosen id and name are already stored when
                // the next screen opens.
                SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategoriesid", pid);
                SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategories", tcname);
                mContext.startActivity(intent);
            }
        });
    }
}
