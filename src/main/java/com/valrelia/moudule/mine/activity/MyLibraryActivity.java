/*
 * Lists the user's question banks page by page. A refresh resets page to 1, clears the adapter and
 * posts the token and page to myLibrary. A load-more increments page and sends the same request
 * for the next page. Each success appends the rows through the adapter and switches between the
 * list and the AbnormalView empty state. The activity registers with EventBus in onCreate,
 * refreshes whenever an EventBusValue tagged "4" arrives, and unregisters in onDestroy.
 */
package com.valrelia.moudule.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.MyLibraryAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.MyLibraryEntity;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mine.fragment.MyLibraryScreeningFragment;
import com.valrelia.view.AbnormalView;
import com.valrelia.view.NavigationBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 我的题库
 */
public class MyLibraryActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {

    private SmartRefreshLayout srlRefresh;
    private AbnormalView avNodata;
    private NavigationBar nbAgre;
    private RecyclerView mylibraryRc;
    /**
     * Handed to the adapter at construction. onSuccess reads its size after
     * myLibraryAdapter.addAll to choose between the list and the empty view.
     */
    private List<MyLibraryEntity.DataBeanX.DataBean> mDatas = new ArrayList<>();

    private MyLibraryAdapter myLibraryAdapter;
    /**
     * One-based page number, sent as a string.
     */
    private int page = 1;

    private  MyLibraryScreeningFragment screeningFragment=new MyLibraryScreeningFragment();
    @Override
    protected int getContentView() {
        return R.layout.activity_my_library;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run after the views are looked up and before autoRefresh, because onRefresh uses
        // the adapter that initEvent creates.
        initEvent();
        srlRefresh.autoRefresh();

    }

    private void initEvent() {
        avNodata.setOnBackListen(this);
        nbAgre.setOnBackListen(this);
        srlRefresh.setOnRefreshLoadMoreListener(this);

        mylibraryRc.setLayoutManager(new LinearLayoutManager(this));
        myLibraryAdapter = new MyLibraryAdapter(mContext, R.layout.mylibrary_iten, mDatas);
        mylibraryRc.setAdapter(myLibraryAdapter);

    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        nbAgre = findViewById(R.id.nb_agre);
        srlRefresh =  findViewById(R.id.srl_refresh);
        mylibraryRc =  findViewById(R.id.mylibrary_rc);
        avNodata =  findViewById(R.id.av_nodata);
    }

    /**
     * 获取用户题库
     * @param p
     */
    public void initData(String p){
        //请求参数
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("page", p);

        HttpClient.getInstance().post(mContext, "https://api.edu.example/api/user/myLibrary", map, new BaseCallback<MyLibraryEntity>(MyLibraryEntity.class) {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(MyLibraryEntity entity) {
                List<MyLibraryEntity.DataBeanX.DataBean> data = entity.getData().getData();

                myLibraryAdapter.addAll(data);

                // Visibility is decided by the whole list, so an empty or null later page keeps
                // the rows already shown.
                if (mDatas.size() == 0){
                    onErrorVisibility(srlRefresh, avNodata, mylibraryRc);
                } else {
                    onSuccessVisibility(srlRefresh, avNodata, mylibraryRc);
                }
            }

            @Override
            public void onError(String message) {
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (srlRefresh.isLoading()) {
                    --page;
                }
                onErrorVisibility(srlRefresh, avNodata, mylibraryRc);
            }
        });
    }


    // 收到Tag为"4"的事件时重新刷新
    @Subscribe
    public void getExamSubjectType(EventBusValue entity) {
        // Events with any other tag, or null, are ignored.
        if (null != entity && "4".equals(entity.Tag)) {
            srlRefresh.autoRefresh();
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Example: after two load-mores page is 3. A refresh sets it back to 1 and clears the
        // rows, so page 1 is not appended twice.
        page = 1;
        myLibraryAdapter.clear();
        initData(page + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Page 2 follows page 1. If this request fails, onError takes the increment back.
        ++page;
        initData(page + "");
    }


    @Override
    public void OnClickListener(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消EventBus
        EventBus.getDefault().unregister(this);

    }
}
