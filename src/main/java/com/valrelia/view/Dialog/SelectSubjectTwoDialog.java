/*
 * Shows the subjects of one exam in a three-column grid. The grid starts empty and is filled when
 * the request returns. Item taps are passed to the listener set with setOnSubjectClick, giving
 * only the position, so callers match it against their own list.
 */
package com.valrelia.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.adapter.TestCategoriesDialogAdapter;
import com.valrelia.entity.TestCategriesEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全部科目：列出考试 examId 下的科目，与调用方的 Tab 同一请求、同一顺序，点第 position 个回调 onClick
 * type：1 课程，2 题库，3 图书，4 文库（按题库的科目）
 */
public class SelectSubjectTwoDialog extends Dialog {
    /**
     * Indexed by type: 1 is course, 2 is question, 3 is book and 4 is also question. Slot 0 is not
     * a listed type, and a type outside 0 to 4 throws ArrayIndexOutOfBoundsException when the
     * request is built.
     */
    private static final String[] TYPES = {"", "course", "question", "book", "question"};
    private DialongClick subjectClick;

    public SelectSubjectTwoDialog(Context context, int type, String examId, String examName) {
        super(context, R.style.SelectPhotoDialogTheme);
        setContentView(R.layout.dialog_select_subject_two);
        ((TextView) findViewById(R.id.tv_exam_name)).setText(examName);
        RecyclerView rvSubject = (RecyclerView) findViewById(R.id.rv_subject);
        rvSubject.setLayoutManager(new GridLayoutManager(context, 3));
        // Starts with an empty list so the grid can be attached before any data arrives.
        final TestCategoriesDialogAdapter adapter = new TestCategoriesDialogAdapter(context, R.layout.select_subject_two_iten, new ArrayList<TestCategriesEntity.DataBean>());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // subjectClick is not checked for null, so setOnSubjectClick has to be called
                // before the user can tap a subject.
                subjectClick.onClick(view, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvSubject.setAdapter(adapter);
        Map<String, Object> params = new HashMap<>();
        params.put("pid", examId);
        params.put("type", TYPES[type]);
        HttpClient.getInstance().post(context, "https://api.edu-platform.example/api/exam", params, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
            @Override
            public void onSuccess(TestCategriesEntity result) {
                // replaceAll puts in the loaded subjects, and the position passed to the listener
                // refers to this order.
                adapter.replaceAll(result.getData());
            }

            @Override
            public void onError(String message) {
                // On failure the grid stays empty and only the toast is shown.
                AppToast.showToast(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Can be called after construction, because the listener is read only when an item is tapped.
     */
    public void setOnSubjectClick(DialongClick subjectClick) {
        this.subjectClick = subjectClick;
    }

    public interface DialongClick {
        void onClick(View view, int position);
    }
}
