/*
 * Fetches the exam-category list from the server and shows it in a five-column grid and a list,
 * reloading it on every pull-to-refresh. onCreateView reuses one inflated root view, starts a
 * request through initExam, then wires the views in initView, whose autoRefresh leads back to
 * initExam through onRefresh. The request callback fills the grid adapter, notifies the list
 * adapter and stops the refresh indicator. While attached, the fragment listens on EventBus for
 * tag "2" events, which change the selected exam class and store it in shared preferences.
 */
package com.valrelia.moudule.mfkc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.adapter.FreeCourseAdapter;
import com.valrelia.adapter.FreeCourseItemAdapter;
import com.valrelia.adapter.TestCategoriesAdapter;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.GeneralPackageEntity;
import com.valrelia.entity.MallHostbean;
import com.valrelia.entity.TestCategriesEntity;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.learning.activity.SearchActivity;
import com.valrelia.utlis.CallSerVice;
import com.valrelia.utlis.LogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.AbnormalView;
import com.youth.banner.Banner;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class FreeCourseFragmentTest extends Fragment implements View.OnClickListener, AbnormalView.OnButtonClickListener, OnRefreshListener {


    private AbnormalView mAbnormalView;
    /**
     * 列表
     */

    private RecyclerView networkschoolQkRv;
    private FreeCourseAdapter mNetworkSchoolAdapter1;
    private LinearLayout networkschoolQkLl;

    private int page = 1;
    private int limit = 50;
    private int isGP = 1;
    private List<GeneralPackageEntity> gpPackage = new ArrayList<>();
    private View rootView;
    /**
     * 搜索框
     */
    private LinearLayout networkschoolSearchLl;
    private LinearLayout networkschoolServiceLl;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 轮播
     */
    private Banner mBanner;
    private TextView tv_name;
    private TabLayout tv_subject;
    private RecyclerView testtCategoriesRx;
    private TestCategoriesAdapter mTestCategoriesAdapter;
    /**
     * Backing list handed to both the grid adapter and the list adapter in initView, so both draw
     * from the same entries.
     */
    private List<TestCategriesEntity.DataBean> mTestCategriesEntity = new ArrayList<>();
    public boolean IsFirst = false;
    /**
     * Default exam class and id; getTestCalss replaces them, and a successful load writes the
     * current pair to preferences.
     */
    String mTestClass = "一建工程师";
    String mTestClassId = "14";
    private ListView rvCourse;
    private FreeCourseItemAdapter FreeCourseItemAdapter;
    String ExamT, ExamTID;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The guard skips a second registration when the fragment is attached again, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setStatusBarColor(R.color.white);
        // The root view is inflated only on the first call and kept across view re-creation, so
        // the widgets keep their state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_free_course_test, container, false);
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // initExam runs before initView, but its callback uses the adapters and refresh layout
        // that initView assigns.
        initExam();//考试分类
        initView();
        return rootView;
    }

    /**
     * 列表
     */

    protected void initView() {
        networkschoolSearchLl = rootView.findViewById(R.id.networkschool_search_ll);
        networkschoolServiceLl = rootView.findViewById(R.id.networkschool_service_ll);
        networkschoolServiceLl.setOnClickListener(this);
        networkschoolSearchLl.setOnClickListener(this);

        mSmartRefreshLayout = rootView.findViewById(R.id.srl_refresh);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is enabled; autoRefresh then shows the indicator and fires
        // onRefresh, which requests the categories again.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.autoRefresh();
        testtCategoriesRx = rootView.findViewById(R.id.testtCategories_rx);
        mTestCategoriesAdapter = new TestCategoriesAdapter(getContext(), R.layout.testcategories_iten, mTestCategriesEntity);
        // Five category cells per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        testtCategoriesRx.setLayoutManager(manager);
        testtCategoriesRx.setAdapter(mTestCategoriesAdapter);
        rvCourse = (ListView) rootView.findViewById(R.id.rv_course);
        // The list adapter is kept only by the ListView, so onSuccess reaches it later through
        // rvCourse.getAdapter().
        FreeCourseItemAdapter freeCourseItemAdapter = new FreeCourseItemAdapter(getContext(), mTestCategriesEntity);
        rvCourse.setAdapter(freeCourseItemAdapter);

    }

    /**
     * 考试分类
     */

    private void initExam() {
        HashMap<String, Object> params = new HashMap<>();
        // The request sends an empty parameter map, so each refresh reloads the full list, not a
        // page.
        HttpClient.getInstance().post(getContext(), "https://api.learning-platform.example/api/exam", params, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
            @Override
            public void onSuccess(TestCategriesEntity entity) {
                try {
                    if (entity != null) {
                        // The selected class and id are stored only on code 200; the adapters are
                        // updated for any non-null response.
                        if (entity.getCode() == 200) {
                            SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategories", mTestClass);
                            SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategoriesid", mTestClassId);

                        }
                    }
                    // Replacing the grid contents and notifying the list keeps both views in step
                    // with the new data; an exception here is only printed.
                    mTestCategoriesAdapter.replaceAll(entity.getData());
                    ((FreeCourseItemAdapter) rvCourse.getAdapter()).notifyDataSetChanged();
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinished() {
                // The refresh indicator is also stopped here, because onError and onCancelled
                // leave it running.
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //搜索
            case R.id.networkschool_search_ll:
                startActivity(new Intent(getContext(), SearchActivity.class).putExtra("index", 1));
                break;
            //服务
            case R.id.networkschool_service_ll:
                CallSerVice.callServicePhone("4000000000", getContext());
                break;
        }
    }


    //选择考试项跳此界面
    @Subscribe
    public void getTestCalss(EventBusValue event) {
        if (event != null) {
            // Only events tagged "2" change the selection; other tags and null events are ignored.
            if ("2".equals(event.Tag)) {
                mTestClass = event.testCategories;
                mTestClassId = event.pid;
                LogUtil.d("考试项:" + mTestClass + "   考试id:" + mTestClassId);
                // These preference keys differ from the two written in onSuccess, so both pairs
                // can hold different values.
                SharedPrefUtil.getInstance().putString("com.xinxuejynetworktestcalss", mTestClass);
                SharedPrefUtil.getInstance().putString("com.xinxuejynetworktestcalssid", mTestClassId);
            }
        }
    }


    @Override
    public void OnClickListener(View view) {
        // The retry button on the error view reloads through the same refresh path as a pull-down.
        mSmartRefreshLayout.autoRefresh();
    }


    private List<Integer> mImages = new ArrayList<>();
    private List<String> mImages2 = new ArrayList<>();

    /**
     * Appends each banner path to the mImages2 field and returns that same list, so a second call
     * adds to the entries already there.
     */
    private List<String> getBannerList(List<MallHostbean.DataBean.BannersBean.AppCourseBean> list) {
        for (int i = 0; i < list.size(); i++) {
            mImages2.add(list.get(i).getPath());
        }
        return mImages2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onAttach, so the bus stops delivering
        // selection events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each pull-down refresh repeats the full category request.
        initExam();
    }

    /**
     * Load-more also reloads the whole category list, since page and limit are never sent.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        initExam();
    }
}
