/*
 * Shows the user's favorite questions across all subjects in a RecyclerView with pull-to-refresh
 * only. onCreate wires the adapter, then calls initData directly, so the first load shows no
 * refresh spinner. A pull calls onRefresh and initData again. Each response replaces the list, and
 * onFinished calls refreshUi, which ends the spinner, redraws, and switches between the list and
 * the empty view.
 */
package com.valrelia.moudule.problem;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.adapter.TopicCollectAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.FavlistBean;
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

public class TopicCollectActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    private NavigationBar nb_agre;
    private RecyclerView rvCourse;
    private AbnormalView avNodata;
    private SmartRefreshLayout srlRefresh;

    /**
     * Favorite items taken from the nested response; the adapter is given this list, which is only
     * cleared and refilled.
     */
    private List<FavlistBean.DataBean.ListBean.ItemBean> data=new ArrayList<>();
    private TopicCollectAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
        // Loads directly instead of calling autoRefresh, so no spinner shows on first entry.
        initData();
    }

    private void initEvent() {
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new TopicCollectAdapter(mContext,R.layout.layout_topic_collect_item,data);
        rvCourse.setAdapter(mAdapter);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_topic_collect;
    }

    @Override
    protected void initView() {
        nb_agre = (NavigationBar) findViewById(R.id.nb_agre);
        // The activity's onClick is empty, so the back listener it becomes does nothing itself.
        nb_agre.setOnBackListen(this);
        rvCourse = (RecyclerView) findViewById(R.id.rv_course);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshListener(this);
        // Only pull-to-refresh; the request has no page number.
        srlRefresh.setEnableLoadMore(false);
    }

    @Override
    public void onClick(View v) {
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        // "all" asks for favorites from every subject at once.
        map.put("subjectId", "all");
        HttpClient.getInstance()
                .post(mContext, "https://api.school.example/api/Items/itemsFavList", map, new BaseCallback<FavlistBean>(FavlistBean.class) {
                    @Override
                    public void onSuccess(FavlistBean result) {
                        // Always cleared, since load-more is off; the chain expects data and its
                        // inner list object to be non-null, while an empty or null item list
                        // leaves data empty.
                        data.clear();
                        if (result.getData().getList().getList()!=null&& result.getData().getList().getList().size()>0) {
                            data.addAll(result.getData().getList().getList());
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onError(String msg) {
                        // Clearing on error leads refreshUi to show the empty view.
                        data.clear();
                        AppToast.showToast(msg);
                    }

                    @Override
                    public void onFinished() {
                        refreshUi();
                    }
                });
    }

    private void refreshUi() {
        // The spinner is running only for a pull, not for the first load from onCreate.
        if (srlRefresh.isRefreshing()){
            srlRefresh.finishRefresh();
        }
        mAdapter.notifyDataSetChanged();
        if (data.size() > 0) {
            avNodata.setVisibility(View.GONE);
            rvCourse.setVisibility(View.VISIBLE);
        } else {
            avNodata.setVisibility(View.VISIBLE);
            rvCourse.setVisibility(View.GONE);
            // The empty branch also hides the refresh container, and the non-empty branch above
            // does not make it visible again.
            srlRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }
}
