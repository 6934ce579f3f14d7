/*
 * Shows the question-bank product screen for the subject held in TopicClient. initView reads the
 * launch flag, binds the views and then posts the subject id to fetch its question types, under a
 * progress dialog. The response builds one tab page per type and stores either a package id or an
 * exam id and name, which decide where the related-courses row leads. Taps on buy, service and
 * search start other screens, and setProductInfo fills the header texts and hides the bottom bar
 * once the product is bought.
 */
package com.valrelia.moudule.problem;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.adapter.ProductAllListAdapter;
import com.valrelia.app.BaseActivity;
import com.valrelia.dao.entity.ProductInfoBean;
import com.valrelia.dao.entity.SubjectBelowBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.learning.activity.SearchActivity;
import com.valrelia.moudule.mfkc.activity.NetworkAllActivityT;
import com.valrelia.moudule.store.activity.AuditionActivity;
import com.valrelia.moudule.store.activity.ConfirmOrderActivity;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewProductDetailActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabs;
    private ViewPager viewPager;
    private LinearLayout llBottom;
    private TextView tv_price;
    private LinearLayout llService;
    private LinearLayout llApply;
    private ImageButton ib_search;
    private TextView tv_tkyd;
    private ProductAllListAdapter mAdapter;
    private RelativeLayout ll_tkyd;
    private NavigationBar nb_agre;
    private View ibBack;
    private TextView tvClassTitle;
    private TextView tvItemNum;
    private TextView tvValidity;
    private LinearLayout profile;
    private int isTC = 0;
    private String packageId = "";
    private String examId = "";
    private String examName = "";
    /**
     * Read from the launch intent in initView; it is false when the screen is started through the
     * one-argument startAction.
     */
    private boolean isMoreSubject;

    /**
     * Puts no extra, so initView falls back to false for isMoreSubject.
     */
    public static void startAction(Context context) {
        context.startActivity(new Intent(context, NewProductDetailActivity.class));
    }

    public static void startAction(Context context, boolean isMoreSubject) {
        Intent intent = new Intent(context, NewProductDetailActivity.class);
        // Uses the same key that initView reads back.
        intent.putExtra("isMoreSubject", isMoreSubject);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_product_detail;
    }

    /**
     * Registers this activity as the click listener for the back bar, the related-courses row,
     * search, apply and service. It must run before initData, because the request callback writes
     * into viewPager and tabs.
     */
    private void findViews() {
        nb_agre = (NavigationBar) findViewById(R.id.nb_agre);
        nb_agre.setOnBackListen(this);
        ll_tkyd = (RelativeLayout) findViewById(R.id.ll_tkyd);
        ll_tkyd.setOnClickListener(this);
        profile = (LinearLayout) findViewById(R.id.profile);
        tvClassTitle = (TextView) findViewById(R.id.tv_class_title);
        tvItemNum = (TextView) findViewById(R.id.tv_item_num);
        tvValidity = (TextView) findViewById(R.id.tv_validity);
        tabs = (TabLayout) findViewById(R.id.tabs);
        tv_price = (TextView) findViewById(R.id.tv_price);
        viewPager = (ViewPager) findViewById(R.id.pager);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llService = (LinearLayout) findViewById(R.id.ll_service);
        llApply = (LinearLayout) findViewById(R.id.ll_apply);
        ib_search = (ImageButton) findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        llApply.setOnClickListener(this);
        llService.setOnClickListener(this);
        tv_tkyd = (TextView) findViewById(R.id.tv_tkyd);
    }

    @Override
    public void onClick(View v) {
        // Each check compares the tapped view by identity with a bound field, so exactly one
        // branch matches a given view.
        if (v == llApply) {
            Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
            // The order screen gets order type "0" and the product id held by the shared
            // TopicClient.
            intent.putExtra("orderTpye", "0");
            intent.putExtra("productId", TopicClient.getInstance().getmProductId());
            startActivity(intent);
        }
        if (v == llService) {
            mContext.startActivity(new Intent(mContext, KFActivity.class));
        }
        if (v == ib_search) {
            startActivity(new Intent(mContext, SearchActivity.class).putExtra("index", 2));
        }
        // packageId keeps its initial value unless the response marks the subject as a package, and
        // then the course list opens with the exam id and name. Otherwise the audition screen
        // opens for the package.
        if (v == ll_tkyd) {
            if (packageId == "") {
                startActivity(new Intent(mContext, NetworkAllActivityT.class).putExtra("examId", examId).putExtra("examName", examName));
                return;
            }
            Intent intent = new Intent(mContext, AuditionActivity.class);
            intent.putExtra("packagecalssid", packageId);
            intent.putExtra("target_type", "package");
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        isMoreSubject = getIntent().getBooleanExtra("isMoreSubject", false);
        findViews();
        // Called after findViews because the response handler needs the pager and tab views
        // already bound.
        initData();
    }

    private void initData() {
        Map<String, Object> maps = new HashMap<>();
        // The request body carries only the subject id currently stored in TopicClient.
        maps.put("subject_id", TopicClient.getInstance().getmSubjectId());
        ProgressDialogUtil.getInstance().startLoad(mContext, "正在加载...");
        HttpClient.getInstance().post(mContext, "https://api.learning.example/api/tiku/getTikuTypes", maps, new BaseCallback<SubjectBelowBean>(SubjectBelowBean.class) {
            @Override
            public void onSuccess(SubjectBelowBean bean) {
                // The tabs are built before the package check, so they appear in both branches
                // below.
                returnTopicType(bean.getData().getType());
                //是否为套餐
                if (bean.getData().getIsSetmeal() == 1) {
                    // Only the first entry of the package list is kept.
                    packageId = bean.getData().getPackageid().get(0).getId();
                }else {
                    // In this branch packageId stays at its initial value, so the related-courses
                    // row opens the course list.
                    examId = bean.getData().getExam_id();
                    examName = bean.getData().getExam_name();
                }
            }

            @Override
            public void onError(String s) {
                // Passing null makes returnTopicType do nothing, so the pager is left without an
                // adapter after a failed load.
                returnTopicType(null);
                AppToast.showToast(s);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, closing the dialog opened before the request.
                ProgressDialogUtil.getInstance().stopLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

    //返回获取的题类型数据
    public void returnTopicType(List<SubjectBelowBean.DataBean.Types> list) {
        // Tab names are collected in list order, so the adapter pairs each name with the type at
        // the same index.
        if (list != null) {
            List<String> listName = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                listName.add(list.get(i).getName());
            }
            mAdapter = new ProductAllListAdapter(getSupportFragmentManager(), list, listName);
            viewPager.setAdapter(mAdapter);
            // A limit of one less than the page count keeps every page alive; with 4 types the
            // limit is 3, so all four fragments stay created while swiping.
            viewPager.setOffscreenPageLimit(listName.size() - 1);
            // Linked only after the adapter is set, so the tabs are created from the pages just
            // added.
            tabs.setupWithViewPager(viewPager);
        }
    }

    public void setProductInfo(ProductInfoBean bean) {
        tvClassTitle.setText(bean.getName());
        tvItemNum.setText("试题数量：" + bean.getItemtotal());
        // is_buy of 1 counts as bought; any other value counts as not bought.
        boolean yxq = 1 == bean.getIs_buy() ? true : false;
        // A bought product shows its end date; otherwise the fixed one-year validity text is
        // shown.
        tvValidity.setText(yxq ? "有效期至：" + bean.getEnd_time() : "有效期：1年");
        tv_price.setText("立即购买  ￥" + bean.getGood_price());
        tv_tkyd.setText("《" + TopicClient.getInstance().getmSubjectName() + "》相关课程");
        // For a bought product this hides the purchase bar.
        setBottomVis(yxq);
    }

    /**
     * Only hides the bar; passing false leaves its visibility as it was.
     */
    public void setBottomVis(boolean isVisible) {
        if (isVisible) {
            llBottom.setVisibility(View.GONE);
        }
    }
}
