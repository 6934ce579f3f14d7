/*
 * Shows the comments on a paper. Each row has a circular avatar loaded with Glide, a shortened
 * username, the time, the content, the like count and a like icon. The icon reflects whether the
 * current user already liked the comment. Taps on it go to the listener set through
 * setLikeOnClickListener, which must be set before any tap.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.entity.PaperCommenTEntity;
import com.valrelia.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PaperFragmentAdapter extends BaseCommonAdapter<PaperCommenTEntity.DataBeanX.DataBean> {

    private likeOnClickListener likeOnClickListener;

    public PaperFragmentAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final PaperCommenTEntity.DataBeanX.DataBean dataBean, int position) {
        // Glide caches both the source and the transformed image on disk, falls back to the
        // default avatar on a load error and crops the image to a circle.
        Glide.with(mContext)
                .load(dataBean.getHead_img())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into((ImageView) holder.getView(R.id.commments_iv_tx));
        holder.setText(R.id.commments_iv_name, StringUtils.subStartOrEnd(dataBean.getUsername()));
        holder.setText(R.id.commments_iv_time, dataBean.getCreate_time());
        holder.setText(R.id.commments_iv_content, dataBean.getContent());
        holder.setText(R.id.comments_iten2_tv, dataBean.getFabulous());
        // An is_fabulous of "0" means not yet liked, so the thumb icon stays enabled. Any other
        // value, including null, shows the liked icon and disables the view, so it no longer gets
        // click callbacks.
        if ("0".equals(dataBean.getIs_fabulous())) {
            holder.setImageResource(R.id.comments_iten2_iv, R.mipmap.thumb);
            holder.getView(R.id.comments_iten2_iv).setEnabled(true);
        } else {
            holder.setImageResource(R.id.comments_iten2_iv, R.mipmap.zan);
            holder.getView(R.id.comments_iten2_iv).setEnabled(false);
        }
        holder.setOnClickListener(R.id.comments_iten2_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter only forwards the bean and does not change is_fabulous itself; the
                // icon changes only after the data changes and the row is rebound.
                likeOnClickListener.like(dataBean);
            }
        });
    }

    public void setLikeOnClickListener(PaperFragmentAdapter.likeOnClickListener likeOnClickListener) {
        this.likeOnClickListener = likeOnClickListener;
    }

    /**
     * Callback that receives the comment whose like icon was tapped.
     */
    public interface likeOnClickListener {
        void like(PaperCommenTEntity.DataBeanX.DataBean dataBean);
    }
}
