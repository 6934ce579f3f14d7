/*
 * Shows the packages for one exam id as a single-column list that can be pulled to refresh. The
 * factory stores the id in the arguments, and `onCreateView` reuses one root view, then wires the
 * list and posts a request. The response refills the shared `data` list that the adapter reads,
 * and it switches between the list and the no-data view. `onFinished` stops the refresh indicator,
 * and each refresh repeats the same full request.
 */
package com.valrelia.moudule.mfkc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.NetworkSchoolAdapter;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.GeneralPackageEntity;
import com.valrelia.entity.NetworkGeneralMoreEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.AbnormalView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class AllPackageFragment extends Fragment implements OnRefreshLoadMoreListener {
    private View rootView;
    private String classid;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvJy;
    private NetworkSchoolAdapter mAdapter;
    private AbnormalView av_nodata;
    private List<GeneralPackageEntity> data = new ArrayList<>();



    /**
     * The id travels in the arguments rather than in a field, so it survives recreation of the
     * fragment; `initView` reads it back under the same "classid" key.
     */
    public static Fragment getInstance(String classId) {

        AllPackageFragment fragment = new AllPackageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classid", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setStatusBarColor(R.color.white);
        // The root view is inflated only once and kept across view recreation. A view can have
        // only one parent, so it must be detached from the old container before it is returned
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_package, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        // `getArguments()` is null if the fragment was built without `getInstance`, and this call
        // would then throw.
        classid = getArguments().getString("classid");
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load more is switched off because one request already asks for up to 200 items and
        // nothing pages beyond that.
        refreshLayout.setEnableLoadMore(false);
        rvJy = (RecyclerView) rootView.findViewById(R.id.rv_jy);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        rvJy.setLayoutManager(layoutManager);
        av_nodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        // The adapter keeps a reference to `data`. `onSuccess` changes that list in place and then
        // notifies, so assigning a new list to `data` would leave the adapter showing stale rows.
        mAdapter = new NetworkSchoolAdapter(getContext(), R.layout.storecourse_iten, data);
        rvJy.setAdapter(mAdapter);
    }

    private void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("examId", classid);
        params.put("limit", "200");
        params.put("isGP", "1");
        HttpClient.getInstance().post(getContext(), "https://api.edu-platform.example/api/package", params, new BaseCallback<NetworkGeneralMoreEntity>(NetworkGeneralMoreEntity.class) {
            @Override
            public void onSuccess(NetworkGeneralMoreEntity entity) {
                // An empty result shows the no-data view but leaves the previous items in `data`,
                // hidden behind the `GONE` list.
                if (entity.getData().getData().size() > 0) {
                    data.clear();
                    data.addAll(entity.getData().getData());
                    rvJy.setVisibility(View.VISIBLE);
                    av_nodata.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                } else {
                    rvJy.setVisibility(View.GONE);
                    av_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onError(String msg) {
                // A failed request hides the list even if an earlier request had loaded items.
                AppToast.showToast(msg);
                rvJy.setVisibility(View.GONE);
                av_nodata.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFinished() {
                // Both finish calls run after success, error or cancel, so the indicator stops
                // whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With load more disabled, the gesture never reaches this. If it were enabled, it would
        // reload the same first 200 items instead of appending.
        initData();

    }


}
