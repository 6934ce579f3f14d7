/*
 * Binds each comment on a product detail page to a row with a circular avatar, the nickname passed
 * through StringUtils.subStartOrEnd, the creation time and the comment text.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.entity.CommentsBean;
import com.valrelia.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GoodsFragmentAdapter extends BaseCommonAdapter<CommentsBean> {


    //商品详情  成员 fragment 限的评论 item 的数据
    public GoodsFragmentAdapter(Context context, int layoutId, List<CommentsBean> pDatas) {
        super(context, layoutId, pDatas);
    }

    @Override
    protected void convert(ViewHolder holder, CommentsBean dataBean, int position) {

        // Concatenating with "" turns a null avatar into the text "null" instead of passing null
        // to Glide; if the image cannot be loaded, the touxiang placeholder is shown instead.
        Glide.with(mContext)
                .load("" + dataBean.getAvatar())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.touxiang)
                .into(((ImageView) holder.getView(R.id.commments_iv_tx)));
        // The same "" prefix turns a null nickname into "null" before it is passed to
        // subStartOrEnd.
        holder.setText(R.id.commments_iv_name, StringUtils.subStartOrEnd("" + dataBean.getNickname()));
        holder.setText(R.id.commments_iv_time, dataBean.getCreate_time());
        holder.setText(R.id.commments_iv_content, dataBean.getComments());
    }


}
