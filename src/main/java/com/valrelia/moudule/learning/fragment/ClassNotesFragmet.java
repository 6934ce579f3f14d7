/*
 * Shows the user's course notes as a paged list in a RecyclerView inside a SmartRefreshLayout, and
 * deletes a note after a long press and a confirm dialog. A refresh, including the first one
 * started by lazyLoad through autoRefresh, resets mPage to 1 and replaces the list. A load-more
 * increments mPage and appends to it. Both paths go through initData, whose onFinished calls
 * refreshUi to end the running animation, notify the adapter and switch between the list and the
 * empty view. The data list is shared by reference with the adapter, so every change is made in
 * place and then notified.
 */
package com.valrelia.moudule.learning.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.ClassNotesAdaper;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.CommonBean;
import com.valrelia.entity.NotesLiseEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.AbnormalView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 课程笔记
 */

public class ClassNotesFragmet extends BaseFragment implements OnRefreshListener, OnRefreshLoadMoreListener {

    /**
     * Handed to the adapter at construction, so it must be cleared and filled in place, never
     * reassigned.
     */
    private List<NotesLiseEntity.DataBeanX.DataBean > data = new ArrayList<>();//数据
    /**
     * One dialog is created lazily on the first long press and reused for later ones.
     */
    private Dialog builder;
    private RecyclerView scrollView;
    private ClassNotesAdaper classNotesAdaper;
    /**
     * Page of the latest request; onLoadMore raises it before sending and a failed load-more
     * lowers it again.
     */
    private int mPage = 1;
    private AbnormalView avNodata;
    private SmartRefreshLayout srlRefresh;

    @Override
    protected int setContentView() {
        return R.layout.fragment_class_notes;
    }

    @Override
    protected void init() {
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // This fragment receives both the refresh and the load-more callbacks.
        srlRefresh.setOnRefreshLoadMoreListener(this);
        scrollView = (RecyclerView) rootView.findViewById(R.id.scrollView);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        scrollView.setLayoutManager(new LinearLayoutManager(getContext()));
        classNotesAdaper = new ClassNotesAdaper(getContext(), R.layout.classnotes_iten, data);
        scrollView.setAdapter(classNotesAdaper);
        classNotesAdaper.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning true consumes the long press.
                showDialog(position);
                return true;
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh ends in onRefresh, so the first load takes the same path as a
        // pull-to-refresh.
        srlRefresh.autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPage++;
        initData(mPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        initData(mPage);
    }

    //长按弹框去留
    public void showDialog(final int position) {
        if (builder == null) {
            builder = new Dialog(mContext, R.style.SelectPhotoDialogTheme);
            builder.setContentView(R.layout.chapter_dialog);
        }
        // The layout is set again on every call, so the views and listeners below belong to this
        // press; on first use it is set twice.
        builder.setContentView(R.layout.chapter_dialog);
        TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
        TextView tv_sure = (TextView) builder.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) builder.findViewById(R.id.tv_cancle);
        tv_content.setText("确定删除笔记?");
        tv_sure.setText("确定");
        tv_cancle.setText("取消");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position was fixed at long-press time, and the item is only looked up when the
                // user confirms.
                deleteNote(data.get(position));
                builder.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.setCanceledOnTouchOutside(true);
        builder.show();
    }

    //加载数据
    private void initData(int page) {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("page", page);
        // Each request asks for pages of 20 notes, starting from page 1.
        mParams.put("limit", 20);
        mParams.put("token", App.getToken());
        HttpClient.getInstance().post(getContext(), "https://api.app.example/api/note", mParams, new BaseCallback<NotesLiseEntity>(NotesLiseEntity.class) {
            @Override
            public void onSuccess(NotesLiseEntity result) {
                // isLoading is true only during a load-more. A refresh therefore replaces the
                // list, and a load-more appends to it: 20 rows plus a page of 15 gives 35.
                if (!srlRefresh.isLoading()) {
                    data.clear();
                }
                // A null page leaves data as it is; after a refresh clear that means an empty list
                // and the empty view.
                if (result.getData().getData()!=null){
                    data.addAll(result.getData().getData());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(String s) {
                // A failed refresh empties the list so the empty view replaces stale rows.
                if (!srlRefresh.isLoading()) {
                    data.clear();
                }
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (srlRefresh.isLoading()) {
                    mPage--;
                }
                AppToast.showToast(s);
            }

            @Override
            public void onFinished() {
                // The UI is reset here, after the success or error callback, so the indicator is
                // ended whichever result came back.
                refreshUi();
            }
        });
    }

    //刷新ui
    private void refreshUi() {
        // Each finish call is made only if its animation is active, so a refresh does not end a
        // load-more and a load-more does not end a refresh.
        if (srlRefresh.isRefreshing()) {
            srlRefresh.finishRefresh();
        }
        if (srlRefresh.isLoading()) {
            srlRefresh.finishLoadMore();
        }
        classNotesAdaper.notifyDataSetChanged();
        // With no rows the whole refresh layout is hidden and the AbnormalView shown in its place.
        if (data.size() > 0) {
            srlRefresh.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        } else {
            srlRefresh.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the note's id with the token; the row disappears only after the server reports
     * success.
     */
    public void deleteNote(final NotesLiseEntity.DataBeanX.DataBean dataBean) {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("id", dataBean.getId());
        mParams.put("token", App.getToken());
        HttpClient.getInstance().post(mContext, "https://api.app.example/api/note/delete", mParams, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                // Removes by object rather than by index, so the right row goes even if positions
                // changed while the request ran.
                classNotesAdaper.remove(dataBean);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onFinished() {
                // Notifies after any outcome; a failure is silent here and leaves the list
                // unchanged.
                classNotesAdaper.notifyDataSetChanged();
            }
        });
    }
}
