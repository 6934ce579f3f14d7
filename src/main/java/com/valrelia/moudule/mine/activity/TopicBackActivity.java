/*
 * Feedback form for one question. startAction passes a ChapterHomeworkResult under the "data" key,
 * and initIntent reads it back. The user picks one of five category buttons, which sets type to a
 * value from 1 to 5, and forType marks only the matching button as selected. On confirm, non-empty
 * text is posted together with the question's ids and type; success shows a toast and closes the
 * screen, and failure shows the error text.
 */
package com.valrelia.moudule.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.CommonBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.topic.model.ChapterHomeworkResult;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题目反馈
 */
public class TopicBackActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar nbAgre;
    private EditText etContent;
    private TextView tvSure;
    /**
     * Category buttons. Their order in types decides which type value each one stands for.
     */
    private TextView rbTypos, rbAnswer, rbComposing, rbImg, rbRests;
    private ChapterHomeworkResult data;
    /**
     * Holds the buttons in type order: index i belongs to type i + 1.
     */
    private List<View> types = new ArrayList<>();
    /**
     * Selected category, from 1 to 5. It starts at 1, so rbTypos is selected first.
     */
    private int type = 1;

    public static void startAction(ChapterHomeworkResult data, Context mContext) {
        Intent intent = new Intent(mContext, TopicBackActivity.class);
        // Stored as a Serializable extra; initIntent casts it back with getSerializableExtra.
        intent.putExtra("data", data);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initEvent dereferences the views assigned in initView, so those fields must already be
        // set when it runs.
        initEvent();
    }

    private void initEvent() {

        nbAgre.setOnBackListen(new NavigationBar.OnBackListen() {
            @Override
            public void back() {
                finish();
            }
        });
        rbTypos.setOnClickListener(this);
        rbAnswer.setOnClickListener(this);
        rbComposing.setOnClickListener(this);
        rbImg.setOnClickListener(this);
        rbRests.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        initIntent();
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        rbTypos = (TextView) findViewById(R.id.rb_typos);
        rbAnswer = (TextView) findViewById(R.id.rb_answer);
        rbComposing = (TextView) findViewById(R.id.rb_composing);
        rbImg = (TextView) findViewById(R.id.rb_img);
        rbRests = (TextView) findViewById(R.id.rb_rests);
        etContent = (EditText) findViewById(R.id.et_content);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        // This adding order gives rbTypos type 1, rbAnswer 2, rbComposing 3, rbImg 4 and rbRests
        // 5.
        types.add(rbTypos);
        types.add(rbAnswer);
        types.add(rbComposing);
        types.add(rbImg);
        types.add(rbRests);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Changes only the button background, by whether the trimmed text is empty. The
                // submit check in onClick is separate and does not trim.
                if (etContent.getText().toString().trim().length() != 0)
                    tvSure.setBackground(getResources().getDrawable(R.drawable.login_bt_shap11));
                else
                    tvSure.setBackground(getResources().getDrawable(R.drawable.login_bt_shap1));
            }
        });
        // Applies the default selection, type 1.
        forType();
    }

    /**
     * Selects only the view at index type - 1 and clears the rest. For example, type 3 selects
     * rbComposing.
     */
    private void forType() {
        for (int i = 0; i < types.size(); i++) {
            if (type - 1 == i)
                types.get(i).setSelected(true);
            else
                types.get(i).setSelected(false);
        }
    }

    private void initIntent() {
        data = (ChapterHomeworkResult) getIntent().getSerializableExtra("data");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_back;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_answer:
                type = 2;
                forType();
                break;
            case R.id.rb_composing:
                type = 3;
                forType();
                break;
            case R.id.rb_img:
                type = 4;
                forType();
                break;
            case R.id.rb_rests:
                type = 5;
                forType();
                break;
            case R.id.rb_typos:
                type = 1;
                forType();
                break;
            case R.id.tv_sure:
                // isEmpty fails only on zero-length text, so text that is only spaces still
                // reaches submit.
                if (TextUtils.isEmpty(etContent.getText())) {
                    AppToast.showToast("请输入问题描述！");
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * 提交反馈：token、itemId、pid、type（1~5 对应 rbTypos、rbAnswer、rbComposing、rbImg、rbRests）、反馈内容
     */
    private void submit() {
        // The type value goes in as an Integer, and the other values as the getters return them.
        Map map = new HashMap();
        map.put("token", App.getToken());
        // data comes from the intent extra read in initIntent.
        map.put("itemId", data.getItem_id());
        map.put("pid", data.getPid());
        map.put("type", type);
        map.put("content", etContent.getText().toString());
        HttpClient.getInstance().post(mContext, "https://api.learning-app.example/api/Items/itemsFeedBack", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean data) {
                AppToast.showToast("提交成功");
                // Closes the form only after a successful post; on error the typed text stays for
                // another try.
                finish();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(String error) {
                // Shows the error string as BaseCallback delivers it.
                AppToast.showToast(error);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
        });
    }
}
