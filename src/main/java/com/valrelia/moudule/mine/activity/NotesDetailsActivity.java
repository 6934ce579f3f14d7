/*
 * Shows a note passed in through Intent extras (title, content, time) and lets the user switch
 * into edit mode and save the changes. One button, im_bj, does both jobs: in read mode it enables
 * editing, and in edit mode it validates the text and calls editNote. The visibility of the pencil
 * icon mIvEt serves as the mode flag that setEditable sets and onClick reads. The "index" extra
 * picks one of two save requests. A successful save returns the screen to read-only, and an error
 * leaves it editable so the user can try again.
 */
package com.valrelia.moudule.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.dao.entity.AddNoteBean;
import com.valrelia.entity.GeneralEntiy;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class NotesDetailsActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;
    private RelativeLayout imBj;
    /**
     * Read from the "index" extra in initView, defaulting to 0. A value of 0 makes editNote post
     * to note/edit, and any other value posts to Items/saveNote.
     */
    private int index=0;
    private NavigationBar nbAgre;
    private TextView mTvEt;
    private ImageView mIvEt;
    private TextView mTvTime;
    private TextView etTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_notes_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        index=getIntent().getIntExtra("index",0);
        mTvEt = (TextView)findViewById(R.id.tv_et);
        mIvEt=(ImageView) findViewById(R.id.iv_et);
        mTvTime=(TextView) findViewById(R.id.tv_time);
        nbAgre=(NavigationBar)findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        imBj=(RelativeLayout)findViewById(R.id.im_bj);
        imBj.setOnClickListener(this);
        etTitle=(TextView)findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        // Joining with "" turns a missing extra into the text "null" instead of null. The check in
        // onClick builds the same strings, so an untouched field still compares equal to its
        // extra.
        etTitle.setText(""+getIntent().getStringExtra("title"));
        etContent.setText(""+getIntent().getStringExtra("content"));
        mTvTime.setText(""+getIntent().getStringExtra("time"));
        // The screen opens read-only, with the pencil icon shown and the content field disabled
        // until the button is tapped.
        setEditable(false);
    }
    /**
     * Only the content field is enabled or disabled here; the title view is left as it is. mIvEt's
     * visibility must stay in step with the enabled state, because onClick reads it to tell which
     * mode the screen is in.
     */
    public void setEditable(boolean isEnabled){
        etContent.setEnabled(isEnabled);
        if(isEnabled){
            mTvEt.setVisibility(View.VISIBLE);
            mIvEt.setVisibility(View.GONE);
        }else{
            mTvEt.setVisibility(View.GONE);
            mIvEt.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts a progress dialog that only the onFinished callbacks stop, then posts the current
     * text. Both branches send the user token and the note id taken from the "id" extra.
     */
    public void editNote(){
        ProgressDialogUtil.getInstance().startLoad(this,"正在保存");
        Map<String,Object> map=new HashMap<>();
        if(index==0){
            map.put("id",""+getIntent().getStringExtra("id"));
            map.put("token", App.getToken());
            map.put("title", ""+etTitle.getText().toString());
            map.put("content",""+etContent.getText().toString());
            HttpClient.getInstance().post(this, "https://api.edu-app.example/api/note/edit", map, new BaseCallback<GeneralEntiy>(GeneralEntiy.class) {
                @Override
                public void onSuccess(GeneralEntiy entity) {
                    AppToast.showToast(entity.getMsg());
                    setEditable(false);
                }

                @Override
                public void onError(String msg) {
                    AppToast.showToast(msg);
                    setEditable(true);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    ProgressDialogUtil.getInstance().stopLoad();
                }
            });
        }else {
            // This request sends no title, so only the content is saved on this path, and status
            // is always "0".
            map.put("itemId", "" + getIntent().getStringExtra("itemId"));
            map.put("token", App.getToken());
            map.put("status", "0");
            map.put("content", "" + etContent.getText().toString());
            map.put("noteId", "" + getIntent().getStringExtra("id"));
            HttpClient.getInstance().post(mContext, "https://api.edu-app.example/api/Items/saveNote", map, new BaseCallback<AddNoteBean>(AddNoteBean.class) {
                @Override
                public void onSuccess(AddNoteBean entity) {
                    AppToast.showToast(entity.getMsg());
                    setEditable(false);

                }

                @Override
                public void onError(String msg) {
                    AppToast.showToast(msg);
                    setEditable(true);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    ProgressDialogUtil.getInstance().stopLoad();
                }
            });
        }
    }

    /**
     * Only clicks on im_bj are handled. In read mode the click switches to editing; in edit mode
     * it checks the text and then saves.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.im_bj){
            if(mIvEt.getVisibility()==View.VISIBLE){
                setEditable(true);
            }else{
                // The save is refused only when the title and the content are both empty; a single
                // empty field is let through.
                if (TextUtils.isEmpty(etTitle.getText().toString())&& TextUtils.isEmpty(etContent.getText().toString())) {
                    AppToast.showToast("标题和笔记不能为空");
                    return;
                }
                // The text is compared with the original Intent extras, not with the last saved
                // text. If both fields still match those extras, no request is sent.
                if(etTitle.getText().toString().equals(""+getIntent().getStringExtra("title"))&&etContent.getText().toString().equals(""+getIntent().getStringExtra("content"))){
                    AppToast.showToast("请修改内容或标题");
                }else {
                    editNote();
                }
            }
        }
    }
}
