/*
 * Collects note text for a lesson and posts it to the note endpoint with the user's token, lesson
 * id and title. setData must run before a submit, because submit sends the lessonId and title it
 * stores; until then both are null. show(gravity) sizes and places the window before showing it.
 * Success toasts a fixed message and closes; failure toasts the server's message and keeps the
 * typed text.
 */
package com.valrelia.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.entity.CommonBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放页写课程笔记：标题为班级名，提交后保存为该课时的笔记
 */
public class WriteNotesDialog extends Dialog {
    private final TextView tvTitle;
    private final EditText etContent;
    /**
     * Set only by setData and sent unchanged by submit.
     */
    private String lessonId;
    private String title;

    public WriteNotesDialog(Context context) {
        super(context, R.style.SelectPhotoDialogTheme);
        setContentView(R.layout.dialog_write_notes);
        tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 铺满宽度，停在 gravity 给出的位置
     */
    public void show(int gravity) {
        // Applied on every show(int) call, before show() makes the window visible.
        getWindow().setGravity(gravity);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    public void setData(String lessonId, String title) {
        this.lessonId = lessonId;
        this.title = title;
        // The title is both displayed and kept for the request, so the shown and sent titles
        // agree.
        tvTitle.setText(title);
    }

    private void submit() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("lessonId", lessonId);
        map.put("title", title);
        // Read at submit time; an empty field is sent as an empty string.
        map.put("content", etContent.getText().toString());
        HttpClient.getInstance().post(getContext(), "https://api.app.example/api/note/add", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean bean) {
                AppToast.showToast("笔记已保存");
                // The EditText is not cleared, so showing this same instance again shows the saved
                // text.
                dismiss();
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
}
