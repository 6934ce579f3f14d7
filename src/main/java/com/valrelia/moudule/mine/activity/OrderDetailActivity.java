/*
 * Shows the details of one order, loaded by its order number from the "sn" extra. The "type" extra
 * ("course", "question" or "book") decides which layout sections initView makes visible. After the
 * response arrives, setControls fills the fields for that type and then the order fields the types
 * share. The pull-to-refresh layout is the only thing that starts a load: onCreate calls
 * autoRefresh, its onRefresh callback runs initData, and the request's callbacks end the refresh.
 * Load-more is turned off, so each refresh reloads the same single order.
 */
package com.valrelia.moudule.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.adapter.BaseCommonAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.OrderDetailEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.MyLinearLayoutManager;
import com.valrelia.view.NavigationBar;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements OnRefreshListener {


    private NavigationBar nbAgre;
    private SmartRefreshLayout srlRefresh;
    private LinearLayout llCourse;
    private LinearLayout llQuestion;
    private LinearLayout llBook1;
    private LinearLayout llBook2;
    private TextView tvTitle1;
    private TextView tvLen1;
    private TextView tvValidity1;
    private TextView tvTitle2;
    private TextView tvLen2;
    private TextView tvValidity2;
    private TextView tvTitle3;
    private TextView tvLen3;
    private TextView tvValidity3;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvOrdernuber;
    private TextView tvOrdertype;
    private TextView tvCreatime;
    private TextView tvTurnovertime;
    private TextView tvOrderstatus;
    private TextView tvExamtype;
    private TextView tvOrderamount;
    private RecyclerView rv1;
    private BaseCommonAdapter<String> baseCommonAdapter;
    /**
     * Both start as "" but are overwritten from the extras in initView, so they become null when
     * an extra is absent; every later check uses TextUtils.isEmpty, which treats null and "" the
     * same.
     */
    private String type = "";
    private String sn = "";
    /**
     * This is the adapter's backing list; setControls replaces its rows with the class names of a
     * course order.
     */
    private List<String> classList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // srlRefresh is assigned only in initView, so this call relies on super.onCreate having
        // already run initView; it starts the first load through onRefresh.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        sn = getIntent().getStringExtra("sn");
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        tvTitle1 = (TextView) findViewById(R.id.tv_title1);
        tvLen1 = (TextView) findViewById(R.id.tv_len1);
        tvValidity1 = (TextView) findViewById(R.id.tv_validity1);
        rv1 = (RecyclerView) findViewById(R.id.rv1);
        llCourse = (LinearLayout) findViewById(R.id.ll_course);
        MyLinearLayoutManager mLayoutManager = new MyLinearLayoutManager(this);
        mLayoutManager.setScrollEnabled(false);
        rv1.setLayoutManager(mLayoutManager);
        // Each row holds one string, shown in the tv view of R.layout.iten.
        baseCommonAdapter = new BaseCommonAdapter<String>(this, R.layout.iten, classList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv, s);
            }
        };
        rv1.setAdapter(baseCommonAdapter);
        tvTitle2 = (TextView) findViewById(R.id.tv_title2);
        tvLen2 = (TextView) findViewById(R.id.tv_len2);
        tvValidity2 = (TextView) findViewById(R.id.tv_validity2);
        llQuestion = (LinearLayout) findViewById(R.id.ll_question);
        tvTitle3 = (TextView) findViewById(R.id.tv_title3);
        tvLen3 = (TextView) findViewById(R.id.tv_len3);
        tvValidity3 = (TextView) findViewById(R.id.tv_validity3);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llBook1 = (LinearLayout) findViewById(R.id.ll_book1);
        llBook2 = (LinearLayout) findViewById(R.id.ll_book2);
        tvOrdernuber = (TextView) findViewById(R.id.tv_ordernuber);
        tvOrdertype = (TextView) findViewById(R.id.tv_ordertype);
        tvCreatime = (TextView) findViewById(R.id.tv_creatime);
        tvTurnovertime = (TextView) findViewById(R.id.tv_turnovertime);
        tvOrderstatus = (TextView) findViewById(R.id.tv_orderstatus);
        tvExamtype = (TextView) findViewById(R.id.tv_examtype);
        tvOrderamount = (TextView) findViewById(R.id.tv_orderamount);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setOnRefreshListener(this);
        // Sections are chosen from the type alone, before any data has loaded.
        showSectionFor(type);
    }

    /**
     * Posts sn and the user token to the order detail endpoint and passes the parsed response to
     * setControls. An empty sn shows a toast and sends no request.
     */
    private void initData(String sn) {
        if (!TextUtils.isEmpty(sn)) {
            Map<String, Object> map = new HashMap<>();
            map.put("sn", sn);
            map.put("token", App.getToken());
            HttpClient.getInstance().post(OrderDetailActivity.this, "https://api.edu-app.example/api/order/detail", map, new BaseCallback<OrderDetailEntity>(OrderDetailEntity.class) {
                @Override
                public void onSuccess(OrderDetailEntity entity) {
                    setControls(entity);
                }

                @Override
                public void onError(String msg) {
                    // Marks the refresh as failed; the load-more call has no effect on the screen
                    // because load-more is turned off in initView.
                    srlRefresh.finishRefresh(false);
                    srlRefresh.finishLoadMore(false);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    srlRefresh.finishRefresh();
                    srlRefresh.finishLoadMore();
                }
            });
        } else {
            AppToast.showToast("获取订单详情失败");
        }
    }

    /**
     * Fills only the section that matches type, the same section showSectionFor made visible.
     * The section of another type would need data that this order does not carry.
     */
    private void setControls(OrderDetailEntity entity) {
        OrderDetailEntity.DataBean data = entity.getData();
        if (!TextUtils.isEmpty(type)) {
            if ("course".equals(type)) {
                tvTitle1.setText(data.getName());
                // A course order reads only getCourseInfo, and the question and book info objects
                // are not touched in this branch.
                tvLen1.setText("课时: " + data.getCourseInfo().getLesson_num());
                tvValidity1.setText("有效期至：" + data.getCourseInfo().getValidity());
                // Replaces the class list rows with this course's classes, which also refreshes
                // the list shown in rv1.
                baseCommonAdapter.replaceAll(data.getCourseInfo().getClasses());
            } else if ("question".equals(type)) {
                tvTitle2.setText(data.getName());
                tvLen2.setText("试题数量：" + data.getQuestionInfo().getTest_questions_num());
                tvValidity2.setText("有效期至：" + data.getQuestionInfo().getValidity());
            } else if ("book".equals(type)) {
                tvTitle3.setText(data.getName());
                tvLen3.setText("作者: " + data.getBookInfo().getBook_author());
                tvValidity3.setText("出版社：" + data.getBookInfo().getBook_press());
                // Only book orders fill in the recipient's name, phone and address.
                tvName.setText(data.getConsignee());
                tvPhone.setText(data.getPhone());
                tvAddress.setText(data.getAddress());
            }
            // These order-wide fields are filled for any non-empty type, even one that matched
            // none of the branches above.
            tvOrdernuber.setText(data.getSn());
            tvOrdertype.setText(data.getType_name());
            tvCreatime.setText(data.getCreate_time());
            tvTurnovertime.setText(data.getPaid_time());
            tvOrderstatus.setText(data.getStatus());
            tvExamtype.setText(data.getExam_name());
            // The price gets both a ¥ prefix and a 元 suffix, so a price of 99 is shown as "¥99元".
            tvOrderamount.setText("¥" + data.getPrice() + "元");

        }
    }


    /**
     * Every pull, including the automatic one started in onCreate, reloads from the same sn.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData(sn);
    }

    /**
     * For a known type exactly one section becomes visible, and "book" shows both book containers
     * together. An empty or unknown type changes nothing, so the sections keep the visibility set
     * in the layout.
     */
    private void showSectionFor(String type) {
        if (!TextUtils.isEmpty(type)) {
            if ("course".equals(type)) {
                llCourse.setVisibility(View.VISIBLE);
                llQuestion.setVisibility(View.GONE);
                llBook1.setVisibility(View.GONE);
                llBook2.setVisibility(View.GONE);
            } else if ("question".equals(type)) {
                llCourse.setVisibility(View.GONE);
                llQuestion.setVisibility(View.VISIBLE);
                llBook1.setVisibility(View.GONE);
                llBook2.setVisibility(View.GONE);
            } else if ("book".equals(type)) {
                llCourse.setVisibility(View.GONE);
                llQuestion.setVisibility(View.GONE);
                llBook1.setVisibility(View.VISIBLE);
                llBook2.setVisibility(View.VISIBLE);
            }
        }
    }
}
