/*
 * Builds a free-course home screen: a five-column grid of exam categories plus five rows, each
 * with an exam name, a strip of subject tabs and a horizontal list of course packages.
 * onCreateView binds views and tab listeners (initView), attaches one adapter per row
 * (initRecyclerView), then posts for the exam list (initExam). A successful reply labels the rows,
 * stores each exam's id and name as view tags, and calls initExam1 to initExam5, which fill each
 * row's tabs from a subject request. Selecting a tab sends a GET for that subject's packages, and
 * the reply goes to the row's adapter or its empty view through onSuccessVisibility or
 * onErrorVisibility, which also end pull-to-refresh. Header clicks open search, service or a
 * "more" screen with the row's exam id and name, and EventBusValue events tagged "2" save a chosen
 * exam class to shared preferences.
 */
package com.valrelia.moudule.mfkc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.adapter.FreeCourseAdapter;
import com.valrelia.adapter.TestCategoriesAdapter;
import com.valrelia.api.APIUtils;
import com.valrelia.api.Callback;
import com.valrelia.app.BaseActivity;
import com.valrelia.constant.Url;
import com.valrelia.entity.GeneralPackageEntity;
import com.valrelia.entity.MallHostbean;
import com.valrelia.entity.NetworkGeneralMoreEntity;
import com.valrelia.entity.TestCategriesEntity;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.learning.activity.SearchActivity;
import com.valrelia.moudule.mfkc.activity.NetworkAllActivityT;
import com.valrelia.moudule.problem.KFActivity;
import com.valrelia.utlis.LogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.AbnormalView;
import com.youth.banner.Banner;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 免费课程页面
 */
public class FreeCourseFragment extends Fragment implements View.OnClickListener, AbnormalView.OnButtonClickListener, OnRefreshListener {
    /**
     * Held by the fragment instance, so later onCreateView calls reuse the same inflated tree
     * rather than inflating again.
     */
    private View rootView;
    private Banner mBanner;
    /**
     * page, limit and isGP go as strings into every tab's package request, and nothing in this
     * class changes them, so each request asks for page 1 with up to 100 packages.
     */
    private int page = 1;
    private int limit = 100;
    private int isGP = 1;
    private LinearLayout networkschoolSearchLl, networkschoolServiceLl;
    /**
     * Rows are matched by number: row n uses networkschoolQkRvn, mNetworkSchoolAdaptern, tv_namen,
     * tv_subjectn, mAbnormalViewn, LlMore (row 1) or LlMoren, LlMoreNamen, examIdn and gpPackagen,
     * so a change to one row must keep the same index in each of them.
     */
    private RecyclerView networkschoolQkRv1, networkschoolQkRv2, networkschoolQkRv3, networkschoolQkRv4, networkschoolQkRv5;
    private FreeCourseAdapter mNetworkSchoolAdapter1, mNetworkSchoolAdapter2, mNetworkSchoolAdapter3, mNetworkSchoolAdapter4, mNetworkSchoolAdapter5;
    private TestCategoriesAdapter mTestCategoriesAdapter;
    private RecyclerView testtCategoriesRx;
    private TextView tv_name1, tv_name2, tv_name3, tv_name4, tv_name5;
    private TabLayout tv_subject1, tv_subject2, tv_subject3, tv_subject4, tv_subject5;
    /**
     * Starts empty and is handed to the category grid adapter in initView; the grid's contents
     * then come from the adapter's replaceAll call in initExam.
     */
    private ArrayList<TestCategriesEntity.DataBean> mTestCategriesEntity = new ArrayList<>();
    private AbnormalView mAbnormalView1, mAbnormalView2, mAbnormalView3, mAbnormalView4, mAbnormalView5;
    private RelativeLayout networkschoolQkLl;
    //刷新
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Defaults until an EventBusValue with tag "2" arrives; getTestCalss replaces both and writes
     * them to shared preferences.
     */
    String mTestClass = "一建工程师";
    String mTestClassId = "14";
    private LinearLayout LlMore,LlMore2,LlMore3,LlMore4,LlMore5;
    private LinearLayout LlMoreName1,LlMoreName2,LlMoreName3,LlMoreName4,LlMoreName5;


    /**
     * Gets the local banner drawable added in initView; mImages2 below is filled only by
     * getBannerList.
     */
    private List<Integer> mImages = new ArrayList<>();


    private List<String> mImages2 = new ArrayList<>();
    @Override
    public void onAttach(Context context) {
        // Runs each time the fragment attaches to an activity, which can happen more than once for
        // one instance.
        super.onAttach(context);

        // The isRegistered check matters because greenrobot EventBus throws if the same subscriber
        // is registered twice, and this instance stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setStatusBarColor(R.color.white);
        // Inflates only on the first call; later calls reuse rootView, which the lines below
        // detach from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_free_course, container, false);
        }
        //缓存的rootView需要判断是否已经被加了parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        //初始化数据
        initView();
        initRecyclerView();
        // initExam runs last because its responses build the subject tabs. Selecting a tab uses
        // the adapters and recycler views that initRecyclerView assigns.
        initExam();
        return rootView;
    }

    /**
     * 初始化
     */
    protected void initView() {
        networkschoolSearchLl = (LinearLayout) rootView.findViewById(R.id.networkschool_search_ll);
        networkschoolServiceLl = (LinearLayout) rootView.findViewById(R.id.networkschool_service_ll);
        // Both header views and the five "more" views route to onClick, which tells them apart by
        // view id.
        networkschoolServiceLl.setOnClickListener(FreeCourseFragment.this);
        networkschoolSearchLl.setOnClickListener(FreeCourseFragment.this);
        //RecyclerView
        testtCategoriesRx = (RecyclerView) rootView.findViewById(R.id.testtCategories_rx);
        // The adapter is built over mTestCategriesEntity, and initExam later fills it through
        // replaceAll.
        mTestCategoriesAdapter = new TestCategoriesAdapter(getContext(), R.layout.testcategories_iten, mTestCategriesEntity);
        // Lays the exam categories out in five columns, so a sixth category starts a new row of
        // the grid.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        testtCategoriesRx.setLayoutManager(manager);
        testtCategoriesRx.setAdapter(mTestCategoriesAdapter);
        tv_name1 = (TextView) rootView.findViewById(R.id.tv_name);
        tv_name2 = (TextView) rootView.findViewById(R.id.tv_name_t);
        tv_name3 = (TextView) rootView.findViewById(R.id.tv_name_s);
        tv_name4 = (TextView) rootView.findViewById(R.id.tv_name_f);
        tv_name5 = (TextView) rootView.findViewById(R.id.tv_name_five);
        tv_subject1 = (TabLayout) rootView.findViewById(R.id.tv_subject);
        tv_subject2 = (TabLayout) rootView.findViewById(R.id.tv_subject_t);
        tv_subject3 = (TabLayout) rootView.findViewById(R.id.tv_subject_s);
        tv_subject4 = (TabLayout) rootView.findViewById(R.id.tv_subject_f);
        tv_subject5 = (TabLayout) rootView.findViewById(R.id.tv_subject_five);
        networkschoolQkLl = (RelativeLayout) rootView.findViewById(R.id.networkschool_qk_ll);
        //空视图点击回调监听
        mAbnormalView1 = (AbnormalView) rootView.findViewById(R.id.av_nodata1);
        // Each empty view reports its button press to OnClickListener below, which does nothing
        // here.
        mAbnormalView1.setOnBackListen(this);
        mAbnormalView2 = (AbnormalView) rootView.findViewById(R.id.av_nodata2);
        mAbnormalView2.setOnBackListen(this);
        mAbnormalView3 = (AbnormalView) rootView.findViewById(R.id.av_nodata3);
        mAbnormalView3.setOnBackListen(this);
        mAbnormalView4 = (AbnormalView) rootView.findViewById(R.id.av_nodata4);
        mAbnormalView4.setOnBackListen(this);
        mAbnormalView5 = (AbnormalView) rootView.findViewById(R.id.av_nodata5);
        mAbnormalView5.setOnBackListen(this);
//        更多
        LlMore= (LinearLayout) rootView.findViewById(R.id.ll_more);
        LlMore.setOnClickListener(this);
        LlMore2= (LinearLayout) rootView.findViewById(R.id.ll_more2);
        LlMore2.setOnClickListener(this);
        LlMore3= (LinearLayout) rootView.findViewById(R.id.ll_more3);
        LlMore3.setOnClickListener(this);
        LlMore4= (LinearLayout) rootView.findViewById(R.id.ll_more4);
        LlMore4.setOnClickListener(this);
        LlMore5= (LinearLayout) rootView.findViewById(R.id.ll_more5);
        LlMore5.setOnClickListener(this);
//        考试名称
        LlMoreName1= (LinearLayout) rootView.findViewById(R.id.ll_exam_name1);
        LlMoreName2= (LinearLayout) rootView.findViewById(R.id.ll_exam_name2);
        LlMoreName3= (LinearLayout) rootView.findViewById(R.id.ll_exam_name3);
        LlMoreName4= (LinearLayout) rootView.findViewById(R.id.ll_exam_name4);
        LlMoreName5= (LinearLayout) rootView.findViewById(R.id.ll_exam_name5);
        // Added on each initView call, so the list grows by one entry per onCreateView.
        mImages.add(R.mipmap.banner);
//开启下拉刷新
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        // A pull-down calls onRefresh, which reloads the exam list.
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Load-more is turned off, so pull-down is the only gesture that drives the refresh layout
        // here.
        mSmartRefreshLayout.setEnableLoadMore(false);
        // Row 1: selecting a subject tab loads that subject's packages into networkschoolQkRv1.
        // Only selection triggers a load; tapping the tab that is already selected does nothing.
        tv_subject1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                HashMap map = new HashMap();
                // The tag is the subject id stored on the tab by initExam1, so examId here is a
                // subject id, not the row's exam id. For example, a tab tagged "31" yields
                // examId=31, page=1, limit=100, isGP=1.
                map.put("examId", tab.getTag());
                map.put("page", page + "");
                map.put("limit", limit + "");
                map.put("isGP", isGP + "");
                // GET built by passing the base address and the map to Url.jointUrl; the reply is
                // parsed as NetworkGeneralMoreEntity and handed to this callback.
                APIUtils.sendGet(Url.jointUrl("https://api.edu-platform.example/api/package", map), getContext(), NetworkGeneralMoreEntity.class, new Callback<NetworkGeneralMoreEntity>() {
                    @Override
                    public void onSuccess(NetworkGeneralMoreEntity entity) {
                        if (entity != null) {
                            // A reply with any code other than 200 changes no view and does not
                            // end the pull-to-refresh indicator.
                            if (entity.getCode() == 200) {
                                List<GeneralPackageEntity> data = entity.getData().getData();
                                // A null or empty package list shows row 1's empty view instead of
                                // its list.
                                if (data != null && data.size() > 0) {
                                    onSuccessVisibility(mSmartRefreshLayout, mAbnormalView1, networkschoolQkRv1);
                                    // The list is shown before the data arrives at the adapter, so
                                    // the row appears and then fills in.
                                    mNetworkSchoolAdapter1.replaceAll(data);
                                } else {
                                    onErrorVisibility(mSmartRefreshLayout, mAbnormalView1, networkschoolQkRv1);

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        // A failed request is shown the same way as an empty list: the empty view
                        // appears and the refresh ends.
                        onErrorVisibility(mSmartRefreshLayout, mAbnormalView1, networkschoolQkRv1);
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
        // Row 2: the same tab-to-packages flow as row 1, using tv_subject2, networkschoolQkRv2,
        // mAbnormalView2 and mNetworkSchoolAdapter2.
        tv_subject2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                HashMap map = new HashMap();
                map.put("examId", tab.getTag());
                map.put("page", page + "");
                map.put("limit", limit + "");
                map.put("isGP", isGP + "");
                APIUtils.sendGet(Url.jointUrl("https://api.edu-platform.example/api/package", map), getContext(), NetworkGeneralMoreEntity.class, new Callback<NetworkGeneralMoreEntity>() {
                    @Override
                    public void onSuccess(NetworkGeneralMoreEntity entity) {
                        if (entity != null) {
                            if (entity.getCode() == 200) {
                                List<GeneralPackageEntity> data = entity.getData().getData();
                                if (data != null && data.size() > 0) {
                                    onSuccessVisibility(mSmartRefreshLayout, mAbnormalView2, networkschoolQkRv2);
                                    mNetworkSchoolAdapter2.replaceAll(data);
                                } else {
                                    onErrorVisibility(mSmartRefreshLayout, mAbnormalView2, networkschoolQkRv2);

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        onErrorVisibility(mSmartRefreshLayout, mAbnormalView2, networkschoolQkRv2);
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
        // Row 3: the same flow as row 1, bound to the row 3 tab strip, list, empty view and
        // adapter.
        tv_subject3.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                HashMap map = new HashMap();
                map.put("examId", tab.getTag());
                map.put("page", page + "");
                map.put("limit", limit + "");
                map.put("isGP", isGP + "");
                APIUtils.sendGet(Url.jointUrl("https://api.edu-platform.example/api/package", map), getContext(), NetworkGeneralMoreEntity.class, new Callback<NetworkGeneralMoreEntity>() {
                    @Override
                    public void onSuccess(NetworkGeneralMoreEntity entity) {
                        if (entity != null) {
                            if (entity.getCode() == 200) {
                                List<GeneralPackageEntity> data = entity.getData().getData();
                                if (data != null && data.size() > 0) {
                                    onSuccessVisibility(mSmartRefreshLayout, mAbnormalView3, networkschoolQkRv3);
                                    mNetworkSchoolAdapter3.replaceAll(data);
                                } else {
                                    onErrorVisibility(mSmartRefreshLayout, mAbnormalView3, networkschoolQkRv3);

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        onErrorVisibility(mSmartRefreshLayout, mAbnormalView3, networkschoolQkRv3);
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
        // Row 4: the same flow as row 1, bound to the row 4 tab strip, list, empty view and
        // adapter.
        tv_subject4.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                HashMap map = new HashMap();
                map.put("examId", tab.getTag());
                map.put("page", page + "");
                map.put("limit", limit + "");
                map.put("isGP", isGP + "");
                APIUtils.sendGet(Url.jointUrl("https://api.edu-platform.example/api/package", map), getContext(), NetworkGeneralMoreEntity.class, new Callback<NetworkGeneralMoreEntity>() {
                    @Override
                    public void onSuccess(NetworkGeneralMoreEntity entity) {
                        if (entity != null) {
                            if (entity.getCode() == 200) {
                                List<GeneralPackageEntity> data = entity.getData().getData();
                                if (data != null && data.size() > 0) {
                                    onSuccessVisibility(mSmartRefreshLayout, mAbnormalView4, networkschoolQkRv4);
                                    mNetworkSchoolAdapter4.replaceAll(data);
                                } else {
                                    onErrorVisibility(mSmartRefreshLayout, mAbnormalView4, networkschoolQkRv4);

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        onErrorVisibility(mSmartRefreshLayout, mAbnormalView4, networkschoolQkRv4);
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

        // Row 5: the same flow as row 1, bound to the row 5 tab strip, list, empty view and
        // adapter.
        tv_subject5.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                HashMap map = new HashMap();
                map.put("examId", tab.getTag());
                map.put("page", page + "");
                map.put("limit", limit + "");
                map.put("isGP", isGP + "");
                APIUtils.sendGet(Url.jointUrl("https://api.edu-platform.example/api/package", map), getContext(), NetworkGeneralMoreEntity.class, new Callback<NetworkGeneralMoreEntity>() {
                    @Override
                    public void onSuccess(NetworkGeneralMoreEntity entity) {
                        if (entity != null) {
                            if (entity.getCode() == 200) {
                                List<GeneralPackageEntity> data = entity.getData().getData();
                                if (data != null && data.size() > 0) {
                                    onSuccessVisibility(mSmartRefreshLayout, mAbnormalView5, networkschoolQkRv5);
                                    mNetworkSchoolAdapter5.replaceAll(data);
                                } else {
                                    onErrorVisibility(mSmartRefreshLayout, mAbnormalView5, networkschoolQkRv5);

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        onErrorVisibility(mSmartRefreshLayout, mAbnormalView5, networkschoolQkRv5);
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
    }

    /**
     * Backing lists for the five row adapters; row n's adapter is built over gpPackagen.
     */
    private List<GeneralPackageEntity> gpPackage1 = new ArrayList<>();
    private List<GeneralPackageEntity> gpPackage2 = new ArrayList<>();
    private List<GeneralPackageEntity> gpPackage3 = new ArrayList<>();
    private List<GeneralPackageEntity> gpPackage4 = new ArrayList<>();
    private List<GeneralPackageEntity> gpPackage5 = new ArrayList<>();

    /**
     * Gives each of the five package rows a horizontal list and a FreeCourseAdapter using the
     * freecourse_item layout. It must run before any tab is selected, because the tab listeners
     * use these adapters and views.
     */
    private void initRecyclerView() {

        networkschoolQkRv1 = (RecyclerView) rootView.findViewById(R.id.networkschool_qk_rv);
        // Each RecyclerView gets its own LinearLayoutManager, because RecyclerView rejects a
        // layout manager that is already attached to another RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        networkschoolQkRv1.setLayoutManager(manager);
        mNetworkSchoolAdapter1 = new FreeCourseAdapter(getContext(), R.layout.freecourse_item, gpPackage1);//加载课程
        networkschoolQkRv1.setAdapter(mNetworkSchoolAdapter1);

        networkschoolQkRv2 = (RecyclerView) rootView.findViewById(R.id.networkschool_qk_rv_t);
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        networkschoolQkRv2.setLayoutManager(manager1);
        mNetworkSchoolAdapter2 = new FreeCourseAdapter(getContext(), R.layout.freecourse_item, gpPackage2);//加载课程
        networkschoolQkRv2.setAdapter(mNetworkSchoolAdapter2);

        networkschoolQkRv3 = (RecyclerView) rootView.findViewById(R.id.networkschool_qk_rv_s);
        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        networkschoolQkRv3.setLayoutManager(manager2);
        mNetworkSchoolAdapter3 = new FreeCourseAdapter(getContext(), R.layout.freecourse_item, gpPackage3);//加载课程
        networkschoolQkRv3.setAdapter(mNetworkSchoolAdapter3);

        networkschoolQkRv4 = (RecyclerView) rootView.findViewById(R.id.networkschool_qk_rv_f);
        LinearLayoutManager manager3 = new LinearLayoutManager(getContext());
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        networkschoolQkRv4.setLayoutManager(manager3);
        mNetworkSchoolAdapter4 = new FreeCourseAdapter(getContext(), R.layout.freecourse_item, gpPackage4);//加载课程
        networkschoolQkRv4.setAdapter(mNetworkSchoolAdapter4);

        networkschoolQkRv5 = (RecyclerView) rootView.findViewById(R.id.networkschool_qk_rv_five);
        LinearLayoutManager manager4 = new LinearLayoutManager(getContext());
        manager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        networkschoolQkRv5.setLayoutManager(manager4);
        mNetworkSchoolAdapter5 = new FreeCourseAdapter(getContext(), R.layout.freecourse_item, gpPackage5);//加载课程
        networkschoolQkRv5.setAdapter(mNetworkSchoolAdapter5);
    }

    /**
     * Loads the top-level exam list, which drives the row labels, the "more" tags, the per-row
     * subject requests and the category grid.
     */
    private void initExam() {
        // Left empty, so the request carries no pid or type; with a pid and type "course", the
        // same address returns an exam's subjects instead (see initExam1).
        HashMap<String, Object> map = new HashMap<>();

        HttpClient.getInstance().post(getContext(), "https://api.edu-platform.example/api/exam", map,
                new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {


                    }

                    @Override
                    public void onError(String result) {
                        // If the exam list fails, all five rows switch to their empty views and
                        // the pull-to-refresh indicator ends.
                        onErrorVisibility(mSmartRefreshLayout, mAbnormalView1, networkschoolQkRv1);
                        onErrorVisibility(mSmartRefreshLayout, mAbnormalView2, networkschoolQkRv2);
                        onErrorVisibility(mSmartRefreshLayout, mAbnormalView3, networkschoolQkRv3);
                        onErrorVisibility(mSmartRefreshLayout, mAbnormalView4, networkschoolQkRv4);
                        onErrorVisibility(mSmartRefreshLayout, mAbnormalView5, networkschoolQkRv5);
                    }

                    @Override
                    public void onSuccess(TestCategriesEntity entity) {
                        try {
                            // A null entity or a code other than 200 changes nothing, so the rows
                            // keep their previous content.
                            if (entity != null) {
                                if (entity.getCode() == 200) {
                                    // Data indexes 0 to 4 feed rows 1 to 5. With fewer than five
                                    // exams, for example three, get(3) throws at the row 4 label;
                                    // the catch below ends the block, so rows 1 to 3 are
                                    // relabelled, no tags or ids are set, no subject requests go
                                    // out and the grid is not updated.
                                    tv_name1.setText(entity.getData().get(0).getName());
                                    tv_name2.setText(entity.getData().get(1).getName());
                                    tv_name3.setText(entity.getData().get(2).getName());
                                    tv_name4.setText(entity.getData().get(3).getName());
                                    tv_name5.setText(entity.getData().get(4).getName());


                                    // Exam ids stored as tags here are read back by onClick and
                                    // sent as the "examId" extra to the "more" screen.
                                    LlMore.setTag(entity.getData().get(0).getId());
                                    LlMore2.setTag(entity.getData().get(1).getId());
                                    LlMore3.setTag(entity.getData().get(2).getId());
                                    LlMore4.setTag(entity.getData().get(3).getId());
                                    LlMore5.setTag(entity.getData().get(4).getId());


                                    // Exam names go on a separate set of layouts so onClick can
                                    // send them as "examName" next to the id.
                                    LlMoreName1.setTag(entity.getData().get(0).getName());
                                    LlMoreName2.setTag(entity.getData().get(1).getName());
                                    LlMoreName3.setTag(entity.getData().get(2).getName());
                                    LlMoreName4.setTag(entity.getData().get(3).getName());
                                    LlMoreName5.setTag(entity.getData().get(4).getName());

                                    // Replaces the "1" to "5" defaults; these fields serve only as
                                    // the pid for each row's subject request.
                                    examId1 = entity.getData().get(0).getId();
                                    examId2 = entity.getData().get(1).getId();
                                    examId3 = entity.getData().get(2).getId();
                                    examId4 = entity.getData().get(3).getId();
                                    examId5 = entity.getData().get(4).getId();

                                    // Five separate asynchronous posts; their replies may come
                                    // back in any order, but each one rebuilds only its own row's
                                    // TabLayout.
                                    initExam1(examId1);
                                    initExam2(examId2);
                                    initExam3(examId3);
                                    initExam4(examId4);
                                    initExam5(examId5);
                                    List<TestCategriesEntity.DataBean> data = entity.getData();
                                    // The category grid is filled last, so it updates only when
                                    // all five rows were read without an exception.
                                    mTestCategoriesAdapter.replaceAll(data);

                                }
                            }
                        } catch (Exception e) {
                            // Any exception is only printed; the rows are not switched to their
                            // empty views.
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Default pid for row 1; initExam overwrites it with the first exam's id before initExam1 uses
     * it.
     */
    private String examId1 = "1";

    /**
     * 根据考试id加载考试科目
     */
    private void initExam1(String pid) {

        // Row 1's subject request: the exam address again, now with the exam id as pid and type
        // "course", parsed as the same TestCategriesEntity shape as the exam list.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pid", pid);
        map.put("type", "course");
        HttpClient.getInstance().post(getContext(), "https://api.edu-platform.example/api/exam", map,
                new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {


                    }

                    // A failed subject request leaves row 1's tabs and packages as they were and
                    // does not end the refresh.
                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onSuccess(TestCategriesEntity entity) {
                        try {
                            // An empty subject list keeps the old tabs; a null entity or null data
                            // throws here, and the catch below swallows it.
                            if (entity.getData().size() > 0) {
                                // Clearing first means the next addTab goes into an empty
                                // TabLayout, which selects it and fires onTabSelected, so the
                                // row's first subject's packages load without a user tap.
                                tv_subject1.removeAllTabs();
                                for (int i = 0; i < entity.getData().size(); i++) {
                                    // Each tab shows the subject name and carries the subject id
                                    // as its tag, which the row 1 tab listener sends as examId.
                                    tv_subject1.addTab(tv_subject1.newTab().setText(entity.getData().get(i).getName()).setTag(entity.getData().get(i).getId()));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Default pid for row 2, replaced by the second exam's id in initExam.
     */
    private String examId2 = "2";

    /**
     * 根据考试id加载考试科目
     */
    private void initExam2(String pid) {

        // Row 2's subject request: same shape as initExam1, rebuilding tv_subject2 and so
        // reloading row 2's packages.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pid", pid);
        map.put("type", "course");
        HttpClient.getInstance().post(getContext(), "https://api.edu-platform.example/api/exam", map,
                new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {


                    }

                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onSuccess(TestCategriesEntity entity) {
                        try {
                            if (entity.getData().size() > 0) {
                                tv_subject2.removeAllTabs();
                                for (int i = 0; i < entity.getData().size(); i++) {
                                    tv_subject2.addTab(tv_subject2.newTab().setText(entity.getData().get(i).getName()).setTag(entity.getData().get(i).getId()));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Default pid for row 3, replaced by the third exam's id in initExam.
     */
    private String examId3 = "3";

    /**
     * 根据考试id加载考试科目
     */
    private void initExam3(String pid) {

        // Row 3's subject request: same shape as initExam1, rebuilding tv_subject3.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pid", pid);
        map.put("type", "course");
        HttpClient.getInstance().post(getContext(), "https://api.edu-platform.example/api/exam", map,
                new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {


                    }

                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onSuccess(TestCategriesEntity entity) {
                        try {
                            if (entity.getData().size() > 0) {
                                tv_subject3.removeAllTabs();
                                for (int i = 0; i < entity.getData().size(); i++) {
                                    tv_subject3.addTab(tv_subject3.newTab().setText(entity.getData().get(i).getName()).setTag(entity.getData().get(i).getId()));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Default pid for row 4, replaced by the fourth exam's id in initExam.
     */
    private String examId4 = "4";

    /**
     * 根据考试id加载考试科目
     */
    private void initExam4(String pid) {

        // Row 4's subject request: same shape as initExam1, rebuilding tv_subject4.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pid", pid);
        map.put("type", "course");
        HttpClient.getInstance().post(getContext(), "https://api.edu-platform.example/api/exam", map,
                new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {


                    }

                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onSuccess(TestCategriesEntity entity) {
                        try {
                            if (entity.getData().size() > 0) {
                                tv_subject4.removeAllTabs();
                                for (int i = 0; i < entity.getData().size(); i++) {
                                    tv_subject4.addTab(tv_subject4.newTab().setText(entity.getData().get(i).getName()).setTag(entity.getData().get(i).getId()));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Default pid for row 5, replaced by the fifth exam's id in initExam.
     */
    private String examId5 = "5";

    /**
     * 根据考试id加载考试科目
     */
    private void initExam5(String pid) {

        // Row 5's subject request: same shape as initExam1, rebuilding tv_subject5.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pid", pid);
        map.put("type", "course");
        HttpClient.getInstance().post(getContext(), "https://api.edu-platform.example/api/exam", map,
                new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {


                    }

                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onSuccess(TestCategriesEntity entity) {
                        try {
                            if (entity.getData().size() > 0) {
                                tv_subject5.removeAllTabs();
                                for (int i = 0; i < entity.getData().size(); i++) {
                                    tv_subject5.addTab(tv_subject5.newTab().setText(entity.getData().get(i).getName()).setTag(entity.getData().get(i).getId()));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 空视图隐藏
     *
     */
    private void onSuccessVisibility(SmartRefreshLayout refreshLayout, AbnormalView abnormalView, View views) {
        // The pull-to-refresh indicator is finished only here and in onErrorVisibility, that is
        // when a row's package request returns or the exam request fails. Whichever row answers
        // first ends the refresh.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Shows the row's list and hides its empty view; onErrorVisibility does the reverse, so
        // exactly one of the two is visible after either call.
        abnormalView.setVisibility(View.GONE);
        views.setVisibility(View.VISIBLE);
    }

    /**
     * 空视图显示
     *
     */
    private void onErrorVisibility(SmartRefreshLayout refreshLayout, AbnormalView abnormalView, View views) {
        // Used both for failed requests and for replies with no packages, so the same empty view
        // covers both cases.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        abnormalView.setVisibility(View.VISIBLE);
        views.setVisibility(View.GONE);

    }

    /**
     * 空布局回调接口
     *
     * @param view
     */
    @Override
    public void OnClickListener(View view) {
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id for the two header views and the five "more" views registered in
        // initView.
        switch (v.getId()) {
            case R.id.networkschool_search_ll:
                // Opens search with "index" set to 1.
                startActivity(new Intent(getContext(), SearchActivity.class).putExtra("index", 1));
                break;
            case R.id.networkschool_service_ll:
                startActivity(new Intent(getContext(), KFActivity.class));
                break;
            case R.id.ll_more:
                // Tags are turned into strings by concatenation, so a tap before initExam succeeds
                // sends the text "null" for both the exam id and the name.
                startActivity(new Intent(getContext(), NetworkAllActivityT.class).putExtra("examId",LlMore.getTag()+"").putExtra("examName",LlMoreName1.getTag()+""));
                break;
            case R.id.ll_more2:
                startActivity(new Intent(getContext(), NetworkAllActivityT.class).putExtra("examId",LlMore2.getTag()+"").putExtra("examName",LlMoreName2.getTag()+""));
                break;
            case R.id.ll_more3:
                startActivity(new Intent(getContext(), NetworkAllActivityT.class).putExtra("examId",LlMore3.getTag()+"").putExtra("examName",LlMoreName3.getTag()+""));
                break;
            case R.id.ll_more4:
                startActivity(new Intent(getContext(), NetworkAllActivityT.class).putExtra("examId",LlMore4.getTag()+"").putExtra("examName",LlMoreName4.getTag()+""));
                break;
            case R.id.ll_more5:
                startActivity(new Intent(getContext(), NetworkAllActivityT.class).putExtra("examId",LlMore5.getTag()+"").putExtra("examName",LlMoreName5.getTag()+""));
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloading the exam list rebuilds every row's tabs, which reselects each first tab and
        // reloads its packages. The refresh ends when one of those package requests returns, or
        // when the exam request fails, which shows every row's empty view.
        initExam();
    }

    /**
     * Receives EventBusValue posts while the fragment is registered, that is from onAttach until
     * onDestroy.
     */
    @Subscribe
    public void getTestCalss(EventBusValue eventBusValue) {
        if (eventBusValue != null) {
            // Only events tagged "2" are handled; any other tag, or a null event, is ignored.
            if ("2".equals(eventBusValue.Tag)) {
                mTestClass = eventBusValue.testCategories;
                mTestClassId = eventBusValue.pid;
                LogUtil.d("考试项:" + mTestClass + "   " + "考试id:" + mTestClassId);
                // Both values are written to shared preferences so they outlast this fragment;
                // nothing in this class reads them back.
                SharedPrefUtil.getInstance().putString("com.xinxuejynetworktestcalss", mTestClass);
                SharedPrefUtil.getInstance().putString("com.xinxuejynetworktestcalssid", mTestClassId);
            }
        }
    }

    /**
     * 返回图片list
     */
    private List<String> getBannerList(List<MallHostbean.DataBean.BannersBean.AppCourseBean> list) {
        // Appends each banner path to mImages2 without clearing it first and returns that same
        // list, so repeated calls keep the paths from earlier calls. A null list throws
        // NullPointerException.
        for (int i = 0; i < list.size(); i++) {
            mImages2.add(list.get(i).getPath());
        }
        return mImages2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration happens here rather than in onDetach, so an instance that is detached but
        // not destroyed still receives events.
        EventBus.getDefault().unregister(this);
    }
}
