/*
 * Binds comments to rows with a circle-cropped avatar, a shortened nickname, the time, the text,
 * the like count, and a like icon chosen from the user's liked flag. When a token is stored,
 * tapping the icon passes the comment to the registered like listener; otherwise it opens the
 * login screen. The adapter never changes the like count or icon itself. They change only when the
 * data is updated and the rows are rebound.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.entity.CommentsBean;
import com.valrelia.moudule.mian.activity.LoginActivity;
import com.valrelia.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EvaluationFragmentAdapter extends BaseCommonAdapter<CommentsBean> {
    /**
     * Must be set before a logged-in user taps a like icon, because the click calls it without a
     * null check.
     */
    private likeOnClickListener likeOnClickListener;

    public void setLikeOnClickListener(likeOnClickListener listener) {
        likeOnClickListener = listener;
    }

    public EvaluationFragmentAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final CommentsBean comment, int position) {
        // Prefixing with "" turns a null avatar into the text "null", which fails to load, so the
        // error image is shown.
        Glide.with(mContext).load("" + comment.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into((ImageView) holder.getView(R.id.commments_iv_tx));
        holder.setText(R.id.commments_iv_name, StringUtils.subStartOrEnd("" + comment.getNickname()));
        holder.setText(R.id.commments_iv_time, comment.getCreate_time());
        holder.setText(R.id.commments_iv_content, comment.getComments());
        holder.setText(R.id.comments_iten2_tv, comment.getLikes());

        // Comparing as text handles both null and numbers: a flag of 0 becomes "0" and shows
        // thumb, while null becomes "null" and shows zan.
        if ("0".equals("" + comment.getUser_liked())) {
            holder.setImageResource(R.id.comments_iten2_iv, R.mipmap.thumb);
        } else {
            holder.setImageResource(R.id.comments_iten2_iv, R.mipmap.zan);
        }
        holder.setOnClickListener(R.id.comments_iten2_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or missing token counts as logged out and opens the login screen.
                if (!TextUtils.isEmpty(App.getToken()))
                    likeOnClickListener.like(comment);
                else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

    }

    public interface likeOnClickListener {
        void like(CommentsBean comment);
    }
}
