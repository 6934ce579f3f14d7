/*
 * Static helpers and shared static state for answering questions. The mode flag and counters are
 * plain static fields shared by every caller. Two helpers work on TopicClient's current question
 * list: finding where to resume and clearing answers. The others work on option lists: joining ids
 * or letters in letter order and grading a selection against the correct set. changeFontSize walks
 * a view tree and rescales its text.
 */
package com.valrelia.topic;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrelia.topic.model.ChapterHomeworkResult;
import com.valrelia.topic.model.TopicOption;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.utlis.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 做题的公共状态与工具
 */
public class TopicUtil {
    /** 0 答题模式，1 背题模式 */
    public static int state = 0;
    /** 本次答对、答错的题数 */
    public static int correctCount = 0;
    public static int wrongCount = 0;
    /**
     * Option letters by position, twelve in all.
     */
    public static String[] opts = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};

    /** 按保存的字体比例（topic_provious_size → topic_current_size）缩放 view 中的文字 */
    public static void changeFontSize(View view) {
        // Both scales default to 1, so when nothing is saved the ratio is 1 and text sizes stay
        // unchanged.
        changeFontSize(view, SharedPrefUtil.getInstance().getFloat("topic_provious_size", 1f),
                SharedPrefUtil.getInstance().getFloat("topic_current_size", 1f));
    }

    public static void changeFontSize(View view, float from, float to) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Removes the old scale and applies the new one: 30px text going from 1.0 to 1.2
            // becomes 36px. Working in px matches getTextSize, which returns pixels.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() / from * to);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recursion reaches nested groups. Views that are neither TextView nor ViewGroup
                // are left untouched.
                changeFontSize(((ViewGroup) view).getChildAt(i), from, to);
            }
        }
    }

    /** 继续做题：返回第一道上次没做的题的位置（都做过时为 0） */
    public static int firstUnansweredPosition() {
        List<ChapterHomeworkResult> topics = TopicClient.getInstance().getTopic();
        for (int i = 0; i < topics.size(); i++) {
            // A null or empty last answer counts as unanswered. For answered, answered, blank, the
            // result is 2.
            if (TextUtils.isEmpty(topics.get(i).getLast_answer())) {
                return i;
            }
        }
        // Also returned when the list is empty.
        return 0;
    }

    /** 重做：清掉所有题目的作答 */
    public static void clearAnswers() {
        for (ChapterHomeworkResult topic : TopicClient.getInstance().getTopic()) {
            topic.setU_answer("");
            topic.setU_status(false);
            topic.setU_score("0");
            topic.setCorrect(false);
            topic.setIsAnalysis(false);
            topic.setLast_answer("");
        }
    }

    /** 所选选项的 id，按选项顺序以逗号连接 */
    public static String id2list(List<TopicOption> options) {
        List<String> ids = new ArrayList<>();
        // Sorts a copy, so the caller's list keeps its order. Selected D then A gives "idA,idD".
        for (TopicOption option : sorted(options)) {
            ids.add(option.getId());
        }
        // An empty selection gives "".
        return TextUtils.join(",", ids);
    }

    /** 选项字母，按顺序，如 "ABD" */
    public static String opt2list(List<TopicOption> options) {
        StringBuilder letters = new StringBuilder();
        for (TopicOption option : sorted(options)) {
            letters.append(option.getOpt());
        }
        return letters.toString();
    }

    /** 1 全对，0 少选（只选了正确选项中的一部分），-1 错 */
    public static int contrast(List<TopicOption> correct, List<TopicOption> user) {
        // containsAll uses equals, which TopicOption does not override, so the user and correct
        // lists must hold the same option instances. With correct {A,C}: user {A} gives 0, {A,B}
        // gives -1, {} gives -1, and {A,C} gives 1.
        if (user.isEmpty() || !correct.containsAll(user)) {
            return -1;
        }
        return user.containsAll(correct) ? 1 : 0;
    }

    private static List<TopicOption> sorted(List<TopicOption> options) {
        List<TopicOption> list = new ArrayList<>(options);
        // Orders options by their letter string, so every option's opt must be non-null.
        Collections.sort(list, (a, b) -> a.getOpt().compareTo(b.getOpt()));
        return list;
    }
}
