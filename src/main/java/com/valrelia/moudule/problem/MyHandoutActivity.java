/*
 * Shows the JinagYi list handed in by the caller in a vertical RecyclerView, with the navigation
 * bar's back button wired to this activity.
 */
package com.valrelia.moudule.problem;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.MyJangyiAdapter;
import com.valrelia.app.BaseActivity;
import com.valrelia.dao.entity.JinagYi;
import com.valrelia.view.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class MyHandoutActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private NavigationBar nb_agre;
    private RecyclerView rvJy;
    private MyJangyiAdapter myJangyiAdapter;
    private List<JinagYi> jiangyi = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_my_handout;
    }

    @Override
    protected void initView() {
        // Replaces the empty starting list with the one under the extra key class, which
        // MyCourseActivity fills, before the adapter is built around it.
        jiangyi = (List<JinagYi>) getIntent().getSerializableExtra("class");
        nb_agre = (NavigationBar) findViewById(R.id.nb_agre);
        nb_agre.setOnBackListen(this);
        rvJy = (RecyclerView) findViewById(R.id.rv_jy);
        rvJy.setLayoutManager(new LinearLayoutManager(mContext));
        myJangyiAdapter = new MyJangyiAdapter(mContext, R.layout.my_jiangyi_item, jiangyi);
        rvJy.setAdapter(myJangyiAdapter);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}
