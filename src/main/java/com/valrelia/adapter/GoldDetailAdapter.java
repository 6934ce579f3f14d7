/*
 * Binds one coin-ledger entry per row: its type name, the date part of its creation time, and the
 * amount with a sign and colour chosen by whether the flow is income.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.R;
import com.valrelia.entity.GoldDetailEntity;
import com.valrelia.utlis.LogUtil;
import com.valrelia.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GoldDetailAdapter extends BaseCommonAdapter<GoldDetailEntity.DataBeanX.DataBean> {


    public GoldDetailAdapter(Context context, int layoutId, List<GoldDetailEntity.DataBeanX.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GoldDetailEntity.DataBeanX.DataBean bean, int position) {
        holder.setText(R.id.tv_ly, bean.getTypeName());
        String time = "";
        try {
            // Keeps the first 11 characters, so a value shaped "yyyy-MM-dd HH:mm:ss" shows as
            // "yyyy-MM-dd " with the trailing space; a null or shorter string throws, the message
            // is logged, and the time stays blank.
            time = bean.getCreate_time().substring(0, 11);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        holder.setText(R.id.golddetail_iten_time, time);
        // Only the exact flow name 收入 counts as income and is shown with + in the oragren colour;
        // every other value, including null, is shown with - in black.
        if ("收入".equals(bean.getFlowName())) {
            holder.setText(R.id.golddetail_iten_jb, "+" + StringUtils.Split(bean.getAmount()) + "学习币");
            holder.setTextColorRes(R.id.golddetail_iten_jb, R.color.oragren);
        } else {
            holder.setText(R.id.golddetail_iten_jb, "-" + StringUtils.Split(bean.getAmount()) + "学习币");
            holder.setTextColorRes(R.id.golddetail_iten_jb, R.color.black);
        }
    }
}
