/*
 * Lists the user's answered question records in a paged, pull-to-refresh list and reopens a record
 * in TopicActivity when tapped. Loading follows one path: onRefresh or onLoadMore sets mPage, and
 * initData posts it. The callback then clears or appends the shared data list, and refreshUi ends
 * the gesture and toggles the empty view. A tap stores the record id, answer mode, request
 * parameters and fetch and submit endpoints on the TopicClient singleton, and only then starts the
 * activity.
 */
package com.valrelia.moudule.learning.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.RecordTopicAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.RecordBean;
import com.valrelia.entity.RecordEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.topic.view.TopicActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.AbnormalView;
import com.valrelia.view.Dialog.AuthenticationDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class RecordFragment extends BaseFragment implements OnRefreshLoadMoreListener {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView scrollView;
    private AbnormalView avNodata;

    private RecordTopicAdapter mAdapter;
    /**
     * Page sent with the next records request; onRefresh resets it to 1 and onLoadMore adds one.
     */
    private int mPage = 1;
    /**
     * Backing list of the adapter, so changes appear after notifyDataSetChanged in refreshUi.
     */
    private List<RecordEntity> data = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.fragment_record;
    }

    @Override
    protected void init() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        scrollView = (RecyclerView) rootView.findViewById(R.id.scrollView);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        // Listeners and adapter are set up only after the three views above have been found.
        initEvent();
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        scrollView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RecordTopicAdapter(mContext, R.layout.topic_record, data);
        scrollView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // A record opens only when App.getAuthenticationFlag() returns "1". Any other value shows the
                // authentication dialog instead.
                if (App.getAuthenticationFlag().equals("1")) {

                    // The record id is stored first because the parameter map below reads it back
                    // from TopicClient rather than from the row.
                    TopicClient.getInstance().setRecordId(data.get(position).getRecords_id());
                    TopicClient.getInstance().getTopicManager().setContinue(true).setManner(true);
                    TopicClient.getInstance().getTopicManager().setOldShowAnswer(true);
                    Map<String, Object> pam = new HashMap<>();
                    pam.put("token", App.getToken());
                    pam.put("recordsId", TopicClient.getInstance().getRecordId());
                    // A record with a paper id is reopened through the paper endpoints, and that
                    // id is added to the parameters. A record without one uses the knowledge-point
                    // endpoints and sends only the token and record id.
                    if (!TextUtils.isEmpty(data.get(position).getPaper_id())) {
                        TopicClient.getInstance().setCnID(data.get(position).getPaper_id());
                        TopicClient.getInstance().setUrl("https://api.learning.example/api/Paper/recordsItemsList");
                        TopicClient.getInstance().setSubmit_url("https://api.learning.example/api/paper/savePaperRecords");
                        pam.put("paperId", TopicClient.getInstance().getCnID());
                    } else {
                        TopicClient.getInstance().setUrl("https://api.learning.example/api/Know/recordsItemsList");
                        TopicClient.getInstance().setSubmit_url("https://api.learning.example/api/know/saveRecords");
                    }
                    TopicClient.getInstance().setPam(pam);
                    // Called after the endpoints and parameters are stored and just before
                    // TopicActivity starts.
                    TopicClient.getInstance().clear();
                    mContext.startActivity(new Intent(mContext, TopicActivity.class));
                } else {
                    new AuthenticationDialog(getContext()).show();
                }


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled, since records have no long-press
                // action.
                return false;
            }
        });
    }

    /**
     * Lets other code reload the list; the null check covers calls made before init has found the
     * refresh layout.
     */
    public void refresh(){
        if (refreshLayout!=null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void lazyLoad() {
        // The first visible load goes through autoRefresh, so it shows the indicator and ends in
        // onRefresh with page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * Posts the token, a page size of 20 and mPage. On success a refresh replaces the list and a
     * load-more appends. For example, page 1's rows stay and page 2's rows are added behind them.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("limit", 20);
        map.put("page", mPage);
        HttpClient.getInstance().post(mContext, "https://api.learning.example/api/Items/itemsRecords", map, new BaseCallback<RecordBean>(RecordBean.class) {

            @Override
            public void onSuccess(RecordBean result) {
                if (!refreshLayout.isLoading())
                    data.clear();
                // The rows sit under the list object of the response data. A null row list leaves
                // the list as it is.
                if (result.getData().getList().getData() != null) {
                    data.addAll(result.getData().getList().getData());

                }
            }

            @Override
            public void onError(String msg) {
                // A failed refresh empties the list so the empty view shows; a failed load-more
                // keeps what was shown.
                if (!refreshLayout.isLoading())
                    data.clear();
                AppToast.showToast(msg);
            }

            @Override
            public void onFinished() {
                refreshUi();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Ends only the active gesture, re-renders, and chooses between the list and the empty view by
     * row count.
     */
    private void refreshUi() {
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();
        if (refreshLayout.isLoading())
            refreshLayout.finishLoadMore();
        mAdapter.notifyDataSetChanged();

        if (data.size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        }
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
