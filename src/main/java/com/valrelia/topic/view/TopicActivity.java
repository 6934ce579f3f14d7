/*
 * Runs a question-practice screen. It loads a question list into the shared TopicClient, or reuses
 * one already there, and shows one question per page in a pager. Each page change calls setUi,
 * which refreshes the counters, the shared stem, the favorite state and the submit button.
 * EventBus events move the pager, either to a chosen page or to the next one after an answer.
 * Submit, back, the exam countdown and redo all go through one reusable dialog. forTopic tallies
 * the answered questions into a TopicResultEvent and a JSON payload, and submit posts that payload
 * before finishing or opening the result screen.
 */
package com.valrelia.topic.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.event.TextSizeEvent;
import com.valrelia.event.TopicResultEvent;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.problem.TopicResultActivity;
import com.valrelia.topic.TopicUtil;
import com.valrelia.topic.model.ChapterHomeworkResult;
import com.valrelia.topic.model.TopicBean;
import com.valrelia.topic.model.TopicEvent;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.LogUtil;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.utlis.TimeUtils;
import com.valrelia.view.Dialog.NewTopicSheetADialog;
import com.valrelia.view.Dialog.TypeFaceTDialog;
import com.valrelia.view.rich.RichTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 做作业页面
 */
public class TopicActivity extends BaseActivity implements View.OnClickListener {
    private TextView TvZqNumber;//做题正确
    private TextView TvCwNumber;//做题不正确
    private ImageView IvCs;//收藏
    private RadioGroup RgType;//做题模式
    private RadioButton RbDt;//做题模式答题
    private RadioButton RbBt;//做题模式背题
    private LinearLayout llSheet;//答题卡
    private LinearLayout llShareStem;//共享题干
    private ScrollView svContent;//共享区域
    private RichTextView tvPcontent;//共享题干
    private CustomViewPager pager;//viewpager
    private TopicPagerAdapter mAdapter;
    /**
     * Only assigned from a successful load. The pager and every count read the list held by
     * TopicClient instead.
     */
    private List<ChapterHomeworkResult> data = new ArrayList<>();
    private TextView TvSubmit;//提交
    private LinearLayout llCollection;//收藏
    private TextView tvCollection;//收藏值
    private LinearLayout LLBack;//返回键
    private LinearLayout llBottom;
    private TextView TvSet;//设置
    private TextView tvShowSize;//对应
    private TextView tvSize;//总计
    /**
     * Static, so it is shared by all instances. It is used only to delay the auto-advance to the
     * next page by 500 ms.
     */
    private static Handler handler = new Handler();
    private TextView TvTitle;//标题
    private ImageView tvSheet;//右下层答题卡
    private int nubmber = 0;
    private int numberT = 0;
    private TopicBean bean;
    /**
     * Decides whether back opens the save-and-exit dialog (type 3) or just finishes. It is cleared
     * when the old-show-answer flag is off and again when the loaded list is empty. The local of
     * the same name in forTopic shadows it.
     */
    private boolean isShow = true;//是否是老的提交(做过题型)
    /**
     * Holds the host-rewritten address, so the plain string comparisons in initData and initEvent
     * can match on path.
     */
    private String url = "";//题目网络请求
    private String submit_url = "";//提交网络请求
    private LinearLayout ll_cz;//重做
    private Dialog topicDialog;//弹框
    /**
     * The page last shown by setUi. It is also the start page picked after a load. The
     * answer-sheet dialog receives it.
     */
    private int position = 0;//当前位置
    private TopicTimer mTimer;//计时器
    /**
     * Milliseconds left on the exam countdown. initEvent sets it from minutes, each tick subtracts
     * 1000, and forTopic turns the used part into elapsed seconds.
     */
    private long time;
    private LinearLayout llNumber;
    /**
     * Index 1 of each array receives the on-screen y coordinate, which initEvent hands to the
     * pager as bottomY and topY.
     */
    private int mBottomPos[] = new int[2];
    private int mTopPos[] = new int[2];
    private View vDivider, ll_bottom;

    /**
     * Handles three cases. A jump with reset builds a new adapter over the current list; redo uses
     * this, and it calls setUi directly. A jump without reset scrolls smoothly, and onPageSelected
     * then refreshes the header. Any other event advances one page after 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handEvent(TopicEvent bean) {
        if (bean.isjumpPos) {
            if (bean.isResetAdapter) {//从答题卡跳转
                // A fresh adapter makes the pager re-create its pages from the list as it is now,
                // for example after redo has cleared the answers.
                mAdapter = new TopicPagerAdapter(getSupportFragmentManager(), TopicClient.getInstance().getTopic());
                pager.setOffscreenPageLimit(1);
                pager.setAdapter(mAdapter);
                pager.setCurrentItem(bean.sheet, false);
                setUi(bean.sheet);
            } else {
                pager.setCurrentItem(bean.sheet);
            }
        } else {
            // The last-page check runs when the event arrives, not when the delayed step runs.
            // With 10 questions, an event on page index 9 does nothing.
            if (pager.getCurrentItem() == TopicClient.getInstance().getTopic().size() - 1) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }, 500);
        }
    }

    // 字体大小改变时刷新共享区域字体
    @Subscribe
    public void handTextSize(TextSizeEvent event) {
        // Re-applies the current font setting to the shared stem area after the size dialog
        // changes it.
        TopicUtil.changeFontSize(svContent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initIntent fills url before initEvent compares it to decide on the
        // countdown, and before the load decision below.
        super.onCreate(savedInstanceState);
        // Guarded so a second register call is never made for the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // 清空上一个界面的字体设置
        SharedPrefUtil.getInstance().putFloat("topic_provious_size", 1f);
        initIntent();
        initEvent();
        // A list already held by TopicClient, or an empty address, skips the request and shows
        // page 0. Otherwise the list is fetched, and the pager is built once the request finishes.
        if (TopicClient.getInstance().getTopic().size() > 0 || TextUtils.isEmpty(url))
            initAdapter(0);
        else
            initData();
        // Scales the shared stem text from the base factor 1.0 to the saved current factor, which
        // defaults to 1.
        TopicUtil.changeFontSize(svContent, 1.0f, SharedPrefUtil.getInstance().getFloat("topic_current_size", 1f));
    }

    /**
     * Copies the list and submit addresses from TopicClient through appHost. isShow keeps its
     * default of true only when the manager's old-show-answer flag is set.
     */
    private void initIntent() {
        url = appHost(TopicClient.getInstance().getUrl());
        submit_url = appHost(TopicClient.getInstance().getSubmit_url());
        if (!TopicClient.getInstance().getTopicManager().isOldShowAnswer())
            isShow = false;
    }

    // 调用方的地址各带各的主机，换成下面比较所用的主机，按路径比较（请求都发往服务器设置，主机不影响）
    private static String appHost(String url) {
        return url == null ? null : url.replaceFirst("^https?://[^/]+", "https://api.app.example");
    }

    /**
     * Shows a loader and posts TopicClient's parameters to url. The list is stored on success.
     * onFinished builds the pager at position, which onSuccess may have changed, so this relies on
     * onFinished running after onSuccess.
     */
    private void initData() {
        ProgressDialogUtil.getInstance().startLoad(mContext, "正在加载中...");
        HttpClient.getInstance().post(mContext, url, TopicClient.getInstance().getPam(), new BaseCallback<TopicBean>(TopicBean.class) {
            @Override
            public void onSuccess(TopicBean topicBean) {
                data = topicBean.getData().getList();
                bean = topicBean;
                // The list goes into the shared TopicClient, which the adapter, setUi, forTopic
                // and collectionTopic all read from.
                TopicClient.getInstance().setTopic(data);
                // A record id is kept only for these two list addresses. submit later sends it as
                // recordsId.
                if (url.equals("https://api.app.example/api/know/getItemsList") ||
                        url.equals("https://api.app.example/api/paper/itemsList")) {
                    TopicClient.getInstance().setRecordId(topicBean.getData().getRecordsId());
                }
                // For these record and error lists the pager opens on the first unanswered
                // question. Other addresses leave position unchanged.
                if (url.equals("https://api.app.example/api/Know/getAllItemDedicat")
                        || url.equals("https://api.app.example/api/Know/recordsItemsList")
                        || url.equals("https://api.app.example/api/Know/errorItemsRecords")
                        || url.equals("https://api.app.example/api/Paper/recordsItemsList")
                        || url.equals("https://api.app.example/api/paper/itemsList")
                        || url.equals("https://api.app.example/api/Paper/recentError")) {
                    position = TopicUtil.firstUnansweredPosition();
                }
            }

            @Override
            public void onError(String error) {
                // Clears the shared TopicClient state before the toast, then onFinished still runs
                // initAdapter with whatever list remains.
                TopicClient.getInstance().clear();
                AppToast.showToast(error);
            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.getInstance().stopLoad();
                initAdapter(position);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * With an empty list the total shows "0" and isShow turns false, so back then finishes without
     * a dialog. The parameter shadows the field; setUi updates the field.
     */
    private void initAdapter(int position) {
        if (TopicClient.getInstance().getTopic().size() <= 0) {
            tvSize.setText("0");
            isShow = false;
        } else {
            mAdapter = new TopicPagerAdapter(getSupportFragmentManager(), TopicClient.getInstance().getTopic());
            pager.setAdapter(mAdapter);
            pager.setOffscreenPageLimit(1);
            // false jumps without animation. setUi is called right after so the header matches the
            // opening page.
            pager.setCurrentItem(position,false);
            setUi(position);
        }
    }


    private void initEvent() {
        // post runs after layout, so getLocationOnScreen returns real coordinates rather than
        // zeros.
        vDivider.post(new Runnable() {
            @Override
            public void run() {
                vDivider.getLocationOnScreen(mTopPos);
                pager.topY = mTopPos[1];
            }
        });
        ll_bottom.post(new Runnable() {
            @Override
            public void run() {
                ll_bottom.getLocationOnScreen(mBottomPos);
                pager.bottomY = mBottomPos[1];
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, whether by swipe, event or sheet, refreshes the header for
                // the new page.
                setUi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 需要进入计时器
        if (!TopicClient.getInstance().getTopicManager().ismManner()
                && "https://api.app.example/api/paper/itemsList".equals(url)) {
            // getmTimer is a count of minutes, for example "90" gives 5,400,000 ms. Long.parseLong
            // throws on an empty or non-numeric value.
            time = Long.parseLong(TopicClient.getInstance().getmTimer()) * 60 * 1000;
            mTimer = new TopicTimer(time, 1000);
            mTimer.start();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops handEvent and handTextSize from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        if (topicDialog != null) {
            topicDialog = null;
        }
        if (mTimer != null) {
            // Cancelling keeps onTick and onFinish from touching views or opening the dialog after
            // destroy.
            mTimer.cancel();
        }
        mTimer = null;
        // The static counters and the mode are reset on leaving, so the next page starts from
        // zero in answer mode. Leaving is only decided here: back may still be cancelled.
        if (isFinishing()) {
            TopicUtil.state = 0;
            TopicUtil.correctCount = 0;
            TopicUtil.wrongCount = 0;
        }
    }

    @Override
    protected void initView() {
        // Answer mode is checked by default, matching TopicUtil.state 0, which onDestroy restores
        // on leaving.
        TvSet = (TextView) findViewById(R.id.tv_set);
        TvSet.setOnClickListener(this);
        RgType = (RadioGroup) findViewById(R.id.rg_type);
        RbDt = (RadioButton) findViewById(R.id.rb_dt);
        RbBt = (RadioButton) findViewById(R.id.rb_bt);
        RbDt.setChecked(true);
        RbDt.setOnClickListener(this);
        RbBt.setOnClickListener(this);
        TvZqNumber = (TextView) findViewById(R.id.tv_zq_number);
        TvCwNumber = (TextView) findViewById(R.id.tv_cw_number);
        IvCs = (ImageView) findViewById(R.id.iv_cs);
        LLBack = (LinearLayout) findViewById(R.id.ll_back);
        LLBack.setOnClickListener(this);
        llShareStem = (LinearLayout) findViewById(R.id.ll_share_stem);//共享题干
        svContent = (ScrollView) findViewById(R.id.sv_content);//共享区域
        tvPcontent = (RichTextView) findViewById(R.id.tv_pcontent);
        tvShowSize = (TextView) findViewById(R.id.tv_show_size);
        tvSize = (TextView) findViewById(R.id.tv_size);
        pager = (CustomViewPager) findViewById(R.id.pager);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llSheet = (LinearLayout) findViewById(R.id.ll_sheet);
        tvSheet = (ImageView) findViewById(R.id.tv_sheet);
        llCollection = (LinearLayout) findViewById(R.id.ll_collection);
        tvCollection = (TextView) findViewById(R.id.tv_collection);
        TvSubmit = (TextView) findViewById(R.id.tv_submit);
        // vDivider and ll_bottom are the two views measured in initEvent. ll_bottom uses the same
        // id as llBottom.
        vDivider = findViewById(R.id.v_device);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_cz = ((LinearLayout) findViewById(R.id.ll_cz));
        ll_cz.setOnClickListener(this);
        TvSubmit.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        llCollection.setOnClickListener(this);
        llSheet.setOnClickListener(this);
        TvTitle = (TextView) findViewById(R.id.tv_title);
        TvTitle.setOnClickListener(this);
        //没有收藏收藏按钮消失
        if (TextUtils.isEmpty(TopicClient.getInstance().getUrl()) &&
                TextUtils.isEmpty(TopicClient.getInstance().getSubmit_url()))
            llCollection.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Routed through onBackPressed so the back arrow gets the same save-and-exit handling as
        // the system back key.
        if (v == LLBack) {
            onBackPressed();
        } else if (v == RbDt) {
            RbDt.setChecked(true);
            // TopicUtil.state is the shared mode flag: 0 is answer mode, 1 is recite mode.
            TopicUtil.state = 0;
        } else if (v == RbBt) {
            RbBt.setChecked(true);
            TopicUtil.state = 1;
        } else if (v == TvSet) {
            new TypeFaceTDialog(mContext).show();
        } else if (v == TvSubmit) {
            showTopicDialog(1);
        } else if (v == llCollection) {
            // Guards against an empty list before indexing it with the pager's current page.
            if (TopicClient.getInstance().getTopic().size() > 0 && TopicClient.getInstance().getTopic().get(pager.getCurrentItem()) != null)
                collectionTopic(pager.getCurrentItem());
            else
                AppToast.showToast("暂无试题！");
        } else if (v == llSheet) {//答题卡
            // The sheet dialog receives the 0-based current position.
            new NewTopicSheetADialog(mContext, position).show();

        } else if (v == ll_cz) {//重做
            // Type 4 asks before clearing all answers and returning to question 1.
            showTopicDialog(4);
        }
    }


    /**
     * One Dialog is created lazily and reused. Each call rewrites its text and replaces both
     * listeners, so the buttons act for the latest type. Types: 1 submit, 2 time up, 3 exit, 4
     * redo. Confirming 1 or 2 submits with status 1, or without a submit address posts the result
     * locally. Confirming 3 saves with status 0 or finishes. Confirming 4 resets.
     */
    private void showTopicDialog(final int type) {//type代表从哪点击的
        if (topicDialog == null) {
            topicDialog = new Dialog(TopicActivity.this, R.style.SelectPhotoDialogTheme);
            topicDialog.setContentView(R.layout.chapter_dialog);
        }
        TextView TvContent = (TextView) topicDialog.findViewById(R.id.tv_content);
        switch (type) {
            case 1:
                TvContent.setText("您要提交本次答题吗？");
                break;
            case 2:
                TvContent.setText("您的考试时间结束,是否提交试卷?");
                break;
            case 3:
                TvContent.setText("退出将自动保存进度，确定退出吗？");
                break;
            case 4:
                TvContent.setText("确认要重新做题吗？");
                break;
        }
        TextView TvSure = (TextView) topicDialog.findViewById(R.id.tv_sure);
        TextView TvCancel = (TextView) topicDialog.findViewById(R.id.tv_cancle);
        // All four types currently use the same two button labels.
        switch (type) {
            case 1:
                TvSure.setText("确定");
                TvCancel.setText("取消");
                break;
            case 2:
                TvSure.setText("确定");
                TvCancel.setText("取消");
                break;
            case 3:
                TvSure.setText("确定");
                TvCancel.setText("取消");
                break;
            case 4:
                TvSure.setText("确定");
                TvCancel.setText("取消");
                break;
        }
        TvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                        // forTopic moves each answer into its last-answer fields, so it must run
                        // only once per submission.
                        if (!TextUtils.isEmpty(submit_url))
                            submit(1, forTopic());
                        else {
                            // Posted sticky so TopicResultActivity can pick the result up after it
                            // starts and registers.
                            EventBus.getDefault().postSticky(forTopic());
                            startActivity(new Intent(mContext, TopicResultActivity.class));
                            topicDialog.dismiss();
                            finish();
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(submit_url))
                            submit(1, forTopic());
                        else {
                            EventBus.getDefault().postSticky(forTopic());
                            startActivity(new Intent(mContext, TopicResultActivity.class));
                            topicDialog.dismiss();
                            finish();
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(submit_url))
                            submit(0, forTopic());
                        else {
                            topicDialog.dismiss();
                            finish();
                        }
                        break;
                    case 4:
                        topicDialog.dismiss();
                        // The counters and answers are cleared before the event. handEvent then
                        // rebuilds the adapter and calls setUi(0), which shows 0 right and 0
                        // wrong.
                        TopicUtil.wrongCount = 0;
                        TopicUtil.correctCount = 0;
                        TopicUtil.clearAnswers();
                        TopicEvent bean = new TopicEvent();
                        bean.isjumpPos = true;
                        bean.isResetAdapter = true;
                        bean.sheet = 0;
                        EventBus.getDefault().post(bean);
                        break;
                }
            }
        });
        TvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                        topicDialog.dismiss();
                        break;
                    case 2:
                        topicDialog.dismiss();
                        // When the exam time runs out, cancel still saves progress with status 0,
                        // and submit then finishes the screen. Without a submit address the dialog
                        // only closes.
                        if (!TextUtils.isEmpty(submit_url))
                            submit(0, forTopic());
                        break;
                    case 3:
                        topicDialog.dismiss();
                        break;
                    case 4:
                        topicDialog.dismiss();
                        break;
                }
            }
        });
        topicDialog.setCanceledOnTouchOutside(true);
        topicDialog.show();
    }

    /**
     * Sends the question's ids, type and current answer to the favorites endpoint, which toggles
     * the favorite. A "data" of 0 means it was removed; any other value means it was added. Either
     * way the flag on the shared question is updated. Errors are ignored silently.
     */
    private void collectionTopic(final int position) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("subjectId", TopicClient.getInstance().getmSubjectId());
        pam.put("itemId", TopicClient.getInstance().getTopic().get(position).getItem_id());
        pam.put("pid", TopicClient.getInstance().getTopic().get(position).getPid());
        pam.put("type", TopicClient.getInstance().getTopic().get(position).getType());
        pam.put("mainType", TopicClient.getInstance().getTopic().get(position).getMain_type());
        pam.put("userAnswer", TopicClient.getInstance().getTopic().get(position).getU_answer());
        HttpClient.getInstance().post(mContext, "https://api.app.example/api/Items/favorites", pam, new BaseCallback<String>(String.class) {
            // Set only when the response has "data", so the header is redrawn only after a reply
            // that carried a state.
            private boolean res = false;

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("data")) {
                        res = true;
                        if (json.getInt("data") == 0) {
                            AppToast.showToast("取消收藏成功！");
                            TopicClient.getInstance().getTopic().get(position).setIs_favorites("0");
                        } else {
                            AppToast.showToast("收藏成功！");
                            TopicClient.getInstance().getTopic().get(position).setIs_favorites("1");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinished() {
                if (res) {
                    // Redraws the star and the label for the page whose favorite changed.
                    setUi(position);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }


    /**
     * Walks every question and counts only those answered. Each is counted under main_type 6 or 7,
     * or otherwise by type 1 to 5, and wrong ones are also collected. It sums the scores,
     * serializes each answer in the format submit_url needs, then moves the answer into the
     * last-answer fields and clears the current one. A second call therefore finds nothing
     * answered unless continue mode restores it.
     */
    private TopicResultEvent forTopic() {
        List<ChapterHomeworkResult> errorTopics = new ArrayList<>();//错题的集合
        int errorNumber = 0;//错题数量(包括主观与客观)
        int section = 0;//答题总数量
        double score = 0;//得分
        int time = 0;//答题耗时
        //json串(包括主观和客观的，具体到题干的区别)
        StringBuilder json = new StringBuilder();
        json.append("[");
        int totaldan = 0;//总单选题
        int totaldou = 0;//总多选题
        int totalbudin = 0;
        int totalpan = 0;//总判断题
        int totalwen = 0;//总问答题
        int totalgxtg = 0;//共享题干
        int totalgxda = 0;//共享答案
        int danerror = 0;//答错单选题
        int douerror = 0;//答错多选题
        int budinerror = 0;
        int panerror = 0;//答错判断题
        int wenerror = 0;//答错问答题
        int gxtgerror = 0;//答错共享题干
        int gxdaerror = 0;//答错共享答案
        boolean isShow = false;

        if ("https://api.app.example/api/paper/savePaperRecords".equals(submit_url)) {//试题的获取
            if (!TextUtils.isEmpty(TopicClient.getInstance().getmTimer())) {
                // Elapsed seconds equal the full minutes in ms minus the remaining ms, divided by
                // 1000. For example, 90 minutes with 5,000,000 ms left gives (5,400,000 −
                // 5,000,000)/1000 = 400.
                time = (int) (Long.valueOf(TopicClient.getInstance().getmTimer()) * 60 * 1000 - this.time) / 1000;
            }
        }
        List<ChapterHomeworkResult> data = TopicClient.getInstance().getTopic();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIsAnalysis(false);
            data.get(i).setIsreadHis(false);
            if (TopicClient.getInstance().getTopicManager().ismContinue()) {//继续做题，未做的被选中的需要一同解析
                // In continue mode, a question not answered this time but carrying a previous
                // answer gets that answer, score and correctness restored, so it is counted and
                // submitted again.
                if (!data.get(i).isU_status() && !TextUtils.isEmpty(data.get(i).getLast_answer())) {
                    data.get(i).setU_status(true);
                    data.get(i).setU_answer(data.get(i).getLast_answer());
                    data.get(i).setU_score(data.get(i).getUser_score());
                    data.get(i).setCorrect(data.get(i).getIs_right() == 1);
                }

            }
            if (data.get(i).isU_status()) {//仅仅是对已做的题进行操作
                section += 1;//总共做过的题数量
                // Types 6 and 7 are counted only under their own totals. A type outside 1 to 5
                // adds to section but to no per-type total.
                if (6 == data.get(i).getMain_type())
                    totalgxtg++;
                else if (7 == data.get(i).getMain_type()) {
                    totalgxda++;
                } else {
                    switch (data.get(i).getType()) {//按题型统计
                        case 1:
                            totaldan++;
                            break;
                        case 2:
                            totaldou++;
                            break;
                        case 3:
                            totalbudin++;
                            break;
                        case 4:
                            totalpan++;
                            break;
                        case 5:
                            totalwen++;
                            break;
                    }
                }
                // Any answered question whose correct flag is false counts as wrong and is kept
                // for the error list.
                if (!data.get(i).isCorrect()) {
                    errorNumber += 1;//错题数
                    errorTopics.add(data.get(i));//错题集添加
                    if (6 == data.get(i).getMain_type())
                        gxtgerror++;
                    else if (7 == data.get(i).getMain_type()) {
                        gxdaerror++;
                    } else {
                        switch (data.get(i).getType()) {//得到错题答案
                            case 1:
                                danerror++;
                                break;
                            case 2:
                                douerror++;
                                break;
                            case 3:
                                budinerror++;
                                break;
                            case 4:
                                panerror++;
                                break;
                            case 5:
                                wenerror++;
                                break;
                        }
                    }
                }
                // Double.valueOf throws on a null or non-numeric u_score.
                score += Double.valueOf(data.get(i).getU_score());
                if (!TextUtils.isEmpty(submit_url)) {//提交的json串获取
                    // Each save address uses its own serializer. Any other non-empty address adds
                    // nothing, so the payload stays "[]". Only the paper address sets the local
                    // isShow, which switches the result to score display.
                    switch (submit_url) {
                        case "https://api.app.example/api/paper/savePaperRecords":
                            json.append(data.get(i).toJson());
                            json.append(",");
                            isShow = true;
                            break;
                        case "https://api.app.example/api/know/saveRecords":
                            json.append(data.get(i).toJson1());
                            json.append(",");
                            isShow = false;
                            break;
                        case "https://api.app.example/api/Know/saveErrRecords":
                        case "https://api.app.example/api/Paper/saveErrRecords":
                            json.append(data.get(i).toJson2());
                            json.append(",");
                            isShow = false;
                            break;
                    }
                }
                // The answer is archived into the user_score, last_answer and is_right fields and
                // the current one is cleared. This is what continue mode reads back on the next
                // run.
                data.get(i).setUser_score(data.get(i).getU_score());
                data.get(i).setLast_answer(data.get(i).getU_answer());
                data.get(i).setIs_right(data.get(i).isCorrect() ? 1 : 0);
                data.get(i).setU_status(false);
                data.get(i).setU_score("0");
                data.get(i).setU_answer(null);
            }
        }
        if (json.length() > 1) {
            // Swaps the trailing comma for the closing bracket, so "[a,b," becomes "[a,b]". With
            // nothing appended the buffer is "[" and becomes "[]".
            json.replace(json.length() - 1, json.length(), "]");
        } else {
            json.append("]");
        }
        // The wrong questions are saved in TopicClient as the backup list.
        TopicClient.getInstance().setBackUpTopic(errorTopics);
        LogUtil.e("总错题数" + errorNumber + "\n总做题数" + section + "\n耗费时间" + time + "\n得分" + score + "\n待提交json字符串" + json.toString() + "\n");
        // section and showScore are always opposites, both taken from the local isShow.
        return new TopicResultEvent().setSection(!isShow)
                .setShowScore(isShow)
                .setTotal(section)
                .setError(errorNumber)
                .setScore(score)
                .setUser_time(time)
                .setTotaldan(totaldan)
                .setTotaldou(totaldou)
                .setTotalbudin(totalbudin)
                .setTotalpan(totalpan)
                .setTotalwen(totalwen)
                .setTotalgxtg(totalgxtg)
                .setTotalgxda(totalgxda)
                .setDanerror(danerror)
                .setDouerror(douerror)
                .setBudinerror(budinerror)
                .setPanerror(panerror)
                .setWenerror(wenerror)
                .setGxtgerror(gxtgerror)
                .setGxdaerror(gxdaerror)
                .setData(json.toString());
    }


    /*
    *
    *status=1代表提交（从右下和提交弹框点的提交）
    *status=0代表自动保存（退出或考试结束时取消）
     * 0保存进度
     * 1交卷
     *
    * */
    private void submit(final int status, final TopicResultEvent bean) {
        // Status 1 hands in the work and opens the result screen; status 0 saves progress and only
        // finishes. This is called only from the dialog listeners, so topicDialog is non-null
        // here.
        ProgressDialogUtil.getInstance().startLoad(mContext, "正在保存中...");
        if (topicDialog.isShowing())
            topicDialog.dismiss();
        // With nothing answered, no request is sent, but the screen still finishes or shows the
        // result.
        if (bean.total == 0) {
            ProgressDialogUtil.getInstance().stopLoad();
            if (status == 0) {
                finish();
            } else if (1 == status) {
                EventBus.getDefault().postSticky(bean);
                startActivity(new Intent(mContext, TopicResultActivity.class));
                finish();
            }
        } else {
            Map<String, Object> pam = new HashMap<>();
            pam.put("token", App.getToken());
            pam.put("answerData", bean.getData());
            if (!TextUtils.isEmpty(submit_url))//提交按钮，判断提交接口的类型
                switch (submit_url) {
                    case "https://api.app.example/api/paper/savePaperRecords":
                        // getRecordId must be non-null here. A stored "0" is sent as "1".
                        if (TopicClient.getInstance().getRecordId().equals("0")) {
                            pam.put("recordsId", "1");
                        } else {
                            pam.put("recordsId", TopicClient.getInstance().getRecordId());
                        }
                        pam.put("status", status);
                        pam.put("score", bean.getScore());//试卷总得分
                        pam.put("useTime", bean.getUser_time());//答题总耗时
                        break;
                    case "https://api.app.example/api/know/saveRecords":
                        pam.put("recordsId", TopicClient.getInstance().getRecordId());
                        pam.put("status", status);
                        break;
                }
            HttpClient.getInstance().post(mContext, submit_url, pam, new BaseCallback<String>(String.class) {

                @Override
                public void onSuccess(String string) {
                    LogUtil.e("保存结果" + string + TopicClient.getInstance().getRecordId());
                }

                @Override
                public void onError(String error) {
                    AppToast.showToast(error);
                    LogUtil.e("保存结果" + error + TopicClient.getInstance().getRecordId());
                }

                @Override
                public void onFinished() {
                    // The screen finishes or opens the result whether or not the save succeeded; a
                    // failure only shows a toast first.
                    ProgressDialogUtil.getInstance().stopLoad();
                    if (status == 0) {
                        finish();
                    } else if (1 == status) {
                        EventBus.getDefault().postSticky(bean);
                        startActivity(new Intent(mContext, TopicResultActivity.class));
                        finish();
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void setUi(int position) {
        pager.resetHeight(position);
        // Keeps the field in step with the visible page, for the answer-sheet dialog and a later
        // load.
        this.position = position;
        ChapterHomeworkResult bean = TopicClient.getInstance().getTopic().get(position);
        //共享题干
        if (bean.getPid() == 0 || bean.getMain_type() == 7) {
            llShareStem.setVisibility(View.GONE);
            svContent.scrollTo(0, 0);// 重置位置
        } else {
            llShareStem.setVisibility(View.VISIBLE);
            tvPcontent.setVisibility(View.VISIBLE);
            tvPcontent.setRichText(bean.getMain_title());
        }
        // The int sum happens before string concatenation, so index 4 shows "5".
        tvShowSize.setText(position + 1 + "");
        tvSize.setText(String.valueOf(TopicClient.getInstance().getTopic().size()));
        TvCwNumber.setText(TopicUtil.wrongCount + "");
        TvZqNumber.setText(TopicUtil.correctCount + "");
        // is_favorites "1" drives the label, its colour and the icon together. collectionTopic
        // changes it, then calls setUi.
        tvCollection.setText("1".equals(bean.getIs_favorites()) ? "已收藏" : "收藏");
        if (tvCollection.getText().equals("已收藏"))
            tvCollection.setTextColor(Color.parseColor("#FFB000"));
        else
            tvCollection.setTextColor(Color.parseColor("#1A1A1A"));
        IvCs.setImageDrawable("1".equals(bean.getIs_favorites()) ? getResources().getDrawable(R.mipmap.mine_ysc) : getResources().getDrawable(R.mipmap.tk_sc));
        // Submit shows only on the last page. With one question, index 0 hides it and the
        // last-page branch shows it again, unless the return below leaves it hidden.
        if (position > 0 && position < TopicClient.getInstance().getTopic().size() - 1) {
            TvSubmit.setVisibility(View.GONE);
        } else {
            //第一题判断
            if (position == 0) {
                TvSubmit.setVisibility(View.GONE);
            }
            //最后一题的判断
            if (position == TopicClient.getInstance().getTopic().size() - 1) {
                // In continue mode without the old-show-answer flag, the last page leaves the
                // button in whatever state it already has.
                if (TopicClient.getInstance().getTopicManager().ismContinue() && !TopicClient.getInstance().getTopicManager().isOldShowAnswer())
                    return;
                TvSubmit.setVisibility(View.VISIBLE);
            }
        }
    }

    public CustomViewPager getViewPager() {
        // Gives other code access to this screen's pager.
        return pager;
    }

    @Override
    public void onBackPressed() {
        // isShow true asks to save and exit through dialog type 3. Otherwise the screen finishes
        // directly.
        if (isShow)
            showTopicDialog(3);
        else
            finish();
    }

    /*
    *
    * 考试倒计时
    *
    * */
    public class TopicTimer extends CountDownTimer {

        /**
         * Counts down from the exam length in 1-second steps. As an inner class it updates the
         * activity's time field and header views.
         */
        public TopicTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Once the screen is finishing, the tick cancels the timer instead of updating views.
            if (isFinishing() && mTimer != null) {
                mTimer.cancel();
            } else {
                // time drops by 1000 per tick on its own rather than being taken from
                // millisUntilFinished. The mode selector is hidden and the title shows the
                // remaining time.
                time -= 1000;
                RgType.setVisibility(View.GONE);
                TvTitle.setVisibility(View.VISIBLE);
                TvTitle.setText(TimeUtils.getTime(time));
            }
        }

        @Override
        public void onFinish() {
            // At zero, the time-up dialog opens only if the screen is still active. Its confirm
            // submits and its cancel saves progress.
            if (!isFinishing()) {
                showTopicDialog(2);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_activity;
    }

}
