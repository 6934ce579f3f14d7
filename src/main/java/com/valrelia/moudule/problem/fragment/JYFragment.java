/*
 * Loads a list for one class id and shows it in a RecyclerView with pull-to-refresh, or swaps to a
 * no-data view when the request fails or returns nothing. getInstance stores the id in the
 * arguments, then onCreateView inflates the layout. initView reads that id back and binds the
 * views, and initData sends the first POST. Each pull-to-refresh reruns initData, and both the
 * error and success callbacks end by closing the refresh indicator.
 */
package com.valrelia.moudule.problem.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.adapter.MyJangyiAdapter;
import com.valrelia.entity.MyJiangyiEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.AbnormalView;

import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class JYFragment extends Fragment implements OnRefreshListener {

    private View rootview;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvJy;
    private String classid;
    private List<MyJiangyiEntity.DataBeanX.DataBean> data;
    private MyJangyiAdapter myJangyiAdapter;
    private AbnormalView av_nodata;

    /**
     * Factory that keeps the id under the "classid" key for initView to read back. Building the
     * fragment any other way leaves getArguments() null in initView.
     */
    public static Fragment getInstance(String subClassId) {

        Fragment fragment = new JYFragment();

        Bundle bundle = new Bundle();
        bundle.putString("classid", subClassId);
        fragment.setArguments(bundle);

        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       rootview = inflater.inflate(R.layout.fragment_my_jy, container, false);
        // initView must run before initData, because the request body uses classid and the
        // callbacks touch the refresh layout and both views.
        initView();
        initData();

        return rootview;
    }

    private void initView() {
        classid = getArguments().getString("classid");
        refreshLayout = rootview.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used, since the whole list comes back in one request and there
        // is no paging.
        refreshLayout.setEnableLoadMore(false);
        rvJy = rootview.findViewById(R.id.rv_jy);
        rvJy.setLayoutManager(new LinearLayoutManager(getContext()));
        av_nodata = (AbnormalView) rootview.findViewById(R.id.av_nodata);

    }

    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", classid);
        // Asks for up to 1000 items in a single request.
        map.put("limit", 1000);

        HttpClient.getInstance().post(getContext(), "https://api.edu-app.example/api/class/jiangyi", map, new BaseCallback<MyJiangyiEntity>(MyJiangyiEntity.class) {
            @Override
            public void onError(String ex) {
                AppToast.showToast(ex);
                rvJy.setVisibility(View.GONE);
                av_nodata.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(MyJiangyiEntity myJiangyiEntity) {

                // getData().getData() is the nested item list. An empty list hides the
                // RecyclerView and shows av_nodata instead.
                if (myJiangyiEntity.getData().getData().size()>0){
                    data = myJiangyiEntity.getData().getData();
                    rvJy.setVisibility(View.VISIBLE);
                    av_nodata.setVisibility(View.GONE);
                    // A fresh adapter is built on every successful load, so a refresh replaces the
                    // whole list rather than merging into the old one.
                    myJangyiAdapter = new MyJangyiAdapter(getContext(), R.layout.my_jiangyi_item, data);
                    rvJy.setAdapter(myJangyiAdapter);
                    myJangyiAdapter.notifyDataSetChanged();

                }else {
                    rvJy.setVisibility(View.GONE);
                    av_nodata.setVisibility(View.VISIBLE);
                }

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();


            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

        // Reruns the same full request. The success callback rebuilds the adapter, so nothing
        // needs clearing here.
        initData();
    }
}
