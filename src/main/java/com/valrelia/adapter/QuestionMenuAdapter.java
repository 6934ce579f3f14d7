/*
 * Adapter for chapter practice results whose convert binds nothing, so each row shows its layout
 * as inflated.
 */
package com.valrelia.adapter;

import android.content.Context;

import com.valrelia.entity.ChapterPracticeResult;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class QuestionMenuAdapter extends BaseCommonAdapter<ChapterPracticeResult> {
    public QuestionMenuAdapter(Context context, int layoutId, List<ChapterPracticeResult> datas) {
        super(context, layoutId, datas);
    }

    /**
     * No view is set per position, so recycled rows keep whatever state they already had.
     */
    @Override
    protected void convert(ViewHolder holder, ChapterPracticeResult chapterPracticeResult, int position) {
    }
}
