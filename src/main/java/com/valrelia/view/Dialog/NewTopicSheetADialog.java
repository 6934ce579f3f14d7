/*
 * Answer sheet dialog. It takes the current topic list from TopicClient, numbers each entry by its
 * list position, and shows the entries in a five-column grid. Tapping a cell posts a TopicEvent on
 * the default EventBus with the tapped index and then closes the dialog; a subscriber to that
 * event carries out the jump.
 */
package com.valrelia.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrelia.R;
import com.valrelia.adapter.NewTopicSheetAdapter;
import com.valrelia.topic.model.ChapterHomeworkResult;
import com.valrelia.topic.model.TopicEvent;
import com.valrelia.topic.presenter.TopicClient;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 答题卡：每题一格（对、错、未做），点一格发 TopicEvent 跳到该题。position 为当前题（从 0 起）
 */
public class NewTopicSheetADialog extends Dialog {

    public NewTopicSheetADialog(Context context, int position) {
        super(context, R.style.SelectPhotoDialogTheme);
        setContentView(R.layout.dialog_topic_sheet);
        List<ChapterHomeworkResult> topics = TopicClient.getInstance().getTopic();
        // Sets index on the objects this list holds, replacing any earlier value. For example, the
        // third topic gets 2.
        for (int i = 0; i < topics.size(); i++) {
            topics.get(i).index = i;
        }
        NewTopicSheetAdapter adapter = new NewTopicSheetAdapter(context, topics);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                TopicEvent event = new TopicEvent();
                // isjumpPos marks the event as a jump request, and sheet holds the zero-based
                // position of the tapped cell.
                event.isjumpPos = true;
                event.sheet = pos;
                EventBus.getDefault().post(event);
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // Long presses are not consumed and do nothing here.
                return false;
            }
        });
        RecyclerView rvSheet = (RecyclerView) findViewById(R.id.rv_sheet);
        rvSheet.setLayoutManager(new GridLayoutManager(context, 5));
        rvSheet.setAdapter(adapter);
        // Scrolls the grid so that the current question's cell is in view.
        rvSheet.scrollToPosition(position);
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping outside closes the dialog the same way the finish button does, and no event is
        // posted.
        setCanceledOnTouchOutside(true);
    }
}
