/*
 * Fills each row of a note list from a NoteBean: a circle-cropped avatar, a user name passed
 * through StringUtils.subStartOrEnd, the creation time and the note text.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.dao.entity.NoteBean;
import com.valrelia.utlis.StringUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class NetNoteAdapter extends BaseCommonLvAdapter<NoteBean>
{
    public NetNoteAdapter(Context context, List<NoteBean> data)
    {
        super(context ,R.layout.item_net_note,data);

    }


    @Override
    protected void convert(ViewHolder viewHolder, NoteBean itemData, int position)
    {

        // The "" prefix hands Glide a string even when the avatar value is null. The touxiang
        // mipmap is shown on failure, and CropCircleTransformation makes the avatar round.
        Glide.with(mContext).load(""+itemData.getHead_img()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.touxiang).bitmapTransform(new CropCircleTransformation(mContext)).into((ImageView) viewHolder.getView(R.id.commments_iv_tx));
        // The "" prefix turns a null name into the text "null" before it reaches subStartOrEnd.
        viewHolder.setText(R.id.commments_iv_name, StringUtils.subStartOrEnd(""+itemData.getUsername()));
        viewHolder.setText(R.id.commments_iv_time,itemData.getCreate_time());
        viewHolder.setText(R.id.commments_iv_content,itemData.getContent());
    }



}
