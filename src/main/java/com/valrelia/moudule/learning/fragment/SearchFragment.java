/*
 * Runs one tab of a keyword search, for courses or questions as the "type" argument says, and
 * pages results into a shared list. The keyword arrives through EventBus: a matching event stores
 * it and starts a refresh. onRefresh then clears the list and asks for page 1, and onLoadMore asks
 * for the next page. The fragment registers on attach and unregisters on detach, so events reach
 * it only while attached. The adapter holds the same list, so appends show after
 * notifyDataSetChanged.
 */
package com.valrelia.moudule.learning.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.SearchAdapter;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.SearchEntity;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.AbnormalView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class SearchFragment extends BaseFragment implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {
    private SmartRefreshLayout srlRefresh;
    private RecyclerView mylibraryRc;
    private SearchAdapter searchAdapter;

    /**
     * type "1" selects courses and "2" questions; searchString stays empty until a search event
     * arrives.
     */
    private String type = "", searchString = "";
    private AbnormalView avNodata;
    private int page = 1;
    /**
     * Holds rows of either result kind and is shared with the adapter.
     */
    private List<Object> mDatas = new ArrayList<>( );

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Override
    protected void init() {
        // Needs an arguments bundle with a "type" entry, which decides the request type, the
        // result list read and what the adapter receives.
        type = getArguments().getString("type");
        srlRefresh = (SmartRefreshLayout)rootView. findViewById(R.id.srl_refresh);
        mylibraryRc = (RecyclerView) rootView.findViewById(R.id.mylibrary_rc);

        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        avNodata.setOnBackListen(this);


        srlRefresh.setOnRefreshLoadMoreListener(this);
        mylibraryRc.setLayoutManager(new LinearLayoutManager(getContext()));
        searchAdapter = new SearchAdapter(mDatas, getContext(), type);
        mylibraryRc.setAdapter(searchAdapter);

    }

    /**
     * page is the string form of the page field. With no keyword no request is made: both gestures
     * are ended and a prompt toast is shown.
     */
    public void initData(String page) {
        if (!TextUtils.isEmpty(searchString)) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            // A type other than "1" or "2" sends no type key.
            switch (type) {
                case "1":
                    map.put("type", "course");
                    break;
                case "2":
                    map.put("type", "question");
                    break;

            }
            map.put("limit", "20");
            map.put("keyword", searchString);
            map.put("page", page);


            HttpClient.getInstance().post(getContext(), "https://api.learning.example/api/index/search", map, new BaseCallback<SearchEntity>(SearchEntity.class) {

                @Override
                public void onSuccess(SearchEntity result) {
                    // Results for the chosen type are appended; the list is only emptied in
                    // onRefresh, so page 2 lands behind page 1.
                    SearchEntity.DataBeanX.DataBean data =result.getData().getData();
                    switch (type) {
                        case "1":
                            mDatas.addAll(data.getCourse());
                            break;
                        case "2":
                            mDatas.addAll(data.getQuestion());
                            break;

                    }

                    searchAdapter.notifyDataSetChanged();
                    if (mDatas.size() == 0) {
                        avNodata.setVisibility(View.VISIBLE);
                        mylibraryRc.setVisibility(View.GONE);
                    } else {
                        avNodata.setVisibility(View.GONE);
                        mylibraryRc.setVisibility(View.VISIBLE);

                    }

                }

                @Override
                public void onError(String msg) {
                    // Any error shows the empty view, even if earlier pages are already in the
                    // list.
                    avNodata.setVisibility(View.VISIBLE);
                    mylibraryRc.setVisibility(View.GONE);
                }

                @Override
                public void onFinished() {
                    // Both are ended, whichever gesture started the request.
                    srlRefresh.finishRefresh();
                    srlRefresh.finishLoadMore();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }
            });

        } else {
            srlRefresh.finishRefresh();
            srlRefresh.finishLoadMore();
            AppToast.showToast("请输入搜索内容或点击搜索");
        }
    }


    @Override
    protected void lazyLoad() {
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_search;
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Cleared before the request, so a refresh that fails or returns nothing leaves the list
        // empty.
        mDatas.clear();
        initData("" + page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Incremented before the request, so initData asks for the following page.
        page++;
        initData("" + page);
    }

    /**
     * The empty view's button retries through a refresh with the current keyword.
     */
    @Override
    public void OnClickListener(View view) {
        srlRefresh.autoRefresh();
    }

    @Subscribe
    public void getSearchString(EventBusValue event) {
        // Only events tagged "3" for this fragment's type are taken. The keyword is stored before
        // autoRefresh, so the request sent from onRefresh uses it.
        if (event != null&& "3".equals(event.Tag)&&type.equals(event.searchType)) {
                searchString = event.searchString;
                srlRefresh.autoRefresh();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
