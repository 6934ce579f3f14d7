/*
 * One question as parsed from the server, plus the local state of the current attempt. The server
 * fields cover type, text, options, correct answer, scores, favourite flag, last answer and notes.
 * The u_ and flag fields track this attempt. The getters for u_answer and u_score substitute ""
 * and "0" for missing values, so toJson never emits a null answer or score. The class is
 * Serializable so it can travel in Intent extras, as NetNoteActivity does.
 */
package com.valrelia.topic.model;

import com.google.gson.Gson;
import com.valrelia.dao.entity.NoteBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一道题目：服务器字段与本地作答状态
 */
public class ChapterHomeworkResult implements Serializable {
    private String item_id;
    private int pid;
    private int type;//1单选 2多选 3不定项 4判断 5问答
    private int main_type;//6共享题干 7共享答案
    private String title;
    private String main_title;
    private String type_name;
    private String analysis;
    /**
     * For choice questions this holds the correct option ids; for question-and-answer questions it
     * is the reference answer.
     */
    private String answer;//正确选项的id，问答题为参考答案
    private String score;
    private String min;//少选得分
    /**
     * Starts as an empty list, and getOptions also replaces a null left by parsing.
     */
    private List<Options> options = new ArrayList<>();
    private String is_favorites;
    private String last_answer;
    private String user_score;
    private int is_right;
    private NoteBean mynote;
    /**
     * No null guard on the getter, so callers must handle a missing list.
     */
    private List<NoteBean> netnote;

    // 本次作答
    private String u_answer = "";
    private boolean u_status;
    /**
     * Scores are kept as strings, defaulting to "0".
     */
    private String u_score = "0";
    private boolean correct;
    private boolean isAnalysis;
    private boolean isreadHis;
    /** 在题目列表中的位置（答题卡用） */
    public int index;

    /**
     * A raw server option. Its id is what answer refers to.
     */
    public static class Options implements Serializable {
        public int orderno;
        public String id;
        public String content;
        public String word_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public int getPid() {
        return pid;
    }

    public int getType() {
        return type;
    }

    public int getMain_type() {
        return main_type;
    }

    public String getTitle() {
        return title;
    }

    public String getMain_title() {
        return main_title;
    }

    public String getType_name() {
        return type_name;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getAnswer() {
        return answer;
    }

    public String getScore() {
        return score;
    }

    public String getMin() {
        return min;
    }

    public List<Options> getOptions() {
        // A null list is replaced with an empty one, so callers can iterate without checking.
        if (options == null) {
            options = new ArrayList<>();
        }
        return options;
    }

    public String getIs_favorites() {
        return is_favorites;
    }

    public void setIs_favorites(String is_favorites) {
        this.is_favorites = is_favorites;
    }

    public String getLast_answer() {
        return last_answer;
    }

    public void setLast_answer(String last_answer) {
        this.last_answer = last_answer;
    }

    public String getUser_score() {
        return user_score;
    }

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public NoteBean getMynote() {
        return mynote;
    }

    public void setMynote(NoteBean mynote) {
        this.mynote = mynote;
    }

    public List<NoteBean> getNetnote() {
        return netnote;
    }

    /** 未作答为 "" */
    public String getU_answer() {
        return u_answer == null ? "" : u_answer;
    }

    public void setU_answer(String u_answer) {
        this.u_answer = u_answer;
    }

    public boolean isU_status() {
        return u_status;
    }

    public void setU_status(boolean u_status) {
        this.u_status = u_status;
    }

    public String getU_score() {
        // Null or empty both read as "0"; for example, after setU_score("") this returns "0".
        return u_score == null || u_score.isEmpty() ? "0" : u_score;
    }

    public void setU_score(String u_score) {
        this.u_score = u_score;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isAnalysis() {
        return isAnalysis;
    }

    public void setIsAnalysis(boolean isAnalysis) {
        this.isAnalysis = isAnalysis;
    }

    public boolean isreadHis() {
        return isreadHis;
    }

    public void setIsreadHis(boolean isreadHis) {
        this.isreadHis = isreadHis;
    }

    /** 试卷交卷的一条作答：题号、答案、得分 */
    public String toJson() {
        // Builds a JSON object with the keys itemId, userAnswer and score, using the null-safe
        // getters for the last two.
        Map<String, Object> answer = new HashMap<>();
        answer.put("itemId", item_id);
        answer.put("userAnswer", getU_answer());
        answer.put("score", getU_score());
        return new Gson().toJson(answer);
    }

    /** 章节练习保存的一条作答，同试卷 */
    public String toJson1() {
        // Delegates to toJson, so the chapter-practice record has the same shape as the exam one.
        return toJson();
    }

    /** 错题重做的一条作答，同试卷 */
    public String toJson2() {
        // Also delegates to toJson; all three variants produce identical output.
        return toJson();
    }
}
