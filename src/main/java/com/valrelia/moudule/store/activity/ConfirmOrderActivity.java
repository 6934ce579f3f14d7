/*
 * Confirmation page for buying a question bank. On a refresh, if the Intent has no "order" extra
 * yet, it first posts a create-order request for the productId with type "question". The returned
 * order is stored as the "order" extra, and the parent's onRefresh then runs. Later refreshes find
 * the extra and go straight to the parent.
 */
package com.valrelia.moudule.store.activity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelia.app.App;
import com.valrelia.entity.OrderEntiy;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 题库的确认订单（extras orderTpye "0" 与 productId）：先为该题库下单，再像课程订单一样确认与支付
 */
public class ConfirmOrderActivity extends NetworkConfirmOrderActivity {

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // A stored order means one has already been created. Without this check, every pull would
        // create another order.
        if (getIntent().hasExtra("order")) {
            super.onRefresh(refreshlayout);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("productId"));
        map.put("type", "question");
        map.put("token", App.getToken());
        HttpClient.getInstance().post(this, "https://api.school.example/api/order/create", map, new BaseCallback<OrderEntiy>(OrderEntiy.class) {
            @Override
            public void onSuccess(OrderEntiy entiy) {
                // Storing the order on the Intent makes later refreshes take the early branch
                // above.
                getIntent().putExtra("order", entiy);
                ConfirmOrderActivity.super.onRefresh(refreshlayout);
            }

            @Override
            public void onError(String error) {
                AppToast.showToast(error);
                // On failure the parent's refresh never runs, so the spinner has to be stopped
                // here.
                refreshlayout.finishRefresh();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
