/*
 * Lets the user choose an exam in a spinner and shows that exam's subjects as tabs over a
 * `ViewPager`. `init` reads the intent extras, wires the listeners and calls `initExam`, which
 * loads every exam into the spinner and preselects the one from the intent. Choosing an exam saves
 * its name and id to shared preferences and calls `initExamT`, which posts that saved id as `pid`
 * and passes the returned subjects to `show`. `show` builds the pager and the tabs. Selecting a
 * tab saves the subject id, and the subject dialog selects a tab by its index.
 */
package com.valrelia.moudule.mfkc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.open.utils.Global;
import com.valrelia.R;
import com.valrelia.adapter.AllPackageAdper;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.TestCategriesEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.learning.activity.SearchActivity;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.AbnormalView;
import com.valrelia.view.Dialog.SelectSubjectTwoDialog;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkAllActivityT extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {

    private LinearLayout LlBack;
    private ImageButton IbSearch;
    private Spinner llExam;
    private LinearLayout LlAllSubject;
    private TabLayout tvTwo_exam;
    private ViewPager pager;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * This list is replaced by the server's exam list, and spinner position i maps to element i.
     */
    private List<TestCategriesEntity.DataBean> data = new ArrayList<>();
    /**
     * `mTestClassId` starts as the intent's exam id and becomes the selected exam's id;
     * `mTestClassSecondId` is the id of the subject on the selected tab.
     */
    private String mTestClassId, mTestClassSecondId, mTestClassName;
    /**
     * Left raw and empty until `show` puts the subject list here; the tab listener casts each
     * element to `DataBean`.
     */
    private List mDatas;
    private String tcname, tcid;
    String mTestClass = "一建工程师";
    private String type = "generalpackage";
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tcname = SharedPrefUtil.getInstance().getString("com.xinxuejyoldetesttcategories", "");
        tcid = SharedPrefUtil.getInstance().getString("com.xinxuejyolde_testtcategoriesid", "");
        init();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_network_moret;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void OnClickListener(View view) {

    }

    protected void init() {
        mTestClassId = getIntent().getStringExtra("examId");
        mTestClassName = getIntent().getStringExtra("examName");
        tvTwo_exam = findViewById(R.id.tvTwo_exam);
        pager = findViewById(R.id.pager);
        LlBack = findViewById(R.id.iv_back);
        LlBack.setOnClickListener(this);
        IbSearch = findViewById(R.id.ib_search);
        IbSearch.setOnClickListener(this);
        llExam = findViewById(R.id.ll_exam);
        LlAllSubject = findViewById(R.id.ll_all_subject);
        LlAllSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });
        // `type` is fixed at "generalpackage", so this always runs and gives `mDatas` an empty
        // list before any subjects arrive.
        if ("generalpackage".equals(type)) {
            mDatas = new ArrayList<Object>();
        }
        llExam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // `position` indexes `data`, which `initExam` replaces before it sets the adapter,
                // so the spinner rows and `data` stay aligned.
                mTestClassId = data.get(position).getId();
                mTestClass = data.get(position).getName();
                // The id must be stored before initExamT, which reads the parent id from this
                // preference key rather than from mTestClassId.
                SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategories", mTestClass);
                SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategoriesid", mTestClassId);
                initExamT();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvTwo_exam.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // setupWithViewPager sets no tags; tab i shows the subject mDatas.get(i) (see show).
                mTestClassSecondId = ((TestCategriesEntity.DataBean) mDatas.get(tab.getPosition())).getId();
                // The name stored here is the intent's exam name, not the name of the selected
                // subject.
                SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategoriesT", mTestClassName);
                SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategoriesidT", mTestClassSecondId);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        initExam();
    }

    private void initExam() {
        Map<String, Object> params = new HashMap<>();
        // With no parameters, the request returns the full list of exams.
        HttpClient.getInstance().post(Global.getContext(), "https://api.edu-platform.example/api/exam", params, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
            @Override
            public void onSuccess(TestCategriesEntity result) {
                try {
                    List<String> list = new ArrayList<>();
                    // Names are collected in the same order as `data`, which keeps spinner
                    // positions and `data` indexes in step.
                    for (int i = 0; i < result.getData().size(); i++) {
                        list.add(result.getData().get(i).getName());

                    }
                    data = result.getData();
                    spinnerAdapter = new ArrayAdapter<>(Global.getContext(), R.layout.spinner_item, list);
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_item);

                    llExam.setAdapter(spinnerAdapter);
                    // Preselect the exam passed in by the intent
                    for (int j = 0; j < data.size(); j++) {
                        // This throws if the intent had no "examId"; the exception is caught
                        // below, and no exam is preselected. If the id is not in the list,
                        // `initExamT` is also not called from here.
                        if (mTestClassId.equals(data.get(j).getId())) {
                            llExam.setSelection(j);
                            mTestClassId = data.get(j).getId();
                            mTestClass = data.get(j).getName();
                            SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategories", mTestClass);
                            SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategoriesid", mTestClassId);
                            initExamT();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initExamT() {
        Map<String, Object> params = new HashMap<>();
        // The parent id is read back from preferences rather than from `mTestClassId`, so both
        // callers must write the key first, as they do.
        params.put("pid", SharedPrefUtil.getInstance().getString("com.xinxuejytesttcategoriesid"));
        params.put("type", "course");
        HttpClient.getInstance().post(Global.getContext(), "https://api.edu-platform.example/api/exam", params, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
            @Override
            public void onSuccess(TestCategriesEntity result) {
                // Every exam change rebuilds the pager and tabs from the new subject list.
                show(result.getData());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void show(List<TestCategriesEntity.DataBean> list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            titles.add(list.get(i).getName());
        }
        // `mDatas` is kept in the same order as the tabs, so the tab listener can look up the
        // subject at the tab's position.
        mDatas = list;
        // `titles` runs parallel to `list` and supplies one tab label for each subject page.
        AllPackageAdper adapter = new AllPackageAdper(getSupportFragmentManager(), list, titles);
        pager.setAdapter(adapter);
        // `setupWithViewPager` recreates the tabs from the adapter's pages, so the tab count
        // equals the size of `list`.
        tvTwo_exam.setupWithViewPager(pager);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onClick(View v) {
        // Only the back and search views register this activity as their click listener; the
        // subject row uses its own listener.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ib_search:
                startActivity(new Intent(Global.getContext(), SearchActivity.class).putExtra("index",1));
                break;
        }
    }

    public void dialog() {
        // The dialog receives the currently selected exam's id and name, and it reports the chosen
        // subject as a tab index.
        final SelectSubjectTwoDialog subjectDialog = new SelectSubjectTwoDialog(this,1, mTestClassId, mTestClass);
        subjectDialog.setOnSubjectClick(new SelectSubjectTwoDialog.DialongClick() {
            @Override
            public void onClick(View view, int i) {
                // `i` must be a valid tab index, because `getTabAt` returns null for an index out
                // of range and `select` would then throw.
                TabLayout.Tab tab = tvTwo_exam.getTabAt(i);
                tab.select();
                subjectDialog.dismiss();
            }
        });
        subjectDialog.show();
    }

}
