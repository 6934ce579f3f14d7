/*
 * Binds each paper attempt record to a row with a circular avatar, a shortened username, the score
 * with a points suffix, the time spent converted by TimeUtils.conversionTime, and the first ten
 * characters of the last time; rows have no click handling.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.entity.PaperRecordBean;
import com.valrelia.utlis.StringUtils;
import com.valrelia.utlis.TimeUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PaperRecordAdapter extends BaseCommonAdapter<PaperRecordBean.DataBeanX.DataBean> {
    public PaperRecordAdapter(Context context, int layoutId, List<PaperRecordBean.DataBeanX.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PaperRecordBean.DataBeanX.DataBean itemDatas, int position) {
        // The avatar is disk-cached, falls back to the default image on error and is cropped to a
        // circle.
        Glide.with(mContext)
                .load(itemDatas.getHead_img())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into((ImageView) holder.getView(R.id.commments_iv_tx));
        holder.setText(R.id.tv_name, StringUtils.subStartOrEnd( itemDatas.getUsername()));
        holder.setText(R.id.tv_score, itemDatas.getScore()+"分");
        holder.setText(R.id.tv_time, TimeUtils.conversionTime( itemDatas.getUse_time()));
        // getLast_time must be non-null and at least ten characters long. A shorter string makes
        // substring throw StringIndexOutOfBoundsException during binding, and a null value throws
        // NullPointerException.
        holder.setText(R.id.tv_paper_time, itemDatas.getLast_time().substring(0,10));
    }
}
