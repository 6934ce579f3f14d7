/*
 * Shows the user's learning history as a paged list that can refresh, load more, open a lesson on
 * tap and delete an entry on long press. All three posts end their callbacks in refreshUi, which
 * closes the running pull gesture, redraws the adapter and swaps between the list and the empty
 * view. The data list is the adapter's backing list, so a fetch or removal only shows after
 * refreshUi runs. Paging state lives in mPage, which onRefresh resets and onLoadMore advances
 * before initData reads it.
 */
package com.valrelia.moudule.learning.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.LearningRecordMoreAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.CommonBean;
import com.valrelia.entity.CoursePlayBean;
import com.valrelia.entity.LearnHistoryBean;
import com.valrelia.entity.LearnHistoryEntity;
import com.valrelia.event.CoursePlayEvent;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.problem.CoursePlayActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.AbnormalView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class LearningRecordFragment extends BaseFragment implements
        OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView scrollView;
    private AbnormalView avNodata;
    /**
     * Handed to the adapter as its backing list, so clearing or appending here changes what the
     * list shows once the adapter is notified.
     */
    private List<LearnHistoryEntity> data = new ArrayList<>();
    private LearningRecordMoreAdapter mAdapter;
    /**
     * Created on the first long press and reused by later ones.
     */
    private Dialog builder;

    @Override
    protected int setContentView() {
        return R.layout.fragment_learning_record;
    }

    @Override
    protected void init() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        scrollView = (RecyclerView) rootView.findViewById(R.id.scrollView);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);

        mAdapter = new LearningRecordMoreAdapter(mContext, R.layout.learning_record, data);

        scrollView.setLayoutManager(new LinearLayoutManager(mContext));

        scrollView.setAdapter(mAdapter);
        // A tap opens the entry's lesson, and a long press asks to delete it; returning true marks
        // the long press as handled.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                initLessons(data.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                showDialog(position);
                return true;
            }
        });


        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

    }

    /**
     * Page sent with the next history request; changed by onRefresh, by onLoadMore and by a failed
     * load-more.
     */
    private int mPage = 1;

    /**
     * Posts the token, a page size of 20 and mPage. The refresh layout's state decides whether the
     * result replaces or extends the list: during a load-more the page is appended, otherwise the
     * list is cleared first. For example, a pull-down sets mPage to 1 and replaces the rows with
     * up to 20 new ones. The next load-more asks for page 2 and appends those rows behind them.
     */
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("limit", 20);
        map.put("page", mPage);
        HttpClient.getInstance().post(mContext, "https://api.learning.example/api/user/learnHistory", map, new BaseCallback<LearnHistoryBean>(LearnHistoryBean.class) {

            @Override
            public void onSuccess(LearnHistoryBean result) {
                if (!refreshLayout.isLoading())
                    data.clear();
                // A null page leaves the list as it stands: emptied on a refresh, untouched on a
                // load-more.
                if (result.getData().getData() != null) {
                    data.addAll(result.getData().getData());

                }
            }

            @Override
            public void onError(String msg) {
                // A failed refresh empties the list so refreshUi falls back to the empty view; a
                // failed load-more keeps the rows already shown.
                if (!refreshLayout.isLoading())
                    data.clear();
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (refreshLayout.isLoading())
                    mPage--;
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
     * Ends only the gesture that is active, re-renders, and shows the empty view when the list has
     * no rows.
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

    /**
     * Asks the server where to resume the entry's class and lesson, then opens the player with the
     * returned lessons.
     */
    private void initLessons(final LearnHistoryEntity learnHistoryEntity) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("classId", learnHistoryEntity.getClass_id());
        map.put("lessonId", learnHistoryEntity.getLesson_id());
        HttpClient.getInstance().post(mContext, "https://api.learning.example/api/user/learn", map, new BaseCallback<CoursePlayBean>(CoursePlayBean.class) {

            @Override
            public void onSuccess(CoursePlayBean result) {
                // The returned index is a string that must hold a decimal integer for
                // Integer.parseInt. It becomes the start position, and setBuy(true) marks the
                // course as bought for the player.
                CoursePlayActivity.startAction(new CoursePlayEvent().setPos(Integer.parseInt(result.getData().getIndex()))
                        .setTeacherName(result.getData().getTeacherName())
                        .setClassName(result.getData().getClassName())
                        .setData(result.getData().getLessons())
                        .setBuy(true), mContext);
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onFinished() {
                // Reuses the list refresh so the list and empty view are recomputed after the
                // request.
                refreshUi();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    /**
     * The position is captured when the dialog opens, and the confirm button deletes the entry at
     * that index.
     */
    public void showDialog(final int position) {


        if (builder == null) {

            builder = new Dialog(mContext, R.style.SelectPhotoDialogTheme);

            builder.setContentView(R.layout.chapter_dialog);

        }
        // The layout is set again on every call, so the views found below come from the layout
        // just set and receive new listeners.
        builder.setContentView(R.layout.chapter_dialog);

        TextView content = (TextView) builder.findViewById(R.id.tv_content);
        TextView sure = (TextView) builder.findViewById(R.id.tv_sure);
        TextView cancle = (TextView) builder.findViewById(R.id.tv_cancle);
        content.setText("确定删除?");

        sure.setText("确定");
        cancle.setText("取消");

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The entry is read by the captured index when the button is pressed.
                del(data.get(position));
                builder.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                builder.dismiss();

            }
        });

        builder.setCanceledOnTouchOutside(true);

        builder.show();
    }

    /**
     * Deletes one history entry on the server by its learn id. On success the same entity object
     * is handed to the adapter's remove, and refreshUi then shows the empty view if no rows are
     * left.
     */
    private void del(final LearnHistoryEntity learnHistoryEntity) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("learnId", learnHistoryEntity.getLearn_id());
        HttpClient.getInstance().post(mContext, "https://api.learning.example/api/user/deleteLearn", map, new BaseCallback<CommonBean>(CommonBean.class) {

            @Override
            public void onSuccess(CommonBean result) {
               mAdapter.remove(learnHistoryEntity);
            }

            @Override
            public void onError(String msg) {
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

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Advanced before fetching, so initData requests the next page.
        mPage++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPage = 1;
        initData();
    }
    @Override
    protected void lazyLoad() {
        // The first visible load goes through autoRefresh, which shows the refresh indicator and
        // reaches onRefresh, fetching page 1.
        refreshLayout.autoRefresh();

    }
}
