/*
 * Lists papers of one type for the product and subject held by TopicClient, with pull-to-refresh.
 * getInstance stores the type, init binds the views, and initEvent attaches the adapter over the
 * data list. onStart triggers autoRefresh, which calls onRefresh and then initData. On success,
 * the list is cleared if a refresh is running. The product info is pushed to the host when it is a
 * NewProductDetailActivity, and the papers go to the adapter with the purchase and authentication
 * flags.
 */
package com.valrelia.moudule.problem.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.adapter.ProductPaperAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.PaperBean;
import com.valrelia.entity.ProductPaperBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.problem.NewProductDetailActivity;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.utlis.AppToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class NewPaperFragment extends BaseFragment implements OnRefreshListener {
    /**
     * The paper type, read from the arguments. It defaults to 1 if the key is missing.
     */
    private int mType;
    private RecyclerView rvPapers;
    private SmartRefreshLayout refreshLayout;
    /**
     * True when product_info.is_buy equals 1. It is passed to the adapter with each batch of
     * papers.
     */
    private boolean isBuy;
    private ProductPaperAdapter mAdapter;
    /**
     * Shared with the adapter created in initEvent. It is cleared during a refresh before the new
     * papers are added.
     */
    private List<PaperBean> data = new ArrayList<>();

    public static Fragment getInstance(int type) {
        NewPaperFragment newPaperFragment = new NewPaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        newPaperFragment.setArguments(bundle);
        return newPaperFragment;
    }

    @Override
    protected void init() {
        mType = getArguments().getInt("type", 1);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        rvPapers = (RecyclerView) rootView.findViewById(R.id.scrollView);
        // Load-more is turned off, since one request asks for up to 100000 papers.
        refreshLayout.setEnableLoadMore(false);

        initEvent();
    }

    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("productId", TopicClient.getInstance().getmProductId());
        map.put("subjectId", TopicClient.getInstance().getmSubjectId());
        map.put("token", App.getToken());
        map.put("type", mType);
        map.put("limit",100000);
        HttpClient.getInstance().post(mContext, "https://api.edu-app.example/api/paper/index", map, new BaseCallback<ProductPaperBean>(ProductPaperBean.class) {
            @Override
            public void onError(String ex) {
                AppToast.showToast(ex);
            }

            @Override
            public void onSuccess(ProductPaperBean productPaperBean) {
                // The rows are cleared only while a refresh is showing, so loads started by
                // pull-to-refresh or autoRefresh replace the rows instead of appending to them.
                if (refreshLayout.isRefreshing()) {
                    data.clear();
                }
                refreshUi(productPaperBean);

            }

            @Override
            public void onFinished() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the fragment reloads the list.
        refreshLayout.autoRefresh();
    }

    private void refreshUi(ProductPaperBean productPaperBean) {
        if (productPaperBean != null) {
            // For example, is_buy of 1 gives isBuy true, and any other value gives false.
            isBuy = 1 == productPaperBean.getData().getProduct_info().getIs_buy();
            if (getActivity() instanceof NewProductDetailActivity) {
                ((NewProductDetailActivity) getActivity()).setProductInfo(productPaperBean.getData().getProduct_info());
            }
            // The adapter's add receives the paper list together with the purchase flag and the
            // authentication value.
            mAdapter.add(productPaperBean.getData().getPaper_list().getData(), isBuy,productPaperBean.getData().getIs_authentication());
        }
    }

    private void initEvent() {
        mAdapter = new ProductPaperAdapter(mContext, R.layout.paper_item, data);
        rvPapers.setLayoutManager(new LinearLayoutManager(mContext));
        rvPapers.setAdapter(mAdapter);
        // The listener is set after the adapter is attached, so any refresh has an adapter to
        // fill.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_new_paper;
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }
}
