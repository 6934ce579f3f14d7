/*
 * Library tab that narrows documents in two steps: a spinner of top-level exam categories and a
 * row of tabs for the chosen category's sub-categories. initExam fills the spinner and the field
 * data from the exam endpoint, and each spinner choice saves the category to SharedPrefUtil before
 * initExamT reloads the tabs from that saved id. Each tab carries its sub-category id as its tag,
 * and selecting a tab fetches the first page of documents into mDatas and a fresh
 * QuestionBankAdapter. The fragment stays registered on EventBus from attach to detach to receive
 * category events.
 */
package com.valrelia.moudule.library.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.adapter.QuestionBankAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.LibraryBean;
import com.valrelia.entity.LibraryEntity;
import com.valrelia.entity.TestCategriesEntity;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.learning.activity.SearchActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.LogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.AbnormalView;
import com.valrelia.view.Dialog.SelectSubjectTwoDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class LibraryFragment extends Fragment implements AbnormalView.OnButtonClickListener, View.OnClickListener {
    private View rootView;
    private Spinner llExam;
    private ImageView ibSearch;
    private TabLayout tvTwo_exam;

    private TextView tvExam;
    private RecyclerView rc;
    private List<Integer> mImages = new ArrayList<>();
    private List<String> mImages2 = new ArrayList<>();
    /**
     * Defaults stand only until initExam's reply, which replaces them with the first category from
     * the server.
     */
    String mTestClass = "一建工程师";//考试项名字
    String mTestClassId = "14";       //考试项id
    private LinearLayout ll_all_subject;
    private LinearLayout llService;
    /**
     * Backs the adapter built in each tab request's onFinished; it is replaced only by a non-empty
     * page.
     */
    private List<LibraryBean> mDatas = new ArrayList<>();
    private AbnormalView av_nodata;
    /**
     * Kept in the same order as the spinner's names, so a spinner position indexes straight into
     * this list.
     */
    private List<TestCategriesEntity.DataBean> data = new ArrayList<>();
    private ArrayAdapter<String> spinnerAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check keeps a second attach from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setStatusBarColor(R.color.white);
        // The inflated view is kept across view recreation; it is detached from any old parent
        // first, since a view can belong to only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_library, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // init runs on every onCreateView, so each recreation sends the category request again.
        init();
        return rootView;
    }

    protected void init() {
        // The request starts before the spinner and tab views are looked up; its reply uses llExam
        // and the tab row, which this method assigns afterwards.
        initExam();
        ll_all_subject = (LinearLayout) rootView.findViewById(R.id.ll_all_subject);
        av_nodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        mImages.add(R.mipmap.banner);
        tvTwo_exam = (TabLayout) rootView.findViewById(R.id.tvTwo_exam);
        llExam = (Spinner) rootView.findViewById(R.id.ll_exam);

        ibSearch = (ImageView) rootView.findViewById(R.id.ib_search);
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is opened with index 4 as the only extra.
                startActivity(new Intent(getContext(), SearchActivity.class).putExtra("index", 4));
            }
        });

        llService = (LinearLayout) rootView.findViewById(R.id.ll_service);

        rc = (RecyclerView) rootView.findViewById(R.id.rc);
        rc.setLayoutManager(new LinearLayoutManager(getContext()));
        llExam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mTestClassId = data.get(position).getId();
                mTestClass = data.get(position).getName();
                // The id must be saved before initExamT runs, because initExamT reads the parent
                // id back from preferences rather than from this field.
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
                Map<String, Object> map = new HashMap<>();
                map.put("token", App.getToken());
                // Only the first page is ever requested.
                map.put("page", "1");
                // The tag is the sub-category id set in initExamT; a tab without a tag would send
                // the text "null".
                String exam_id = tab.getTag() + "";
                // With a tag of "25" this sends [{ "field":"exam_id", "op":"eq", "val":"25"}] as
                // the filter.
                map.put("data",
                        "[{ \"field\":\"exam_id\", \"op\":\"eq\", \"val\":\"" + exam_id + "\"}]");
                HttpClient.getInstance()
                        .post(getContext(), "https://api.edu-platform.example/api/apiLibrary/libraryPage", map,
                                new BaseCallback<LibraryEntity>(LibraryEntity.class) {
                                    @Override
                                    public void onCancelled(Callback.CancelledException arg0) {

                                    }

                                    @Override
                                    public void onError(String ex) {
                                        AppToast.showToast(ex);
                                    }

                                    @Override
                                    public void onFinished() {
                                        // This runs after both success and error, so a failed
                                        // request rebuilds the list from whatever mDatas already
                                        // held.
                                        QuestionBankAdapter adapter = new QuestionBankAdapter(getContext(),
                                                R.layout.question_bank_item, mDatas);
                                        rc.setAdapter(adapter);
                                    }

                                    @Override
                                    public void onSuccess(LibraryEntity result) {
                                        // An empty page shows the no-data view but leaves mDatas
                                        // untouched, so the old items return if the list becomes
                                        // visible again.
                                        if (result.getData().getData().size() > 0) {
                                            mDatas.clear();
                                            List<LibraryBean> data = result.getData().getData();
                                            mDatas.addAll(data);
                                            rc.setVisibility(View.VISIBLE);
                                            av_nodata.setVisibility(View.GONE);
                                        } else {
                                            rc.setVisibility(View.GONE);
                                            av_nodata.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ll_all_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets 4 plus the current category id and name, and each click hands
                // back a position.
                final SelectSubjectTwoDialog subjectDialog = new SelectSubjectTwoDialog(getContext(), 4, mTestClassId, mTestClass);
                subjectDialog.setOnSubjectClick(new SelectSubjectTwoDialog.DialongClick() {
                    @Override
                    public void onClick(View dialog, int position) {
                        // That position is used directly as a tab index, so the dialog's entries
                        // must be in the same order as the tabs.
                        tvTwo_exam.getTabAt(position).select();
                        subjectDialog.dismiss();
                    }
                });
                subjectDialog.show();

            }
        });

    }

    private void initExam() {
        // An empty request body asks for the top-level categories, unlike initExamT which sends a
        // parent id.
        Map<String, Object> map = new HashMap<>();
        HttpClient.getInstance()
                .post(getContext(), "https://api.edu-platform.example/api/exam", map, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {

                    @Override
                    public void onCancelled(Callback.CancelledException arg0) {

                    }

                    @Override
                    public void onError(String ex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(TestCategriesEntity result) {
                        try {
                            List<String> exam = new ArrayList<>();
                            for (int i = 0; i < result.getData().size(); i++) {
                                exam.add(result.getData().get(i).getName());
                            }
                            data = result.getData();
                            // The first category becomes current; an empty list throws here and is
                            // caught below, leaving the spinner without an adapter and the tabs
                            // unloaded.
                            mTestClassId = result.getData().get(0).getId();
                            mTestClass = result.getData().get(0).getName();
                            spinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exam);
                            spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_item);
                            llExam.setAdapter(spinnerAdapter);
                            SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategories", mTestClass);
                            SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategoriesid", mTestClassId);
                            // Called directly so the tabs load for the first category without
                            // waiting for a spinner selection.
                            initExamT();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    private void initExamT() {
        final Map<String, Object> map = new HashMap<String, Object>();
        // Reads the id saved by initExam or the spinner listener, so it always follows the most
        // recent save.
        map.put("pid", SharedPrefUtil.getInstance().getString("com.xinxuejytesttcategoriesid"));
        map.put("type", "question");
        HttpClient.getInstance()
                .post(getContext(), "https://api.edu-platform.example/api/exam", map, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {

                    @Override
                    public void onCancelled(Callback.CancelledException arg0) {

                    }

                    @Override
                    public void onError(String ex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(TestCategriesEntity result) {
                        try {
                            // An empty reply keeps the existing tabs instead of clearing the row.
                            if (result.getData().size() > 0) {
                                tvTwo_exam.removeAllTabs();
                                for (int i = 0; i < result.getData().size(); i++) {
                                    // Adding the first tab to an empty TabLayout selects it, which
                                    // fires onTabSelected and loads that sub-category's documents.
                                    tvTwo_exam.addTab(tvTwo_exam.newTab().setText(result.getData().get(i).getName())
                                            .setTag(result.getData().get(i).getId()));
                                }
                                // Resets the tab row's scroll so the first tab is in view after
                                // rebuilding.
                                tvTwo_exam.scrollTo(0, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe
    public void getTestCalss(EventBusValue value) {
        // Only events tagged "2" are handled; any other tag, or a null event, is ignored.
        if (value != null && "2".equals(value.Tag)) {
            mTestClass = value.testCategories;
            mTestClassId = value.pid;
            LogUtil.d("考试项:" + mTestClass + "   考试id:" + mTestClassId);
            // These keys differ from the spinner's keys, so initExamT's parent id is unaffected,
            // and no tabs or documents are reloaded.
            SharedPrefUtil.getInstance().putString("com.xinxuejynetworktestcalss", mTestClass);
            SharedPrefUtil.getInstance().putString("com.xinxuejynetworktestcalssid", mTestClassId);
            LogUtil.d(SharedPrefUtil.getInstance().getString("com.xinxuejynetworktestcalss"));
            // No view of this page shows the exam name, so tvExam stays null and is skipped.
            if (null != tvExam) {
                tvExam.setText(mTestClass);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach so a detached fragment receives no more events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void OnClickListener(View view) {

    }

    @Override
    public void onClick(View v) {

    }

}
