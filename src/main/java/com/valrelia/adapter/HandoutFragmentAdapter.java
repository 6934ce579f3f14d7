/*
 * Binds handout lessons to catalogue rows, showing each lesson's name and, above lessons whose
 * parent flag is 1, a chapter header with a divider line.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.entity.LessonsBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

//商品详情 讲义 点击目录 显示的数据信息
public class HandoutFragmentAdapter extends BaseCommonAdapter<LessonsBean> {


    public HandoutFragmentAdapter(Context context, int layoutId, List<LessonsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LessonsBean dataBean, int position) {
        holder.setText(R.id.storehotquestion_iten_tvbt, "" + dataBean.getName());
        LinearLayout llParent = holder.getView(R.id.ll_parent);
        TextView tvTitleParent = holder.getView(R.id.tv_parent);
        View viewLine = holder.getView(R.id.view_line);
        //第一条子项上方显示所属章节标题
        if (dataBean.getParent() == 1) {
            llParent.setVisibility(View.VISIBLE);
            tvTitleParent.setText(dataBean.getTitle());
            viewLine.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.GONE);
            llParent.setVisibility(View.GONE);
        }

    }


}
