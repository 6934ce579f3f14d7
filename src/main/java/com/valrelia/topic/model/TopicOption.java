/*
 * Mutable option model used while answering: id, display letter, content, plus flags for correct
 * answer and selected. It has no equals override, so TopicUtil.contrast matches options by
 * instance, and TopicUtil sorts options by opt.
 */
package com.valrelia.topic.model;

/**
 * 一个选项：id、字母、内容，是否正确答案、是否被选
 */
public class TopicOption {
    private String id;
    private String opt;
    private String content;
    private boolean correct;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
