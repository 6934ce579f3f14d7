/*
 * Binds note entries to rows that show the title, the creation time and the content after a
 * prefix, and opens the note detail screen on tap. The intent carries the note's title, content,
 * time and id, plus index 0. ClassTKNotesAdaper sends the same screen index 1 for its entries.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valrelia.R;
import com.valrelia.entity.NotesLiseEntity;
import com.valrelia.moudule.mine.activity.NotesDetailsActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ClassNotesAdaper extends BaseCommonAdapter<NotesLiseEntity.DataBeanX.DataBean> {
    public ClassNotesAdaper(Context context, int layoutId, List data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ViewHolder holder, final NotesLiseEntity.DataBeanX.DataBean item, int position) {
        holder.setText(R.id.classnotes__iten_tvnr, item.getTitle());
        holder.setText(R.id.classnotes_ll_tvsj, item.getCreate_time());
        holder.setText(R.id.tv_bj, "内容：" + item.getContent());
        // A new listener is set on each bind, and it captures that row's item, so a recycled row
        // opens the note it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转笔记详情
                Intent intent = new Intent(mContext, NotesDetailsActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("content", item.getContent());
                intent.putExtra("time", item.getCreate_time());
                intent.putExtra("id", item.getId());
                // 0 is the value this adapter sends; ClassTKNotesAdaper sends 1 along with an
                // extra itemId.
                intent.putExtra("index", 0);
                mContext.startActivity(intent);
            }
        });

    }
}
