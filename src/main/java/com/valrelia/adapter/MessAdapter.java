/*
 * Binds each message to a row with its title, content and time, marks unread messages with a red
 * dot, and opens MessDetailsActivity for the clicked message, passing its id, title, time and
 * content as extras.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valrelia.R;
import com.valrelia.entity.MessEntity;
import com.valrelia.moudule.mine.activity.MessDetailsActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MessAdapter extends BaseCommonAdapter<MessEntity.DataBeanX.DataBean> {


    //消息的适配器
    public MessAdapter(Context context, int layoutId, List<MessEntity.DataBeanX.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MessEntity.DataBeanX.DataBean dataBean, int position) {
        holder.setText(R.id.tv1_mess_iten, dataBean.getTitle());
        holder.setText(R.id.tv2_mess_iten, dataBean.getContent());
        holder.setText(R.id.tv3_mess_iten, dataBean.getCreate_time());
        // The dot is hidden only when status is exactly "1"; any other value, including null,
        // shows it.
        holder.setVisible(R.id.red_pnit, !"1".equals(dataBean.getStatus()));
        // The listener is set on every bind and replaces the one from the row's earlier item, so a
        // recycled row opens the message it now shows. dataBean is effectively final, which lets
        // the anonymous class capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(mContext, MessDetailsActivity.class);
                go.putExtra("id", dataBean.getId());
                go.putExtra("messtitle", dataBean.getTitle());
                go.putExtra("messtime", dataBean.getCreate_time());
                go.putExtra("messdetails", dataBean.getContent());
                mContext.startActivity(go);
            }
        });

    }


}
