package com.valrelia.topic.model;

import java.io.Serializable;

/**
 * 一道题目：服务器字段与本地作答状态
 */
public class ChapterHomeworkResult implements Serializable {
}
