/*
 * Shows a paged list of exam records for the paper whose id the hosting PaperDetailActivity
 * supplies, with pull-to-refresh and load-more. lazyLoad starts an automatic refresh, which
 * reaches onRefresh, resets the page to 1 and calls initData. initData posts the token, paper id
 * and page; the response either replaces or extends the list, depending on whether a load-more is
 * running. onFinished then calls refreshUi to stop the spinner and redraw through the header
 * wrapper. The list handed to the adapter is only ever cleared and refilled in place, never
 * reassigned.
 */
package com.valrelia.moudule.problem;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.PaperRecordAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.PaperRecordBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class PaperRecordFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    /**
     * 1-based page number sent as "page"; onRefresh resets it to 1, onLoadMore raises it before
     * the request, and a failed load-more lowers it again.
     */
    private int mPage = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvRecord;
    private HeaderAndFooterWrapper mAdapter;
    private List<PaperRecordBean.DataBeanX.DataBean> data = new ArrayList<>();
    private View header;

    @Override
    protected void init() {
        rvRecord = (RecyclerView) rootView.findViewById(R.id.rv_record);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // The wrapper lets a header row sit above the records, so redraws go through mAdapter
        // rather than the inner PaperRecordAdapter.
        mAdapter = new HeaderAndFooterWrapper(new PaperRecordAdapter(mContext, R.layout.paper_record_item, data));
        rvRecord.setLayoutManager(new LinearLayoutManager(mContext));
        // Inflated against rvRecord for its layout params but not attached, because the wrapper
        // adds it as the header item.
        header = LayoutInflater.from(mContext).inflate(R.layout.fragment_rv_head, rvRecord, false);
        mAdapter.addHeaderView(header);
        rvRecord.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_paperrecord;
    }

    @Override
    protected void lazyLoad() {
        refreshLayout.autoRefresh();
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        // The cast requires the host activity to be PaperDetailActivity; any other host throws
        // ClassCastException here.
        map.put("paperId", ((PaperDetailActivity) getActivity()).getPaperId());
        map.put("page", mPage);
        HttpClient.getInstance().post(mContext, "https://api.school.example/api/paper/examList", map, new BaseCallback<PaperRecordBean>(PaperRecordBean.class) {
            @Override
            public void onSuccess(PaperRecordBean bean) {
                // isLoading is true only during a load-more, so a refresh replaces the list while
                // a load-more appends: 10 records on page 1 plus 10 on page 2 gives 20.
                if (!refreshLayout.isLoading()) {
                    data.clear();
                }
                data.addAll(bean.getData().getData());
            }

            @Override
            public void onError(String msg) {
                if (!refreshLayout.isLoading()) {
                    data.clear();
                } else {
                    // A failed load-more goes back a page, so the next one asks for it again.
                    mPage--;
                }
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the spinner always stops and the list
                // always redraws.
                refreshUi();
            }


        });
    }

    /**
     * Stops whichever indicator is active, then redraws; it must run after data has been changed.
     */
    private void refreshUi() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mPage++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPage = 1;
        initData();
    }

}
