/*
 * Shows the completed downloads from `DownloadDataProvider` in a RecyclerView inside a
 * pull-to-refresh layout, with an empty view when there are none. The list is a public static
 * field that CacheActivity reads and shrinks when deleting, and the adapter is built over that
 * same list in init. A pull-to-refresh reloads the completed items into it.
 */
package com.valrelia.moudule.problem.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.CacheingAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.utlis.donwload.DownloadDataProvider;
import com.valrelia.view.AbnormalView;

import java.util.ArrayList;

public class CacheCompleteFrgment extends BaseFragment implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvList;
    public CacheingAdapter mAdapter;
    private static DownloadDataProvider downloadDataProvider=DownloadDataProvider.getSingleton(App.getAppContext());
    /**
     * Static, so every instance shares it; init replaces the reference with the provider's list,
     * and later refreshes keep that reference.
     */
    public static ArrayList<AliyunDownloadMediaInfo> data = new ArrayList<>();
    public AbnormalView avNodata;

    @Override
    protected int setContentView() {
        return R.layout.fragment_cache_complete;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void init() {
        rvList=(RecyclerView)rootView.findViewById(R.id.thecache_rx);
        srlRefresh=(SmartRefreshLayout)rootView.findViewById(R.id.srl_refresh);
        // Only the refresh listener is registered here, so this call does not wire onLoadMore.
        srlRefresh.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        avNodata=(AbnormalView)rootView.findViewById(R.id.av_nodata);
        data=downloadDataProvider.getComplete();
        mAdapter=new CacheingAdapter(mContext, R.layout.thecachefragment_item, data);
        rvList.setAdapter(mAdapter);
        // The choice between the refresh layout and the empty view is made only here; onRefresh
        // does not switch it, so a page that starts empty keeps the refresh layout hidden.
        if(data.size()>0){
                    srlRefresh.setVisibility(View.VISIBLE);
                    avNodata.setVisibility(View.GONE);
                } else {
                    srlRefresh.setVisibility(View.GONE);
                    avNodata.setVisibility(View.VISIBLE);
                }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refilled in place, so the adapter and CacheActivity keep working on the same list.
        data.clear();
        data.addAll(downloadDataProvider.getComplete());
        mAdapter.notifyDataSetChanged();
        // Ends whichever state the layout is in, so its indicator stops after the list has been
        // reloaded.
        if (srlRefresh.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (srlRefresh.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {


    }
}
