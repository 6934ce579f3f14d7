package com.valrelia.topic.model;

/**
 * 做题页事件：isjumpPos 为 true 时跳到第 sheet 题（从 0 起，isResetAdapter 时先重建页面），否则翻到下一题
 */
public class TopicEvent {
    public boolean isjumpPos;
    public boolean isResetAdapter;
    public int sheet;
}
