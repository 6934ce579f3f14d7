/*
 * Shows a quiz outcome from a sticky TopicResultEvent. Registering with EventBus in onCreate
 * delivers the already-posted sticky event to onResult on the main thread, and onResult fills the
 * views that initView found. The score block and the per-type section are shown or hidden by the
 * event's flags. onDestroy removes the sticky event and then unregisters.
 */
package com.valrelia.moudule.problem;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.app.BaseActivity;
import com.valrelia.event.TopicResultEvent;
import com.valrelia.utlis.TimeUtils;
import com.valrelia.view.NavigationBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;

/**
 * 答题结果：试卷显示得分与用时，练习显示已答、答错、答对，以及各题型的题数与错题数
 */
public class TopicResultActivity extends BaseActivity {
    private TextView tvScore, tvTime, tvTotal, tvError, tvCorrect, tvTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration delivers the sticky event at once. onResult writes to the text views
        // assigned in initView, so initView must have run before this line.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onResult(TopicResultEvent e) {
        findViewById(R.id.ll_score).setVisibility(e.isShowScore() ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_section).setVisibility(e.isSection() ? View.VISIBLE : View.GONE);
        // The "0.#" pattern drops a zero fraction and keeps at most one decimal: 85.0 becomes
        // "85", 85.5 stays "85.5", and 85.25 becomes "85.2" under DecimalFormat's half-even
        // rounding.
        tvScore.setText(new DecimalFormat("0.#").format(e.getScore()) + "分");
        tvTime.setText("用时 " + TimeUtils.getLeftTime(e.getUser_time()));
        tvTotal.setText(String.valueOf(e.getTotal()));
        tvError.setText(String.valueOf(e.getError()));
        // The correct count is derived, not read: a total of 20 with 3 errors shows 17.
        tvCorrect.setText(String.valueOf(e.getTotal() - e.getError()));
        StringBuilder types = new StringBuilder();
        type(types, "单选题", e.getTotaldan(), e.getDanerror());
        type(types, "多选题", e.getTotaldou(), e.getDouerror());
        type(types, "不定项", e.getTotalbudin(), e.getBudinerror());
        type(types, "判断题", e.getTotalpan(), e.getPanerror());
        type(types, "问答题", e.getTotalwen(), e.getWenerror());
        type(types, "共享题干", e.getTotalgxtg(), e.getGxtgerror());
        type(types, "共享答案", e.getTotalgxda(), e.getGxdaerror());
        // trim removes the newline that ends the last appended line.
        tvTypes.setText(types.toString().trim());
    }

    private void type(StringBuilder types, String name, int total, int error) {
        // Types with no questions are left out. For example, a paper without judgement questions
        // produces no line for that type.
        if (total > 0) {
            types.append(name).append("：共").append(total).append("题，错").append(error).append("题\n");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sticky event is removed so a later result screen registering with EventBus cannot
        // receive this attempt's data.
        EventBus.getDefault().removeStickyEvent(TopicResultEvent.class);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_result;
    }

    @Override
    protected void initView() {
        ((NavigationBar) findViewById(R.id.nb_agre)).setOnBackListen(this);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvError = (TextView) findViewById(R.id.tv_error);
        tvCorrect = (TextView) findViewById(R.id.tv_correct);
        tvTypes = (TextView) findViewById(R.id.tv_types);
    }
}
