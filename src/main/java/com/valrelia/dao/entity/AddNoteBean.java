/*
 * Gson target for a save-note response: msg to display and the saved NoteBean in data.
 */
package com.valrelia.dao.entity;

/**
 * 保存笔记的结果：提示与保存后的笔记
 */
public class AddNoteBean {
    private String msg;
    private NoteBean data;

    public String getMsg() {
        return msg;
    }

    public NoteBean getData() {
        return data;
    }
}
