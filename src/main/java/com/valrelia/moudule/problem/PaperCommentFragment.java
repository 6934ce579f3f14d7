/*
 * Shows the comment list for the paper held in TopicClient, with a header row containing the
 * comment box and a submit button. lazyLoad and onRefresh request page 1 and onLoadMore requests
 * the next page. loadComments replaces the list on a refresh and appends to it on a load-more,
 * deciding by whether the refresh layout is currently loading more. Likes and new comments are
 * posted to the server. The comments list is shared with the adapter, which is wrapped in a
 * HeaderAndFooterWrapper, so changes are made to the list in place and then announced to the
 * wrapper.
 */
package com.valrelia.moudule.problem;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.PaperFragmentAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.CommonBean;
import com.valrelia.entity.OnSuccessLike;
import com.valrelia.entity.PaperCommenTEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.utlis.AppToast;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class PaperCommentFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener {

    /**
     * Looked up in the fragment layout; the input that submission actually reads is mEtPl, found
     * in the header under the same id.
     */
    private EditText evaluationfragmentEtContent;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView evaluationfragmentRv;
    private View header;
    private TextView mBtTj;
    private EditText mEtPl;
    /**
     * One-based number of the page last requested; onLoadMore raises it before the request and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * The adapter holds this same list, so clearing or adding here changes what the rows show
     * after the next notify.
     */
    private List<PaperCommenTEntity.DataBeanX.DataBean> comments = new ArrayList<>();
    private PaperFragmentAdapter paperFragmentAdapter;

    @Override
    protected void init() {
        evaluationfragmentEtContent = (EditText) rootView.findViewById(R.id.evaluationfragment_et_content);
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        evaluationfragmentRv = (RecyclerView) rootView.findViewById(R.id.rv);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        evaluationfragmentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        paperFragmentAdapter = new PaperFragmentAdapter(getContext(), R.layout.comments_iten2, comments);
        // The wrapper puts the header at position 0 ahead of the comment rows, so list changes are
        // announced through it.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(paperFragmentAdapter);
        evaluationfragmentRv.setAdapter(mHeaderAndFooterWrapper);
        // Inflated against rootView without attaching, so the wrapper, not the fragment layout,
        // places the header.
        header = LayoutInflater.from(getContext()).inflate(R.layout.papercomment, (ViewGroup) rootView, false);
        mHeaderAndFooterWrapper.addHeaderView(header);
        mBtTj = (TextView) header.findViewById(R.id.bt_tj);
        mBtTj.setOnClickListener(this);
        mEtPl = (EditText) header.findViewById(R.id.evaluationfragment_et_content);

        mEtPl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses trimmed text, so whitespace-only input leaves the submit button grey while
                // any visible character turns it orange.
                if (mEtPl.getText().toString().trim().length() != 0) {
                    mBtTj.setTextColor(Color.parseColor("#FF4C02"));
                } else {
                    mBtTj.setTextColor(Color.parseColor("#CCCCCC"));
                }
            }
        });
        // Each row's like tap passes that row's item to sendLike.
        paperFragmentAdapter.setLikeOnClickListener(new PaperFragmentAdapter.likeOnClickListener() {
            @Override
            public void like(PaperCommenTEntity.DataBeanX.DataBean list) {
                sendLike(list);
            }
        });
    }

    //点赞
    public void sendLike(PaperCommenTEntity.DataBeanX.DataBean comment) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("token", App.getToken());
        maps.put("commentId", comment.getId());
        HttpClient.getInstance().post(getContext(), "https://api.learning.example/api/paper/addFabulous", maps, new BaseCallback<OnSuccessLike>(OnSuccessLike.class) {
            @Override
            public void onSuccess(OnSuccessLike result) {
                // The item is the same object held in comments, so marking it liked and storing
                // the server's count updates its row on the next notify.
                comment.setIs_fabulous("1");
                comment.setFabulous(result.getData().getFabulous_count());
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }

            @Override
            public void onError(String s) {
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the inner adapter is told to redraw in both
                // cases.
                paperFragmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });

    }

    public void loadComments(String page, String order_type) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("order", order_type);
        maps.put("paperId", TopicClient.getInstance().getCnID());
        maps.put("token", App.getToken());

        HttpClient.getInstance().post(getContext(), "https://api.learning.example/api/paper/commentList", maps, new BaseCallback<PaperCommenTEntity>(PaperCommenTEntity.class) {
            @Override
            public void onSuccess(PaperCommenTEntity commentsEntity) {
                // isLoading is true only during a load-more; the first load, a refresh and the
                // reload after a submit therefore clear the list first. For example, page 2 is
                // appended after page 1's items, while a refresh replaces everything with page 1.
                if (!srlRefresh.isLoading()) {
                    comments.clear();
                }
                List<PaperCommenTEntity.DataBeanX.DataBean> data = commentsEntity.getData().getData();
                comments.addAll(data);
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }

            @Override
            public void onError(String s) {
                // A failed load-more goes back a page, so the next one asks for it again.
                if (srlRefresh.isLoading()) {
                    // The qualified name is needed because the method parameter named page hides
                    // the field.
                    PaperCommentFragment.this.page -= 1;
                }
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                // Both are called since the request may have come from either a refresh or a
                // load-more.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Starts again from page 1; every load in this fragment sends order "1".
        page = 1;
        loadComments(page + "", "1");
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_papercomment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadComments(page + "", "1");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Incremented before the request; onError in loadComments undoes it if the request fails.
        page += 1;
        loadComments(page + "", "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_tj:
                // Only an empty box is rejected with a toast; this check does not trim, unlike the
                // button colouring.
                if (!TextUtils.isEmpty(mEtPl.getText().toString())) {
                    submitComment();
                } else {
                    AppToast.showToast("请填写你的评论");
                }
                break;
        }
    }

    private void submitComment() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("paperId", TopicClient.getInstance().getCnID());
        maps.put("token", App.getToken());
        maps.put("content", mEtPl.getText().toString());
        HttpClient.getInstance().post(getContext(), "https://api.learning.example/api/paper/addComment", maps, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                AppToast.showToast(commonBean.getMsg());
                // Clearing the box fires afterTextChanged, which turns the submit button grey
                // again.
                mEtPl.setText("");
                //刷新绑定的数据
                page = 1;
                // The list is emptied at once, so the rows stay blank until the reload returns.
                comments.clear();
                loadComments(page + "", "1");
            }

            @Override
            public void onError(String s) {
            }

            @Override
            public void onFinished() {
                // Notifies the wrapper after success or error, which after a success shows the
                // emptied list.
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
        });
    }
}
