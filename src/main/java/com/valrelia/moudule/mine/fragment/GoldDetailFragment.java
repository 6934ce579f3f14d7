/*
 * Pages through the learning-coin record list, 20 rows per request. A refresh resets page to 1 and
 * a load-more increments it; both call initData. On success, initData replaces the adapter
 * contents for page 1 and appends for later pages, then shows or hides the empty view. The first
 * load starts from lazyLoad through autoRefresh, and onFinished ends both indicators whatever the
 * outcome.
 */
package com.valrelia.moudule.mine.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.GoldDetailAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.GoldDetailEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.AbnormalView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习币明细（金币管理的第一页）
 */
public class GoldDetailFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvGold;
    private AbnormalView avNodata;
    private GoldDetailAdapter mAdapter;
    /**
     * The 1-based page sent to the server. It is shared by refresh, load-more and the callback,
     * which reads it when the reply arrives.
     */
    private int page = 1;

    @Override
    protected int setContentView() {
        return R.layout.fragment_gold_detail;
    }

    @Override
    protected void init() {
        srlRefresh = rootView.findViewById(R.id.srl_refresh);
        rvGold = rootView.findViewById(R.id.rv_gold);
        avNodata = rootView.findViewById(R.id.av_nodata);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        rvGold.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts empty; rows arrive only through replaceAll or addAll in the callback.
        mAdapter = new GoldDetailAdapter(mContext, R.layout.golddetail_iten, new ArrayList<GoldDetailEntity.DataBeanX.DataBean>());
        rvGold.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh shows the header and calls onRefresh, so the first load takes the same path
        // as a manual pull.
        srlRefresh.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: after the first page has loaded, page becomes 2 and the request asks for the
        // second page of 20.
        ++page;
        initData();
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("page", page + "");
        map.put("limit", "20");
        HttpClient.getInstance().post(mContext, "https://api.example/api/apicoin/record", map, new BaseCallback<GoldDetailEntity>(GoldDetailEntity.class) {
            @Override
            public void onSuccess(GoldDetailEntity entity) {
                List<GoldDetailEntity.DataBeanX.DataBean> data = entity.getData().getData();
                // Page 1 means a refresh, so the old rows are replaced. Any later page is appended
                // below the rows already shown.
                if (page == 1) {
                    mAdapter.replaceAll(data);
                } else {
                    mAdapter.addAll(data);
                }
                // 没有任何记录时显示空视图
                avNodata.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String message) {
                AppToast.showToast(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Both are finished because one callback serves the refresh and the load-more
                // paths and does not know which one started the request.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }
}
