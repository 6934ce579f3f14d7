/*
 * Shows a test paper's summary above three tabbed pages for the paper id held in TopicClient.
 * onCreate copies the paper id, wires the two mode buttons and fetches the paper info. refreshUi
 * then fills the header and hands the description to PaperInfoFragment through its static setter.
 * The practice and exam buttons each load TopicClient with the question-list and submit URLs and
 * the request parameters, open TopicActivity and close this screen. They differ only in the flag
 * passed to setManner.
 */
package com.valrelia.moudule.problem;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.adapter.SearchTabLayoutAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.PaperInfoBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.topic.view.TopicActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.SetTabLayout;
import com.valrelia.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class PaperDetailActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar nb_agre;
    private TabLayout tlTitle;
    private ViewPager pager;
    private SearchTabLayoutAdapter mSearchTabLayoutAdapter;
    /**
     * Tab labels for the paper introduction, user comments and exam records pages.
     */
    private String[] titles = new String[]{"试卷介绍", "网友评论", "考试记录"};
    /**
     * Fragment order must match the titles array, because the adapter pairs them by index.
     */
    private Fragment[] mFragments = new Fragment[]{new PaperInfoFragment(), new PaperCommentFragment(), new PaperRecordFragment()};
    private LinearLayout llBottom;
    private TextView tvPracticeMode;
    private TextView tvExamMode;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvScore;
    private TextView tvItemNum;
    private TextView tvReference;
    /**
     * Copied from TopicClient in initIntent and used as the info request's paper id.
     */
    private String paperId = "";
    /**
     * Stays null until a successful response; refreshUi treats null as a failed load.
     */
    private PaperInfoBean bean;

    public String getPaperId() {
        return paperId;
    }

    @Override
    public void onClick(View v) {
        if (v == tvExamMode) {
            // Exam mode passes false to setManner; the practice branch below is identical except
            // that it passes true.
            TopicClient.getInstance().getTopicManager().setContinue(true).setOldShowAnswer(true).setManner(false);
            Map<String, Object> maps = new HashMap<>();
            maps.put("token", App.getToken());
            maps.put("paperId", TopicClient.getInstance().getCnID());
            maps.put("productId", TopicClient.getInstance().getmProductId());
            maps.put("subjectId", TopicClient.getInstance().getmSubjectId());
            // Both modes send recordsType 2 along with the token, paper, product and subject ids.
            maps.put("recordsType", 2);
            TopicClient.getInstance().setUrl("https://api.learning.example/api/paper/itemsList");
            TopicClient.getInstance().setSubmit_url("https://api.learning.example/api/paper/savePaperRecords");
            TopicClient.getInstance().setPam(maps);
            TopicClient.getInstance().clear();
            mContext.startActivity(new Intent(mContext, TopicActivity.class));
            // The detail screen is closed, so leaving the question screen does not come back here.
            finish();
        }
        if (v == tvPracticeMode) {
            TopicClient.getInstance().getTopicManager().setContinue(true).setOldShowAnswer(true).setManner(true);
            Map<String, Object> maps = new HashMap<>();
            maps.put("token", App.getToken());
            maps.put("paperId", TopicClient.getInstance().getCnID());
            maps.put("productId", TopicClient.getInstance().getmProductId());
            maps.put("subjectId", TopicClient.getInstance().getmSubjectId());
            maps.put("recordsType", 2);
            TopicClient.getInstance().setUrl("https://api.learning.example/api/paper/itemsList");
            TopicClient.getInstance().setSubmit_url("https://api.learning.example/api/paper/savePaperRecords");
            TopicClient.getInstance().setPam(maps);
            TopicClient.getInstance().clear();
            mContext.startActivity(new Intent(mContext, TopicActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent must come before initData because the request sends paperId; initEvent relies
        // on the mode views already bound by initView.
        initIntent();
        initEvent();
        initData();
    }

    private void initIntent() {
        paperId = TopicClient.getInstance().getCnID();
    }

    private void initData() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("token", App.getToken());
        maps.put("paperId", paperId);
        HttpClient.getInstance().post(mContext, "https://api.learning.example/api/paper/info", maps, new BaseCallback<PaperInfoBean>(PaperInfoBean.class) {
            @Override
            public void onSuccess(PaperInfoBean paperInfoBean) {
                // Only stores the response; the header is filled in onFinished so that success and
                // failure both reach refreshUi.
                bean = paperInfoBean;
            }

            @Override
            public void onError(String s) {
                AppToast.showToast(s);
            }

            @Override
            public void onFinished() {
                // After an error on the first load, bean is still null and the header shows the
                // load-failure text.
                refreshUi();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

    private void refreshUi() {
        if (bean != null) {
            tvName.setText(bean.getData().getName());
            tvTime.setText("时长：" + bean.getData().getTime() + "分钟");
            tvScore.setText("总分：" + bean.getData().getScore() + "分");
            tvItemNum.setText("题数：" + bean.getData().getItem_num() + "题");
            tvReference.setText("参考：" + bean.getData().getUser_num() + "人");
            // Goes through the static setter, so the text is kept even if the introduction page's
            // view does not exist yet.
            PaperInfoFragment.setTvDesc(bean.getData().getDescription());
        } else {
            tvName.setText("加载试题详情失败！");
        }
    }

    private void initEvent() {
        tvPracticeMode.setOnClickListener(this);
        tvExamMode.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_paper_detail;
    }

    @Override
    protected void initView() {
        nb_agre = (NavigationBar) findViewById(R.id.nb_agre);
        nb_agre.setOnBackListen(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvPracticeMode = (TextView) findViewById(R.id.tv_practice_mode);
        tvExamMode = (TextView) findViewById(R.id.tv_exam_mode);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvItemNum = (TextView) findViewById(R.id.tv_item_num);
        tvReference = (TextView) findViewById(R.id.tv_reference);
        tlTitle = (TabLayout) findViewById(R.id.tl_title);
        pager = (ViewPager) findViewById(R.id.pager);
        initViewPager();
    }

    private void initViewPager() {
        // Titles and fragments are passed as two arrays and paired by position.
        mSearchTabLayoutAdapter = new SearchTabLayoutAdapter(getSupportFragmentManager(), this, titles, mFragments);
        pager.setAdapter(mSearchTabLayoutAdapter);
        tlTitle.setupWithViewPager(pager);
        // Posting defers the indicator change to the tab layout's message queue, so it runs after
        // the current layout pass rather than during initView.
        tlTitle.post(new Runnable() {
            @Override
            public void run() {
                SetTabLayout.setIndicator(tlTitle, 4, 4);
            }
        });

    }
}
