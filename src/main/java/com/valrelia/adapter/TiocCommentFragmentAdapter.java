/*
 * Binds notes as comment rows: a circular avatar, a shortened user name, time, content and like
 * count. The thumb icon is chosen from is_fabulous. Tapping the icon passes the row's note to the
 * listener set through setLikeOnClickListener. The adapter itself changes neither the count nor
 * the icon.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.dao.entity.NoteBean;
import com.valrelia.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class TiocCommentFragmentAdapter extends BaseCommonAdapter<NoteBean> {
    /**
     * Called directly from the icon's click handler with no null check, so the host has to set it
     * before any row can be tapped.
     */
    private likeOnClickListener likeOnClickListener;

    public void setLikeOnClickListener(TiocCommentFragmentAdapter.likeOnClickListener likeOnClickListener) {
        this.likeOnClickListener = likeOnClickListener;
    }

    public TiocCommentFragmentAdapter(Context context, int layout, List datas) {
        super(context, layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final NoteBean o, int position) {
        Glide.with(mContext).load(o.getHead_img() + "").diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.touxiang).bitmapTransform(new CropCircleTransformation(mContext)).into((ImageView) holder.getView(R.id.commments_iv_tx));
        // Appending "" makes a null user name into the text "null" before it is shortened.
        holder.setText(R.id.commments_iv_name, StringUtils.subStartOrEnd(o.getUsername() + ""));

        holder.setText(R.id.commments_iv_time, o.getCreate_time());
        holder.setText(R.id.commments_iv_content, o.getContent());
        holder.setText(R.id.comments_iten2_tv, o.getFabulous());
        // Comparing string forms works whether is_fabulous holds a number or text: 0 or "0" shows
        // the thumb icon, and anything else, including null (which becomes "null"), shows zan.
        if ("0".equals(o.getIs_fabulous() + "")) {
            holder.setImageResource(R.id.comments_iten2_iv, R.mipmap.thumb);
        } else {
            holder.setImageResource(R.id.comments_iten2_iv, R.mipmap.zan);
        }
        holder.setOnClickListener(R.id.comments_iten2_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeOnClickListener.like(o);
            }
        });
    }

    /**
     * Callback contract: receives the note whose like icon was tapped.
     */
    public interface likeOnClickListener {
        public void like(NoteBean bean);
    }
}
