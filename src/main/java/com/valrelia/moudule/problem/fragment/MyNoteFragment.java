/*
 * Lets the user write or edit their own note for one homework item and save it to the server with
 * a visibility choice. The item arrives as a serialized ChapterHomeworkResult in the arguments.
 * init binds the views and calls refreshUi, which fills the editor from the item's existing note
 * and labels the button for submit or edit. The two check boxes act as one exclusive choice, and
 * the submit button's color tracks whether the editor has text. A successful save writes the
 * returned note back into the item and refreshes the UI, so the next save counts as an edit.
 */
package com.valrelia.moudule.problem.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.dao.entity.AddNoteBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.topic.model.ChapterHomeworkResult;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.ObjectUtil;
import com.valrelia.utlis.ProgressDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class MyNoteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The item passed in through getInstance. Whether its note field is set decides between create
     * and edit mode.
     */
    private ChapterHomeworkResult mData;
    CheckBox mCheckBox01;
    CheckBox mCheckBox02;
    TextView tv_submit;
    EditText et_input_content;
    /**
     * Set to 0 by the first check box and to 1 by the second.
     */
    int Flag_Private = 0;

    @Override
    protected void init() {

        mData = (ChapterHomeworkResult) getArguments().getSerializable("data");

        mCheckBox01 = (CheckBox) rootView.findViewById(R.id.mCheckBox_01);
        mCheckBox02 = (CheckBox) rootView.findViewById(R.id.mCheckBox_02);

        mCheckBox01.setOnClickListener(this);
        mCheckBox02.setOnClickListener(this);

        tv_submit = rootView.findViewById(R.id.btn_publish);
        tv_submit.setOnClickListener(this);
        et_input_content = rootView.findViewById(R.id.et_content);
        et_input_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The color is only a hint that there is text. The click handler does its own
                // checks on the trimmed content.
                if (s.toString().length() > 0) {
                    tv_submit.setTextColor(getResources().getColor(R.color.oragren));
                } else {
                    tv_submit.setTextColor(getResources().getColor(R.color.grayfont));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs after the TextWatcher is attached, so setting the editor text here also updates the
        // button color.
        refreshUi();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_my_notes;
    }

    String content;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_publish:

                content = et_input_content.getText().toString().trim();
                // With no saved note, an empty trimmed input is rejected. With a saved note, input
                // equal to the saved content is rejected. A save is only sent when there is
                // something new.
                if (ObjectUtil.isNullOrEmpty(mData.getMynote())) {
                    if (TextUtils.isEmpty(content)) {
                        AppToast.showToast("请输入笔记");
                    } else {
                        saveNote();
                    }
                } else {
                    if (TextUtils.equals(content, mData.getMynote().getContent())) {
                        AppToast.showToast("请修改笔记");
                    } else {
                        saveNote();
                    }
                }
                break;
            case R.id.mCheckBox_01:
                Flag_Private = 0;
                // The two boxes are kept exclusive by hand: clicking one checks it and unchecks
                // the other, so after any click exactly one is checked.
                mCheckBox01.setChecked(true);
                mCheckBox02.setChecked(false);
                break;
            case R.id.mCheckBox_02:
                Flag_Private = 1;
                mCheckBox01.setChecked(false);
                mCheckBox02.setChecked(true);
                break;
            default:
                break;
        }

    }

    private void saveNote() {
        // The progress dialog is closed in onFinished.
        ProgressDialogUtil.getInstance().startLoad(getActivity(), "正在提交");
        Map<String, Object> map = new HashMap<>();
        map.put("itemId", mData.getItem_id());
        map.put("token", App.getToken());
        // If the first box is checked the status sent is "2", otherwise "0". The success toast
        // later tests the returned note's status for "2".
        map.put("status", mCheckBox01.isChecked() ? "2" : "0");
        map.put("content", et_input_content.getText().toString().trim());
        // An empty noteId asks the server for a new note, while an existing note's id makes this
        // an update of that note.
        map.put("noteId", ObjectUtil.isNullOrEmpty(mData.getMynote()) ? "" : mData.getMynote().getNote_id());
        HttpClient.getInstance().post(getContext(), "https://api.edu-app.example/api/Items/saveNote", map, new BaseCallback<AddNoteBean>(AddNoteBean.class) {
            @Override
            public void onError(String ex) {
                AppToast.showToast(ex);
            }

            @Override
            public void onSuccess(AddNoteBean result) {
                if (result.getData().getStatus().equals("2")) {
                    AppToast.showToast("发布成功,等待审核");
                } else {
                    AppToast.showToast("发布成功!");

                }
                // Storing the returned note switches the fragment to edit mode. refreshUi shows
                // its content and relabels the button, and the next click compares the input
                // against it.
                mData.setMynote(result.getData());
                refreshUi();

            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.getInstance().stopLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }


        });


    }

    private void refreshUi() {
        // With no saved note, the editor is cleared and the button gets the submit label. With a
        // saved note, the editor is filled with its content and the button gets the edit label.
        if (!ObjectUtil.isNullOrEmpty(mData.getMynote())) {
            et_input_content.setText(mData.getMynote().getContent());
            tv_submit.setText("修改");
        } else {
            et_input_content.setText("");
            tv_submit.setText("提交");
        }
    }

    /**
     * Factory. init reads the item back from the "data" key, so the fragment depends on these
     * arguments.
     */
    public static Fragment getInstance(ChapterHomeworkResult mData) {

        MyNoteFragment myNoteFragment = new MyNoteFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mData);
        myNoteFragment.setArguments(bundle);
        return myNoteFragment;

    }
}
