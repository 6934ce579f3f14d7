/*
 * Binds the lesson rows of an audition course. Each row shows the lesson name and its formatted
 * duration, a section header when the lesson starts a group, and an icon chosen by whether the
 * lesson is free. The number field marks the playing row: setNumber moves that mark and redraws
 * the whole list, and convert highlights the marked row only when its lesson is free.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.entity.LessonsBean;
import com.valrelia.utlis.TimeUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AuditionFragmentAdapter extends BaseCommonAdapter<LessonsBean> {
    /**
     * Index of the playing row; the start value -1 matches no position, so no row is highlighted
     * until setNumber is called.
     */
    private int number = -1;


    public AuditionFragmentAdapter(Context context, int layoutId, List list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, LessonsBean bean, int position) {
        //设置标题
        holder.setText(R.id.storehotquestion_iten_tvbt, bean.getName() + "");
        // The title colour is reset on every bind because a recycled holder may still carry the
        // highlight colour set further down for the playing row.
        holder.setTextColor(R.id.storehotquestion_iten_tvbt, Color.parseColor("#333333"));

        //设置时间
        holder.setText(R.id.AuditionFragment_iten_time, TimeUtils.getLeftTime(Long.parseLong(bean.getDuration())));

        //title
        LinearLayout ll_parent = holder.getView(R.id.ll_parent);
        TextView tv_parent = holder.getView(R.id.tv_parent);
        View view_line = holder.getView(R.id.view_line);

        // A parent value of 1 marks the first lesson of a group, which shows the group title and a
        // divider above the row; any other value hides both.
        if (bean.getParent() == 1) {
            ll_parent.setVisibility(View.VISIBLE);
            tv_parent.setText(bean.getTitle());
            view_line.setVisibility(View.VISIBLE);
        } else {
            view_line.setVisibility(View.GONE);
            ll_parent.setVisibility(View.GONE);
        }

        //根据是否免费显示图片
        if (bean != null) {
            if (bean.getIs_free().equals("0")) {//不是免费
                holder.setImageResource(R.id.AuditionFragment_iten_iv, R.drawable.course_zt22);
            } else {//免费
                // Only a free lesson can show the play icon and the highlighted title, so a paid
                // lesson keeps its own icon even at the marked position.
                if (number == position) {
                    holder.setImageResource(R.id.AuditionFragment_iten_iv, R.mipmap.curse_play);
                    holder.setTextColor(R.id.storehotquestion_iten_tvbt, Color.parseColor("#FF4C02"));
                } else {
                    holder.setImageResource(R.id.AuditionFragment_iten_iv, R.mipmap.course_zt);
                }
            }
        }

    }

    public void setNumber(int number) {
        // An index outside 0..mDatas.size()-1 is ignored, which keeps the old mark and skips the
        // redraw; with 5 lessons, setNumber(5) changes nothing.
        if (number>=0&&number<mDatas.size()) {
            this.number = number;
            notifyDataSetChanged();
        }
    }
}
