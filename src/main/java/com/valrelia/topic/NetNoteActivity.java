/*
 * Hosts NetFriendNotesFragment for one question. startAction puts the Serializable
 * ChapterHomeworkResult into the "data" extra, and initView adds the fragment into fl_content.
 */
package com.valrelia.topic;

import android.content.Context;
import android.content.Intent;

import com.valrelia.R;
import com.valrelia.app.BaseActivity;
import com.valrelia.moudule.problem.fragment.NetFriendNotesFragment;
import com.valrelia.topic.model.ChapterHomeworkResult;
import com.valrelia.view.NavigationBar;

/**
 * 一道题的全部网友笔记（NetFriendNotesFragment 从本页的 "data" 取题目）
 */
public class NetNoteActivity extends BaseActivity {

    public static void startAction(Context context, ChapterHomeworkResult data) {
        Intent intent = new Intent(context, NetNoteActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_net_note;
    }

    @Override
    protected void initView() {
        ((NavigationBar) findViewById(R.id.nb_agre)).setOnBackListen(this);
        // The fragment takes its question from this Activity's "data" extra, so the page should be
        // opened through startAction.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new NetFriendNotesFragment()).commit();
    }
}
