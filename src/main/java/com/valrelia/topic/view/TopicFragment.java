/*
 * Shows one question, picked by an index argument from the list held by TopicClient, and records
 * the user's answer back into that shared ChapterHomeworkResult (U_answer, U_status, U_score,
 * correct). onCreateView reads the argument and the data. onViewCreated registers the page with
 * the activity's pager, builds the widgets in initView, and only then wires listeners in
 * initEvent, because initEvent walks the option views and the map that initView filled. Option
 * questions are scored by comparing selections with the answer ids; essay questions are scored
 * from a self-entered grade. Both paths update the static counters in TopicUtil and show the
 * analysis area and the note child fragments.
 */
package com.valrelia.topic.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.livefront.bridge.Bridge;
import com.valrelia.R;
import com.valrelia.moudule.mine.activity.TopicBackActivity;
import com.valrelia.moudule.problem.fragment.MyNoteFragment;
import com.valrelia.moudule.problem.fragment.NetNoteFragment;
import com.valrelia.topic.TopicUtil;
import com.valrelia.topic.model.ChapterHomeworkResult;
import com.valrelia.topic.model.TopicEvent;
import com.valrelia.topic.model.TopicOption;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.topic.presenter.TopicManager;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.ObjectUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.rich.RichText;
import com.valrelia.view.rich.RichTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题目界面
 */
public class TopicFragment extends Fragment {
    /**
     * Argument key whose value is a zero-based index into TopicClient's question list.
     */
    public static final String TOPIC_POS = "TOPIC_POS";//题目位置参数
    /**
     * After initBundle this holds index + 1, used as the displayed question number; the pager
     * registration subtracts 1 again.
     */
    private int mPosition;//第几题
    /**
     * Stays an empty default instance when the index is beyond the shared list.
     */
    private ChapterHomeworkResult mData = new ChapterHomeworkResult();//题目数据实体类
    /**
     * Copied from mData in onViewCreated before initView; 5 takes the essay path, 1 and 4 behave
     * as single-select, other positive values as multi-select.
     */
    private int question_type;

    /**
     * Seeded by addOptions from the saved answer, then kept in step by the option click listeners;
     * TopicUtil.id2list turns it into U_answer.
     */
    private List<TopicOption> user_answer = new ArrayList<>();//用户所选选项
    /**
     * Options whose id occurs in the comma-separated answer string; filled once per build in
     * addOptions and compared against user_answer.
     */
    private List<TopicOption> correct_answer = new ArrayList<>();//正确答案

    /**
     * Source of the ismContinue, isOldShowAnswer and ismManner flags that decide locking and how
     * analysis is shown.
     */
    private TopicManager mManager;

    //选项的点击事件所使用的Map集合
    private Map<View, TopicOption> map = new HashMap<>();
    // 自定义TextWatcher，用于监听成绩的输入
    private GradeTextWatcher mGradeTextWatcher;

    private TextView tvOptType;//题型名称
    private RichTextView tvName;//题干
    private LinearLayout llOption;//选项的布局
    private LinearLayout llEssayQuestion;//简答题的布局
    private EditText etRespondence;//简答题作答输入框
    private TextView tvGrade;//自主评分提示
    private EditText etGrade;//成绩输入框
    private Button btnDetails;//参考解析 按钮
    private LinearLayout llAnalysis;//解析布局
    private LinearLayout llTotalAnswer;//答案区域
    private LinearLayout llAnalysisBottom;//解析底部布局
    private RichTextView tvAnswer;//正确答案文本
    private TextView tvAnswerYou;//你的答案文本
    private RichTextView tvAnalysis;//解析文本

    private LinearLayout llGrade;// 这个LL是成绩的布局
    private LinearLayout llAnswer; //这个LL是答案的布局
    private LinearLayout llAnswerYou; //这个LL是你的答案的布局

    private RadioGroup rgType;//切换笔记的切换类型
    private RadioButton rbNetnote; //网络笔记
    private RadioButton rbMynote; //我的笔记
    private RadioButton rb_mynote; //我的笔记
    private RadioButton rb_netnote; //网络笔记
    private TextView tvErrorRecovery; //纠错
    private FrameLayout flNoteContent;

    /**
     * Both note fragments are created lazily in switchNoteFragment and reset to null by
     * initNoteFragment.
     */
    private Fragment mNetNoteFragment; // 网络笔记
    private Fragment mMyNoteFragment; // 我的笔记
    /**
     * Root view inflated in onCreateView; initView looks up every widget from it.
     */
    private View convertView;

    private View lastChildView;

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved fields are restored first; initBundle then reloads the question from TopicClient.
        Bridge.restoreInstanceState(this, savedInstanceState);
        //根据位置获取mData的数据
        initBundle();

        //填充布局
        convertView = inflater.inflate(R.layout.topic_fragment, null);
        // The view is inflated without a parent, so layout params from the container are not
        // applied.
        return convertView;
    }

    /**
     * 视图创建后进行初始化
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The pager key is the zero-based index: mPosition was already incremented, so argument 3
        // gives mPosition 4 and registers index 3; a value of 0 or below falls back to 0.
        super.onViewCreated(view, savedInstanceState);

        //向ViewPager登记当前页面
        ((TopicActivity) getActivity()).getViewPager().setObjectForPosition(view, mPosition <= 0 ? 0 : mPosition - 1);
        // Must be set before initView, because initView, addOptions and initEvent all branch on
        // it.
        question_type = mData.getType();
        //初始化控件
        initView();
        //初始化监听
        initEvent();
        //初始化当前视图的字体大小
        TopicUtil.changeFontSize(convertView, 1f, SharedPrefUtil.getInstance().getFloat("topic_current_size", 1f));
    }


    /**
     * 根据Bundle中的下标获取当前题目
     */
    private void initBundle() {
        // Requires arguments to have been set on the fragment; a missing key defaults to index 0.
        mPosition = getArguments().getInt(TOPIC_POS, 0);
        // 从TopicClient中储存的所有题目数据中获取出来
        if (TopicClient.getInstance().getTopic().size() > mPosition) {
            // The size check leaves the default empty mData in place for an out-of-range index.
            mData = TopicClient.getInstance().getTopic().get(mPosition);
        }
        // 获取整个考试中的参数
        mManager = TopicClient.getInstance().getTopicManager();
        // Converts to the one-based number shown in the title, so index 0 is shown as "1.".
        mPosition++;
    }


    /**
     * 继续做题时读取上次的作答记录
     */
    private void readHis() {
        // The isreadHis flag set below makes the import run once per question, even if the page
        // view is rebuilt later.
        if (mManager.ismContinue() && !mData.isreadHis()) {
            //设置用户上一次已经得到的分数
            mData.setU_score(mData.getUser_score());
            //设置用户上一次是否答对
            mData.setCorrect(mData.getIs_right() == 1);
            //设置用户上一次的答案
            mData.setU_answer(mData.getLast_answer());
            //设置用户上一次是否做题
            mData.setU_status(!TextUtils.isEmpty(mData.getU_answer()));
            // When old answers are hidden, the question goes straight into analysis mode.
            // addOptions then builds its options disabled.
            if (!mManager.isOldShowAnswer()) {
                // When old answers are hidden, the question goes straight into analysis mode, and
                // addOptions then builds its options disabled.
                mData.setIsAnalysis(true);
            }
        }
        // These run on every call, so after the first import the history fields are empty and
        // later reads give no answer and a score of "0".
        mData.setLast_answer("");
        mData.setUser_score("0");
        mData.setIsreadHis(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run before the options are built, because addOptions appends to llOption, map and both
     * answer lists.
     */
    private void clearCache() {
        // Clearing the lists also matters because clicks add and remove options by equality; stale
        // entries from an earlier build would survive otherwise.
        llOption.removeAllViews();
        map.clear();
        user_answer.clear();
        correct_answer.clear();
    }

    /**
     * 初始化监听
     */
    private void initEvent() {
        //笔记切换
        rgType.setOnCheckedChangeListener((group, checkedId) -> switchNoteFragment(checkedId));

        //纠错
        tvErrorRecovery.setOnClickListener(v -> TopicBackActivity.startAction(mData, getContext()));

        // A type of 0 or below gets no option or essay listeners, only the note and correction
        // listeners above.
        if (question_type > 0) {
            if (question_type != 5) {
                //获取倒数第一个View
                View lastChildView = llOption.getChildAt(llOption.getChildCount() - 1);
                //选项底部的查看解析按钮
                if (lastChildView.getId() == R.id.check_anaysis_rootview) {
                    // The check-analysis row exists only when addOptions appended it as the last
                    // child; tapping it hides the row and opens the analysis.
                    lastChildView.findViewById(R.id.btn_check_anaysis).setOnClickListener(view -> {
                        lastChildView.setVisibility(View.GONE);
                        showAnalysis();
                    });
                }
                //选择样式监听
                if (map.isEmpty()) return;
                // Each inflated option view gets its own listener, bound to its TopicOption
                // through the map entry.
                for (Map.Entry<View, TopicOption> entry : map.entrySet()) {
                    entry.getKey().setOnClickListener(v -> {
                        //单选题、判断题只能选中一个选项
                        if ((question_type == 1 || question_type == 4)) {
                            // For types 1 and 4, every other option is deselected and removed from
                            // user_answer before the tapped one is toggled, so tapping the
                            // selected option clears the whole answer.
                            for (Map.Entry<View, TopicOption> view2TopicOptionEntry : map.entrySet()) {
                                if (!view2TopicOptionEntry.getValue().equals(entry.getValue())) {
                                    view2TopicOptionEntry.getValue().setSelect(false);
                                    view2TopicOptionEntry.getKey()
                                            .findViewById(R.id.iv_option_select)
                                            .setSelected(view2TopicOptionEntry.getValue().isSelect());
                                    user_answer.remove(view2TopicOptionEntry.getValue());
                                }
                            }
                        }
                        //给这个选择框赋值为选中还是没选中
                        entry.getValue().setSelect(!entry.getValue().isSelect());
                        //根据本选择框的true false 设置选择框的图片
                        entry.getKey().findViewById(R.id.iv_option_select).setSelected(entry.getValue().isSelect());
                        // The indexOf checks keep user_answer free of duplicates and avoid
                        // removing absent entries.
                        if (entry.getValue().isSelect()) {
                            if (-1 == user_answer.indexOf(entry.getValue())) {
                                user_answer.add(entry.getValue());
                            }
                        } else {
                            if (-1 != user_answer.indexOf(entry.getValue())) {
                                user_answer.remove(entry.getValue());
                            }
                        }
                        // The selection is turned into the stored answer; an empty selection marks
                        // the question as unanswered.
                        mData.setU_answer(TopicUtil.id2list(user_answer));
                        if (TextUtils.isEmpty(mData.getU_answer())) {
                            mData.setU_status(false);
                        } else {
                            mData.setU_status(true);
                        }
                        // saveResult is true only for types 1 and 4 that have an answer and a
                        // contrast result other than 0; then manner mode shows the analysis in
                        // place, otherwise a TopicEvent is posted on the default EventBus.
                        if (saveResult()) {
                            if (mManager.ismManner()) {
                                showAnalysis();
                            } else {
                                EventBus.getDefault().post(new TopicEvent());
                            }
                        }
                    });
                }
            } else {
                //简答题
                etRespondence.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    //若用户输入的值，则自动计分
                    public void afterTextChanged(Editable s) {
                        // Non-empty text stores the answer and rescores with the current grade
                        // text. Clearing etGrade fires GradeTextWatcher before the fields below
                        // are reset.
                        if (!TextUtils.isEmpty(s.toString())) {
                            mData.setU_answer(s.toString());
                            mData.setU_status(true);
                            saveQuestion();
                        } else {
                            etGrade.setText("");
                            mData.setU_answer("");
                            mData.setU_score("0");
                            mData.setU_status(false);
                        }
                    }
                });

                //用户通过自主评分给出成绩
                mGradeTextWatcher = new GradeTextWatcher();
                // Kept in a field so showAnalysis can detach it while writing the score back into
                // etGrade.
                etGrade.addTextChangedListener(mGradeTextWatcher);
                btnDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analysis opens only after something has been typed in the answer
                        // box.
                        if (TextUtils.isEmpty(etRespondence.getText().toString())) {
                            AppToast.showToast("请先做答后再参考解析！");
                        } else {
                            showAnalysis();
                        }
                    }
                });
            }
        }
    }

    /**
     * 切换笔记类型
     */
    private void switchNoteFragment(int checkedId) {
        // The static counters are rebuilt from every question in the shared list; unanswered
        // questions count in neither. For example, three answered (two correct, one not) plus one
        // unanswered gives correctCount 2 and wrongCount 1.
        List<ChapterHomeworkResult> list = TopicClient.getInstance().getTopic();
        //先遍历一次记录正确和错误的数量
        TopicUtil.correctCount = 0;
        TopicUtil.wrongCount = 0;

        for (ChapterHomeworkResult bean : list) {
            if (bean.isU_status()) {
                if (bean.isCorrect()) {
                    TopicUtil.correctCount++;
                } else {
                    TopicUtil.wrongCount++;
                }
            }
        }

        //切换笔记Fragment
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The other note fragment is hidden, the chosen one is added on first use and shown, and
        // everything is committed in one transaction; any other id commits an empty transaction.
        if (checkedId == R.id.rb_mynote) {
            if (null != mNetNoteFragment) {
                transaction.hide(mNetNoteFragment);
            }
            if (null == mMyNoteFragment) {
                mMyNoteFragment = MyNoteFragment.getInstance(mData);
                transaction.add(R.id.fl_note_content, mMyNoteFragment);
            }
            transaction.show(mMyNoteFragment);

        } else if (checkedId == R.id.rb_netnote) {
            if (null != mMyNoteFragment) {
                transaction.hide(mMyNoteFragment);
            }
            if (null == mNetNoteFragment) {
                mNetNoteFragment = NetNoteFragment.getInstance(mData);
                transaction.add(R.id.fl_note_content, mNetNoteFragment);
            }
            transaction.show(mNetNoteFragment);
        }

        transaction.commit();

    }

    //自主评分后计开放性问答的分
    private void saveQuestion() {
        // Pass mark is half the full score truncated to an int: full score "10" gives base 5, so a
        // grade of 5 is correct and 4.5 is wrong; full score "5" gives base 2. parseDouble throws
        // NumberFormatException on text that is not numeric.
        if (mData.isU_status()) {
            mData.setU_score(etGrade.getText().toString().trim());//这里获取用户输入的成绩
            //如果用户得分为空或为0
            if (TextUtils.isEmpty(mData.getU_score()) || "0".equals(mData.getU_score())) {
                TopicUtil.wrongCount++;//则变成错误
                mData.setCorrect(false);
            } else {
                double score = Double.parseDouble(mData.getScore()); //获取满分
                int base = (int) (score / 2); //获取50%的分

                if (Double.parseDouble(mData.getU_score()) >= base) { //如果分数不低于50%则表示该题正确了
                    TopicUtil.correctCount++;
                    mData.setCorrect(true);
                } else //如果是小于50%的分则表示错误
                {
                    TopicUtil.wrongCount++;
                    mData.setCorrect(false);
                }
            }
        } else    //如果未做题
        {
            // Unanswered essays are reset to no answer, score "0" and not correct, with no counter
            // change.
            mData.setU_answer("");
            mData.setU_score("0");
            mData.setCorrect(false);
        }
    }

    /**
     * Order matters: widgets are looked up, old options cleared, history imported, then options or
     * the essay layout built, and finally the analysis state applied from TopicUtil.state.
     */
    private void initView() {

        rb_mynote = (RadioButton) convertView.findViewById(R.id.rb_mynote);
        rb_netnote = (RadioButton) convertView.findViewById(R.id.rb_netnote);
        tvOptType = (TextView) convertView.findViewById(R.id.tv_opt_type);
        tvName = (RichTextView) convertView.findViewById(R.id.tv_name);
        llOption = (LinearLayout) convertView.findViewById(R.id.ll_option);
        llEssayQuestion = (LinearLayout) convertView.findViewById(R.id.ll_essay_question);
        etRespondence = (EditText) convertView.findViewById(R.id.et_respondence);
        tvGrade = (TextView) convertView.findViewById(R.id.tv_grade);
        etGrade = (EditText) convertView.findViewById(R.id.et_grade);
        btnDetails = (Button) convertView.findViewById(R.id.btn_details);
        llAnalysis = (LinearLayout) convertView.findViewById(R.id.ll_analysis);
        llTotalAnswer = (LinearLayout) convertView.findViewById(R.id.ll_total_answer);
        llAnalysisBottom = (LinearLayout) convertView.findViewById(R.id.ll_analysis_bottom);
        tvAnswer = (RichTextView) convertView.findViewById(R.id.tv_answer);
        tvAnswerYou = (TextView) convertView.findViewById(R.id.tv_answer_you);
        tvAnalysis = (RichTextView) convertView.findViewById(R.id.tv_analysis);
        llGrade = (LinearLayout) convertView.findViewById(R.id.ll_grade);
        llAnswer = (LinearLayout) convertView.findViewById(R.id.ll_answer);
        llAnswerYou = (LinearLayout) convertView.findViewById(R.id.ll_answer_you);
        rgType = (RadioGroup) convertView.findViewById(R.id.rg_type);
        rbNetnote = (RadioButton) convertView.findViewById(R.id.rb_netnote);
        rbMynote = (RadioButton) convertView.findViewById(R.id.rb_mynote);
        tvErrorRecovery = (TextView) convertView.findViewById(R.id.tv_error_recovery);
        flNoteContent = (FrameLayout) convertView.findViewById(R.id.fl_note_content);

        //清理选择框选择器
        clearCache();
        //读取上次的作答记录
        readHis();
        //序号与题干用'.'分隔
        tvName.setRichText(mPosition + "." + mData.getTitle());
        //单选 简答等标志
        tvOptType.setText(mData.getType_name());
        //简答题以外的题型显示选项
        if (question_type != 5) {
            // initOption picks the addOptions flags from the manager's continue and old-answer
            // settings.
            initOption();
        } else {
            initQuestion();
        }

        //作答状态下初始化解析
        if (TopicUtil.state == 0)
            initAnalysis();

        //回顾状态
        if (TopicUtil.state == 1)
        {
            // State 1 forces analysis mode. It shows the analysis, the correct answer built from
            // correct_answer (already filled by initOption), and the user's answer row only when
            // an answer exists.
            this.mData.setIsAnalysis(true);

            tvAnalysis.setVisibility(View.VISIBLE);
            tvAnalysis.setRichText(this.mData.getAnalysis()); //获取该题参考解析

            llAnswer.setVisibility(View.VISIBLE);
            tvAnswer.setRichText(TopicUtil.opt2list(correct_answer)); //设置答案

            llAnswerYou.setVisibility(TextUtils.isEmpty(this.mData.getU_answer()) ? View.GONE : View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initQuestion() {
        // Essay layout replaces the option list; the grade row is shown below only when a full
        // score is set.
        llEssayQuestion.setVisibility(View.VISIBLE);       //显示简答题布局
        llOption.setVisibility(View.GONE);      //隐藏选择题布局
        llGrade.setVisibility(View.GONE);

        // This is an exact string comparison, so a full score of "0" hides and disables grading,
        // while a value such as "0.0" does not.
        if ("0".equals(mData.getScore())) {     //满分为0时禁用评分
            llGrade.setVisibility(View.GONE);
            llGrade.setEnabled(false);
        } else {
            llGrade.setVisibility(View.VISIBLE);
            llGrade.setEnabled(true);
        }

        // For a full score of "10" the prompt reads （0~10分）.
        tvGrade.setText("请自主评分：（0~" + mData.getScore() + "分）");//显示给用户

        // These setText calls run before initEvent attaches the watchers, so restoring text does
        // not trigger rescoring.
        etRespondence.setText(mData.getU_answer());
        etGrade.setText(mData.getU_score());
        //继续做题且未读取过历史记录时
        if (mManager.ismContinue() && !mData.isreadHis()) {
            mData.setU_answer(mData.getLast_answer());
            if (!mManager.isOldShowAnswer()) {
                btnDetails.setVisibility(View.GONE);
                etGrade.setEnabled(false);
                etRespondence.setEnabled(false);
            } else {
                btnDetails.setVisibility(View.VISIBLE);
                etGrade.setEnabled(true);
                etRespondence.setEnabled(true);
            }
        } else {
            etGrade.setEnabled(true);
            etRespondence.setEnabled(true);
            btnDetails.setVisibility(View.VISIBLE);
        }

        // Analysis mode locks the answer box and hides the details button; the grade stays
        // editable only outside manner mode.
        if (mData.isAnalysis()) {
            btnDetails.setVisibility(View.GONE);
            etRespondence.setEnabled(false);
            if (mManager.ismManner()) {
                etGrade.setEnabled(false);
            } else {
                etGrade.setEnabled(true);
            }
        }
    }

    /**
     * 用标准答案比较用户答案
     *
     * @return true显示解析布局
     */
    private boolean saveResult() {
        //用户已做题时才判断
        if (mData.isU_status()) {
            //用标准答案与用户的答案比较
            int contrast = TopicUtil.contrast(correct_answer, user_answer);
            // Result 0 applies mData's minimum score and returns false with no analysis; 1 gives
            // the full score; any other value scores "0".
            if (contrast == 0) {
                mData.setCorrect(false);
                mData.setU_score(mData.getMin());
                return false;
            } else if (contrast == 1) {
                mData.setCorrect(true);
                mData.setU_score(mData.getScore());
            } else {
                mData.setCorrect(false);
                mData.setU_score("0");
            }
        } else {
            return false;
        }

        // Only types 1 and 4 auto-open the analysis; multi-select waits for the check-analysis
        // row.
        return question_type == 1 || question_type == 4;
    }

    /**
     * 初始化解析
     */
    private void initAnalysis() {
        // Fills the analysis text now, while its container's visibility is decided by the manager
        // flags below.
        tvAnalysis.setRichText(mData.getAnalysis());

        llAnswerYou.setVisibility(TextUtils.isEmpty(mData.getU_answer()) ? View.GONE : View.VISIBLE);

        if (mManager.ismContinue() && !mData.isreadHis()) {
            if (!mManager.isOldShowAnswer()) {
                // temp is the text shown before the update, so the color below marks whether the
                // displayed answer changed.
                String temp = tvAnswerYou.getText().toString();
                if (question_type != 5)
                    tvAnswerYou.setText(TopicUtil.opt2list(user_answer));
                else
                    tvAnswerYou.setText(mData.getU_answer());
                String temp2;
                if (question_type != 5)
                    temp2 = TopicUtil.opt2list(user_answer);
                else
                    temp2 = mData.getU_answer();
                if (temp.equals(temp2))
                    tvAnswerYou.setTextColor(Color.parseColor("#09D334"));
                else
                    tvAnswerYou.setTextColor(Color.parseColor("#FF0000"));
                llAnalysis.setVisibility(View.VISIBLE);
            } else {
                llAnalysis.setVisibility(View.GONE);
            }
        } else {
            llAnalysis.setVisibility(View.GONE);
        }

        //已显示解析时显示答案详情
        if (mData.isAnalysis()) {
            // Option types compare the joined option letters with the correct ones; essays compare
            // the raw answer text with the answer string, so any difference in wording gets the
            // mismatch color.
            if (question_type != 5) {
                tvAnswer.setRichText(TopicUtil.opt2list(correct_answer));
                llAnswer.setOrientation(LinearLayout.HORIZONTAL);
                llAnswerYou.setOrientation(LinearLayout.HORIZONTAL);
                tvAnswerYou.setText(TopicUtil.opt2list(user_answer));
                if (tvAnswerYou.getText().toString().equals(TopicUtil.opt2list(correct_answer)))
                    tvAnswerYou.setTextColor(Color.parseColor("#09D334"));
                else
                    tvAnswerYou.setTextColor(Color.parseColor("#FF0000"));
            } else {
                tvAnswer.setRichText(mData.getAnswer());
                llAnswer.setOrientation(LinearLayout.VERTICAL);
                llAnswerYou.setOrientation(LinearLayout.VERTICAL);
                tvAnswerYou.setText(mData.getU_answer());
                if (tvAnswerYou.getText().toString().equals(mData.getAnswer()))
                    tvAnswerYou.setTextColor(Color.parseColor("#09D334"));
                else
                    tvAnswerYou.setTextColor(Color.parseColor("#FF0000"));
            }

            // Continue mode with hidden old answers and manner mode only open the analysis;
            // otherwise the full answer block is shown without the bottom bar.
            if (mManager.ismContinue() && !mManager.isOldShowAnswer())
            {
                llAnalysis.setVisibility(View.VISIBLE);
            } else {
                if (mManager.ismManner())
                {
                    llAnalysis.setVisibility(View.VISIBLE);
                } else {
                    llTotalAnswer.setVisibility(View.VISIBLE);
                    llAnalysisBottom.setVisibility(View.GONE);
                    llAnalysis.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs on every build, so the note area always starts on "my notes".
        initNoteFragment();
    }

    private void initNoteFragment() {
        // Resetting both references makes switchNoteFragment create and add new instances.
        mNetNoteFragment = null;
        mMyNoteFragment = null;
        //初始化第一个笔记Fragment
        switchNoteFragment(R.id.rb_mynote);
    }


    /**
     * 显示解析
     */
    private void showAnalysis() {
        // Opens the analysis for the current question; called from an option tap, the
        // check-analysis row or the essay details button.
        llAnalysis.setVisibility(View.VISIBLE);
        mData.setIsAnalysis(true);
        tvAnalysis.setRichText(mData.getAnalysis());
        // Types 1–4 are shown as option letters in horizontal rows; anything else is treated as an
        // essay with vertical rows.
        if (question_type == 1 || question_type == 2 || question_type == 3 || question_type == 4) {
            llAnswer.setOrientation(LinearLayout.HORIZONTAL);
            llAnswerYou.setOrientation(LinearLayout.HORIZONTAL);
            llAnswerYou.setVisibility(TextUtils.isEmpty(mData.getU_answer()) ? View.GONE : View.VISIBLE);
            tvAnswerYou.setText(TopicUtil.opt2list(user_answer));
            tvAnswer.setRichText(TopicUtil.opt2list(correct_answer));
            if (tvAnswerYou.getText().toString().equals(TopicUtil.opt2list(correct_answer)))
                tvAnswerYou.setTextColor(Color.parseColor("#09D334"));
            else
                tvAnswerYou.setTextColor(Color.parseColor("#FF0000"));
            // Disabling the option views stops any more taps from changing an answer that has been
            // revealed.
            if (!map.isEmpty()) {
                for (Map.Entry<View, TopicOption> entry : map.entrySet()) {
                    entry.getKey().setEnabled(false);
                }
            }
        } else  //简答题
        {
            llAnswer.setOrientation(LinearLayout.VERTICAL);
            llAnswerYou.setOrientation(LinearLayout.VERTICAL);
            llAnswerYou.setVisibility(TextUtils.isEmpty(mData.getU_answer()) ? View.GONE : View.VISIBLE);
            tvAnswerYou.setText(mData.getU_answer());
            tvAnswer.setRichText(mData.getAnswer());
            if (tvAnswerYou.getText().toString().equals(mData.getAnswer())) {
                tvAnswerYou.setTextColor(Color.parseColor("#09D334"));
            } else {
                tvAnswerYou.setTextColor(Color.parseColor("#FF0000"));
            }
            // Detaching the watcher stops setText from rerunning validation and saveQuestion; it
            // is reattached right after.
            etGrade.removeTextChangedListener(mGradeTextWatcher);
            etGrade.setText(mData.getU_score());
            etGrade.addTextChangedListener(mGradeTextWatcher);
            // The answer box is re-enabled here, and the grade box is locked only in continue mode
            // with hidden old answers.
            etRespondence.setEnabled(true);

            if (mManager.ismContinue() && !mManager.isOldShowAnswer()) {
                etGrade.setEnabled(false);
            }
        }

        mData.setIsAnalysis(true);
        // The bottom bar is shown only in manner mode; the answer block is shown in both cases.
        if (mManager.ismManner())
        {
            llAnalysisBottom.setVisibility(View.VISIBLE);
            llTotalAnswer.setVisibility(View.VISIBLE);
        } else
        {
            llAnalysisBottom.setVisibility(View.GONE);
            llTotalAnswer.setVisibility(View.VISIBLE);
        }
        //显示我的笔记
        switchNoteFragment(R.id.rb_mynote);
    }

    /**
     * 根据是否继续做题初始化选项
     */
    private void initOption() {
        // Continue with old answers shown builds enabled options; continue with them hidden builds
        // locked ones; a fresh attempt builds enabled ones.
        if (mManager.ismContinue()) {
            if (mManager.isOldShowAnswer())
                addOptions(true, true);
            else
                addOptions(true, false);
        } else
            addOptions(false, false);
    }

    /**
     * 列出选项
     *
     * @param isContinue      是否继续做题
     * @param isOldShowAnswer 是否显示旧答案
     */
    private void addOptions(boolean isContinue, boolean isOldShowAnswer) {

        // 判断题没有选项时补充默认的两个选项
        if (question_type == 4 && (mData.getOptions() == null || mData.getOptions().size() == 0)) {
            // Adds two default options with ids "0" and "1" to mData's own option list, so they
            // persist for later builds of the page.
            for (int i = 0; i < 2; i++) {

                ChapterHomeworkResult.Options optionsBean = new ChapterHomeworkResult.Options();
                optionsBean.orderno = i;
                optionsBean.id = String.valueOf(i);
                optionsBean.content = i == 0 ? "A 错误" : "B 正确";
                optionsBean.word_id = mData.getItem_id();
                mData.getOptions().add(optionsBean);
            }

        }

        for (int i = 0; i < mData.getOptions().size(); i++) {

            TopicOption option = new TopicOption();
            // Letters come from TopicUtil.opts by index, so the option count must stay within that
            // array's length.
            option.setId(mData.getOptions().get(i).id);

            //按下标取选项字母
            option.setOpt(TopicUtil.opts[i]);
            // Correct when the option id is one of the comma-separated ids of mData's answer.
            option.setCorrect(id2correct(option.getId()));
            if (option.isCorrect())
                correct_answer.add(option);
            //原先学生选择了那个答案
            if (Arrays.asList(mData.getU_answer().split(",")).contains(option.getId())) {
                option.setSelect(true);
                user_answer.add(option);
            }
            option.setContent(mData.getOptions().get(i).content);
            View view;
            //单选 判断
            if (question_type == 1 || question_type == 4) {
                view = View.inflate(getContext(), R.layout.radio_option, null);
                // Rows alternate background by index parity: even rows use bule2bg, odd rows
                // white.
                if (i % 2 == 0) {
                    view.setBackgroundColor(getResources().getColor(R.color.bule2bg));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                }

                view.findViewById(R.id.iv_option_select).setSelected(option.isSelect());
                // An option is tappable only when old answers are shown or the attempt is fresh,
                // and analysis is not open.
                if ((isOldShowAnswer || !isContinue) && !mData.isAnalysis()) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }
                ((RichText) view.findViewById(R.id.tv_option_content)).setRichText(option.getContent());
            }
            //其余题型
            else {
                view = View.inflate(getContext(), R.layout.multiple_option, null);
                if (i % 2 == 0) {
                    view.setBackgroundColor(getResources().getColor(R.color.bule2bg));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                }
                view.findViewById(R.id.iv_option_select).setSelected(option.isSelect());
                if ((isOldShowAnswer || !isContinue) && !mData.isAnalysis())
                    view.setEnabled(true);
                else
                    view.setEnabled(false);
                ((RichText) view.findViewById(R.id.tv_option_content)).setRichText(option.getContent());
            }
            // The inflated view is the key, which initEvent iterates to attach click listeners.
            map.put(view, option);
            llOption.addView(view);
        }

        // 选项是否已不可作答
        boolean isLocked = (!isOldShowAnswer && isContinue) || mData.isAnalysis();
        boolean isManner = mManager.ismManner();
        // 专属题型接口单独判断是否显示查看解析按钮
        if ("https://api.edu-portal.example/api/Know/getAllItemDedicat".equals(TopicClient.getInstance().getUrl())) {
            isLocked = mData.isAnalysis() || ((!isOldShowAnswer && isContinue) && !ObjectUtil.isNullOrEmpty(mData.getU_answer()));
            isManner = true;

        }

        // 题型2、3在可作答时添加查看解析按钮
        if ((question_type == 2 || question_type == 3) && !isLocked) {
            // Appended after all options so initEvent finds it as the last child of llOption.
            if (isManner) {
                View view = View.inflate(getContext(), R.layout.check_analysis_option, null);
                llOption.addView(view);
            }
        }
    }

    /**
     * 根据选择题中的选项判断正确与否
     * @param s 选择题的ID
     * @return 选择是否正确
     */
    private boolean id2correct(String s) {
        // Exact element match on the split answer: answer "3,7" makes "7" correct but not "37".
        String temp = mData.getAnswer();
        return Arrays.asList(temp.split(",")).contains(s);
    }


    /**
     * Validates the self-entered essay grade, stores it as U_score and rescores through
     * saveQuestion.
     */
    final class GradeTextWatcher implements TextWatcher {
        /**
         * 判断用户输入的成绩
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Full score is parsed on each change; text that is not numeric throws
            // NumberFormatException.
            double score = Double.parseDouble(mData.getScore()); //从后台获得的满分
            if (!TextUtils.isEmpty(s.toString())) {
                //如果用户未作答就评分则移除用户评分的成绩
                if (TextUtils.isEmpty(mData.getU_answer())) {
                    // Deleting here re-enters this watcher with empty text, which resets U_score
                    // to "0" before the outer call reaches saveQuestion.
                    s.delete(0, s.length());
                } else {
                    //否则将U_score设置为用户输入的分数
                    double input = Double.parseDouble(s.toString());
                    // With full score 10, "10" is accepted and "10.5" is rejected; accepted values
                    // are stored through String.valueOf, so "7" becomes "7.0".
                    if (input >= 0 && input <= score) {
                        mData.setU_score(String.valueOf(input));
                    } else {
                        s.delete(0, s.length());
                        AppToast.showToast("您的评分超过了界定值，请重新输入！");
                    }
                }
            } else {
                mData.setU_score("0");
            }
            // Runs for every edit, including cleared or rejected input, so correctness follows the
            // current grade text.
            saveQuestion();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Bridge persists this fragment's state outside the Bundle, matching the restore call in
        // onCreateView.
        Bridge.saveInstanceState(this, outState);
    }
}
