/*
 * Loads the subjects under the stored exam id from the server and lists them. Picking one saves
 * its name and id as preferences and closes the dialog. The adapter and the click handling are
 * attached only when the request succeeds, so until then the list stays empty, and an error shows
 * only as a toast.
 */
package com.valrelia.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrelia.R;
import com.valrelia.adapter.SelectSubjectAdapter;
import com.valrelia.dao.entity.SubjectsBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.SharedPrefUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择当前考试下的科目（type 1 为课程科目，其余为题库科目），选中的科目存为当前科目
 */
public class SelectSubjectDialog extends Dialog {

    public SelectSubjectDialog(Context context, int type) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_subject);
        final ListView lvSubjects = (ListView) findViewById(R.id.lv_subjects);
        Map<String, Object> map = new HashMap<>();
        // If the exam id was never stored, getString returns its empty default, and that empty
        // value is sent as pid.
        map.put("pid", SharedPrefUtil.getInstance().getString("com.xinxuejytesttcategoriesid"));
        // Any type other than 1 asks for question subjects; for example, both 0 and 2 send
        // "question".
        map.put("type", type == 1 ? "course" : "question");
        // The response is bound to Subjects, and onSuccess reads its data list directly.
        HttpClient.getInstance().post(context, "https://api.edu-app.example/api/exam", map, new BaseCallback<Subjects>(Subjects.class) {
            @Override
            public void onSuccess(final Subjects subjects) {
                lvSubjects.setAdapter(new SelectSubjectAdapter(getContext(), subjects.data));
                lvSubjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Name and id are saved under separate keys in two apply calls rather than
                        // in one edit. The position indexes the same data list the adapter was
                        // built from.
                        SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategoriesT", subjects.data.get(position).getName());
                        SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategoriesidT", subjects.data.get(position).getId());
                        dismiss();
                    }
                });
            }

            @Override
            public void onError(String message) {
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

    /** /api/exam 带 pid 时的科目列表 */
    static class Subjects {
        /**
         * Subject list from the response, read in onSuccess for both the adapter and the item
         * clicks.
         */
        List<SubjectsBean> data;
    }
}
