/*
 * Shows a grid of the questions in the shared TopicClient list as an answer sheet. Tapping a cell
 * posts a TopicEvent carrying the tapped position through the default EventBus and closes the
 * screen. The back and finish buttons only close it. initEvent uses the views assigned in
 * initView, so initView must have run before onCreate calls initEvent.
 */
package com.valrelia.topic.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.adapter.TopicSheetAdapter;
import com.valrelia.app.BaseActivity;
import com.valrelia.topic.model.TopicEvent;
import com.valrelia.topic.presenter.TopicClient;

import de.greenrobot.event.EventBus;

public class TopicSheetActivity extends BaseActivity implements View.OnClickListener {
    private View backButton;
    private GridView gvSheet;
    private TopicSheetAdapter mAdapter;
    private TextView tvFinish;
    /**
     * -1 when the intent has no "sheet" extra; passed to the adapter unchanged.
     */
    private int sheet = -1;

    private void initEvent() {
        backButton.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        // A color of 0 is fully transparent, which hides the grid's default pressed highlight.
        gvSheet.setSelector(new ColorDrawable(0));
        mAdapter = new TopicSheetAdapter(mContext, TopicClient.getInstance().getTopic(), sheet);
        gvSheet.setAdapter(mAdapter);
        gvSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopicEvent event = new TopicEvent();
                // isjumpPos and sheet tell subscribers to move to the tapped grid position; for
                // example, tapping the third cell posts sheet = 2.
                event.isjumpPos = true;
                event.sheet = position;
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Neither button posts an event, so closing this way leaves the subscribers' position as
        // it was.
        if (v == backButton) {
            finish();
        } else if (v == tvFinish) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initEvent();
    }

    private void initIntent() {
        sheet = getIntent().getIntExtra("sheet", -1);
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.backButton);
        gvSheet = (GridView) findViewById(R.id.gv_sheet);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_sheet;
    }
}
