/*
 * Binds each teacher of an audition class into a list row. The avatar is loaded by Glide into the
 * row image, and the name and main subject fill two text views, with the subject shown after a
 * fixed label.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.entity.AuditionClassEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AuditionDetailsFragmentAdapter extends BaseCommonAdapter<AuditionClassEntity.DataBean.InfoBean.TeacherBean> {
    public AuditionDetailsFragmentAdapter(Context context, int layoutId, List<AuditionClassEntity.DataBean.InfoBean.TeacherBean> teacher) {
        super(context, layoutId, teacher);
    }

    /**
     * Glide keeps both the source and the transformed image in its disk cache
     * (DiskCacheStrategy.ALL) and shows R.drawable.error when the avatar load fails.
     */
    @Override
    protected void convert(ViewHolder holder, AuditionClassEntity.DataBean.InfoBean.TeacherBean bean, int position) {
        //设置图片
        Glide.with(mContext)
                .load(bean.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.error)
                .into((ImageView) holder.getView(R.id.AuditionDetailsFragment_iten_iv));
        //名字
        holder.setText(R.id.AuditionDetailsFragment_iten_tv1,bean.getName());
        //擅长科目
        holder.setText(R.id.tv_teacher_km,"擅长科目："+bean.getMain_subject());
    }
}
