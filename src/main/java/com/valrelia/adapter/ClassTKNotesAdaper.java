/*
 * Binds entries that each hold a list of notes. Each row shows the entry's title with the first
 * note's time and content, and a tap opens the note detail screen with that first note. Only note
 * index 0 is ever read, so an entry with an empty note list makes get(0) fail during binding. The
 * intent adds itemId and index 1, where ClassNotesAdaper sends index 0 and no itemId.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valrelia.R;
import com.valrelia.entity.TkNotesLiseEntity;
import com.valrelia.moudule.mine.activity.NotesDetailsActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ClassTKNotesAdaper extends BaseCommonAdapter<TkNotesLiseEntity.DataBeanX.DataBean> {
    public ClassTKNotesAdaper(Context context, int layoutId, List data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ViewHolder holder, final TkNotesLiseEntity.DataBeanX.DataBean item, int position) {
        holder.setText(R.id.classnotes__iten_tvnr, item.getTitle());
        holder.setText(R.id.classnotes_ll_tvsj, item.getNote().get(0).getCreate_time());
        holder.setText(R.id.tv_bj, "内容：" + item.getNote().get(0).getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转笔记详情
                Intent intent = new Intent(mContext, NotesDetailsActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("content", item.getNote().get(0).getContent());
                intent.putExtra("time", item.getNote().get(0).getCreate_time());
                intent.putExtra("id", item.getNote().get(0).getId());
                intent.putExtra("itemId", item.getNote().get(0).getItem_id());
                // 1 is the value this adapter sends; ClassNotesAdaper sends 0 to the same screen.
                intent.putExtra("index", 1);
                mContext.startActivity(intent);
            }
        });
    }
}
