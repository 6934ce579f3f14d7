/*
 * Lists the given subjects in a title-less dialog. Tapping a row stores that subject's id and name
 * in the shared TopicClient singleton, opens NewProductDetailActivity and closes the dialog. The
 * activity is passed only a boolean, so the chosen subject reaches it only through TopicClient.
 */
package com.valrelia.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrelia.R;
import com.valrelia.adapter.TKSelectSubjectAdapter;
import com.valrelia.dao.entity.SubjectsBean;
import com.valrelia.moudule.problem.NewProductDetailActivity;
import com.valrelia.topic.presenter.TopicClient;

import java.util.List;

/**
 * 题库产品有多个科目时选择科目：选中的科目存入 TopicClient，再进入题库详情
 */
public class TKSelectSubjectDialog extends Dialog {

    public TKSelectSubjectDialog(final Context context, final List<SubjectsBean> subjects) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_subject);
        ListView lvSubjects = (ListView) findViewById(R.id.lv_subjects);
        lvSubjects.setAdapter(new TKSelectSubjectAdapter(context, subjects));
        lvSubjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so the tapped row and
                // the stored subject match.
                TopicClient.getInstance().setmSubjectId(subjects.get(position).getId());
                TopicClient.getInstance().setmSubjectName(subjects.get(position).getName());
                NewProductDetailActivity.startAction(context, true);
                dismiss();
            }
        });
    }
}
