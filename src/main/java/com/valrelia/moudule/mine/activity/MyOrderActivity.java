/*
 * Lists the user's orders in two tabs, unpaid and paid, switched by a RadioGroup. Checking a tab
 * sets status, clears the shared datas list, installs a new MyOrderAdapter over that same list and
 * starts a refresh. onRefresh posts the order-list request with the token and status. Its callback
 * refills datas, and onFinished stops the spinner, notifies the adapter and shows or hides the
 * empty view. The starting tab comes from the int extra "index".
 */
package com.valrelia.moudule.mine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.adapter.MyOrderAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.NoPayOrderEntity;
import com.valrelia.entity.PayOrderEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.AbnormalView;
import com.valrelia.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单：待付款与已付款两页（int extra index，1 为已付款），每页由 MyOrderAdapter 显示
 */
public class MyOrderActivity extends BaseActivity implements OnRefreshListener, RadioGroup.OnCheckedChangeListener {
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rv;
    private AbnormalView avNodata;
    /**
     * "0" 待付款，"1" 已付款：既是列表的 status，也是 MyOrderAdapter 的 type
     */
    private String status;
    /**
     * One list instance is shared with every adapter this screen creates. It is cleared and
     * refilled in place, so the current adapter sees the new rows after notifyDataSetChanged;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private final List<Object> datas = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        ((NavigationBar) findViewById(R.id.nb_agre)).setOnBackListen(this);
        srlRefresh = findViewById(R.id.srl_refresh);
        // Pull-to-refresh only: each tab's orders come from a single request with no paging.
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setOnRefreshListener(this);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        avNodata = findViewById(R.id.av_nodata);
        RadioGroup rgOrder = findViewById(R.id.rg_order);
        // The listener is set before the check() below, so that programmatic check fires
        // onCheckedChanged and triggers the first load.
        rgOrder.setOnCheckedChangeListener(this);
        // An index of 1 opens the paid tab. Any other value, including a missing extra (default
        // 0), opens the unpaid tab.
        rgOrder.check(getIntent().getIntExtra("index", 0) == 1 ? R.id.rb_pay : R.id.rb_nopay);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        status = checkedId == R.id.rb_pay ? "1" : "0";
        datas.clear();
        // The list is emptied and the adapter rebuilt with the new type before loading, so the new
        // tab never shows the previous tab's rows while its request is pending.
        rv.setAdapter(new MyOrderAdapter(status, this, datas));
        srlRefresh.autoRefresh();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRefresh(RefreshLayout refreshLayout) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("status", status);
        // Chooses the response class that matches the current tab. The unchecked cast lets one
        // BaseCallback<Object> parse either entity type.
        Class<Object> cls = (Class<Object>) ("1".equals(status) ? PayOrderEntity.class : NoPayOrderEntity.class);
        HttpClient.getInstance().post(this, "https://api.example/api/order/orderList", map, new BaseCallback<Object>(cls) {
            // The tab may change while a request is in flight. Example: the paid tab ("1") is
            // requested, then the user switches to unpaid, so status is now "0". The reply is a
            // PayOrderEntity, so the check compares false with true and the reply is dropped
            // instead of filling the unpaid list.
            @Override
            public void onSuccess(Object entity) {
                // 换页后才到的上一页结果不要
                if ("1".equals(status) != entity instanceof PayOrderEntity) {
                    return;
                }
                datas.clear();
                datas.addAll(entity instanceof PayOrderEntity ? ((PayOrderEntity) entity).getData().getData()
                        : ((NoPayOrderEntity) entity).getData().getData());
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the spinner always stops and the empty
                // view is updated. After an error, datas keeps whatever it held before the
                // request.
                srlRefresh.finishRefresh();
                rv.getAdapter().notifyDataSetChanged();
                avNodata.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
