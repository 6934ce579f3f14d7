/*
 * Fills an answer-sheet grid with one cell per ChapterHomeworkResult, numbered from 1. The cell's
 * style depends on TopicClient's topic manager. In continue mode a cell counts as answered when
 * last_answer or u_answer is non-empty; otherwise u_status decides. The cell at currentIndex then
 * overrides either style with the highlight. Cell views are reused through a Holder kept in the
 * view's tag.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.topic.model.ChapterHomeworkResult;
import com.valrelia.topic.presenter.TopicClient;

import java.util.List;

/**
 * Answer-sheet grid with one numbered cell per question; currentIndex is the index of the
 * highlighted current question.
 */
public class TopicSheetAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChapterHomeworkResult> list;
    /**
     * Set only in the constructor, so moving the highlight needs a new adapter.
     */
    private int currentIndex;

    public TopicSheetAdapter(Context context, List<ChapterHomeworkResult> list, int currentIndex) {
        this.mContext = context;
        this.list = list;
        this.currentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items have no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterHomeworkResult result = list.get(position);
        Holder holder;
        View view;
        if (convertView == null) {
            // Inflating with a null parent means the item root's layout_* attributes are not
            // applied; the grid's default params are used instead.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_sheet_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled view already carries its Holder, so the text view is not looked up again.
            holder = (Holder) view.getTag();
        }
        if (TopicClient.getInstance().getTopicManager().ismContinue()) {
            // For example, last_answer "" with u_answer "B" counts as answered and gets style1;
            // only when both are empty does the cell get style3.
            if (TextUtils.isEmpty(result.getLast_answer()) && TextUtils.isEmpty(result.getU_answer())) {
                holder.tv_name.setBackgroundResource(R.drawable.chapter_sheet_style3);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.white5));
            } else {
                holder.tv_name.setBackgroundResource(R.drawable.chapter_sheet_style1);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.ActionBarColor));
            }
        } else {
            if (result.isU_status()) {
                holder.tv_name.setBackgroundResource(R.drawable.chapter_sheet_style1);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.ActionBarColor));
            } else {
                holder.tv_name.setBackgroundResource(R.drawable.chapter_sheet_style3);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.white5));
            }
        }
        // Applied after the answered/unanswered styling so the current cell always shows the
        // highlight, answered or not.
        if (currentIndex == position) {
            holder.tv_name.setBackgroundResource(R.drawable.chapter_sheet_style2);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.orangefont));
        }
        // Evaluated left to right, so the integer sum comes first: position 4 shows "5", not "41".
        holder.tv_name.setText(position + 1 + "");
        return view;
    }

    class Holder {
        TextView tv_name;
    }
}
