/*
 * Shows a paged list of comments for the book whose id comes from the host activity's intent, and
 * lets the user like or unlike a comment. lazyLoad starts the refresh layout's auto refresh. That
 * triggers onRefresh, which resets the page to 1, while onLoadMore advances it, and both call
 * loadComments. A refresh result replaces the shown list, a load-more result is appended, and the
 * empty view is shown when nothing remains. sendLike posts the toggle and changes the comment's
 * like state and count locally only after the server answers with success.
 */
package com.valrelia.moudule.store.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.CommenTEntity;
import com.valrelia.adapter.EvaluationFragmentAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.CommentsBean;
import com.valrelia.entity.CommonBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.AbnormalView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class EvaluationFragment extends BaseFragment implements OnRefreshLoadMoreListener {


    private SmartRefreshLayout srlRefresh;
    private RecyclerView evaluationfragmentRv;
    private EvaluationFragmentAdapter evaluationFragmentAdapter;
    private List<CommentsBean> comments = new ArrayList<>();

    /**
     * One-based page number sent with each request: onRefresh resets it and onLoadMore raises it
     * by one.
     */
    private int page = 1;
    private AbnormalView avNodata;

    @Override
    protected void lazyLoad() {
        // The refresh listener set in init receives this auto refresh, so init must have run
        // first.
        srlRefresh.autoRefresh();

    }

    @Override
    protected void init() {

        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        evaluationfragmentRv = (RecyclerView) rootView.findViewById(R.id.evaluationfragment_rv);
        srlRefresh.setOnRefreshLoadMoreListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        evaluationfragmentRv.setLayoutManager(linearLayoutManager);

        evaluationFragmentAdapter = new EvaluationFragmentAdapter(getContext(), R.layout.comments_iten2, comments);
        evaluationfragmentRv.setAdapter(evaluationFragmentAdapter);
        evaluationFragmentAdapter.setLikeOnClickListener(new EvaluationFragmentAdapter.likeOnClickListener() {
            @Override
            public void like(CommentsBean commentsBean) {
                sendLike(commentsBean);

            }
        });
    }

    /**
     * A comment the user already likes (user_liked 1) sends like_type 2, and any other state sends
     * 1.
     */
    public void sendLike(final CommentsBean commentsBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("like_type", commentsBean.getUser_liked() == 1 ? 2 : 1);//1点赞,2取消
        params.put("uuid", commentsBean.getUuid() + "");
        params.put("user_id", App.getCurrentUserId());
        HttpClient.getInstance().post(getContext(), "https://api.learning.example/api/apicomment/likeComment", params, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean entity) {

                // The count is stored as text and parsed, so a liked comment at "12" becomes
                // unliked at "11", and an unliked one at "12" becomes liked at "13".
                if (commentsBean.getUser_liked() == 1) {
                    commentsBean.setUser_liked(0);
                    commentsBean.setLikes((Integer.parseInt(commentsBean.getLikes()) - 1) + "");
                } else {
                    commentsBean.setUser_liked(1);
                    commentsBean.setLikes((Integer.parseInt(commentsBean.getLikes()) + 1) + "");
                }

                evaluationFragmentAdapter.notifyDataSetChanged();
            }
            @Override
            public void onError(String ex) {

                // Failure only shows a toast, and the like state and count stay as they were.
                AppToast.showToast("点赞失败");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Requests 10 comments per page, filtered to business_key equal to the intent's "bookid" extra
     * and business_type 1.
     */
    public void loadComments(String page) {


        final Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", 10);
        params.put("data", "[{\"field\":\"business_key\",\"op\":\"eq\",\"val\":\"" + getActivity().getIntent().getStringExtra("bookid") + "\"},{\"field\":\"business_type\",\"op\":\"eq\",\"val\":\"" + 1 + "\"}]");

        // The token is sent only when the app holds a non-empty one, so guests can still read
        // comments.
        if (!TextUtils.isEmpty(App.getToken())) {
            params.put("token", App.getToken());
        }

        HttpClient.getInstance().post(getContext(), "https://api.learning.example/api/apicomment/commentPage", params, new BaseCallback<CommenTEntity>(CommenTEntity.class) {
            @Override
            public void onSuccess(CommenTEntity entity) {

                // The layout's loading state tells a load-more reply from a refresh reply. A
                // refresh clears the old comments before the new page is added, and a load-more
                // appends page 2 after the first 10.
                if (!srlRefresh.isLoading()) {
                    comments.clear();
                }
                CommenTEntity.DataBeanX data = entity.getData();
                // The empty check below reads the fragment's comments list after this add.
                evaluationFragmentAdapter.addAll(data.getData());


                if (comments.size() == 0) {
                    avNodata.setVisibility(View.VISIBLE);
                    evaluationfragmentRv.setVisibility(View.GONE);
                } else {
                    avNodata.setVisibility(View.GONE);
                    evaluationfragmentRv.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onError(String ex) {
                // Adding an empty list leaves the held comments unchanged, so the empty view
                // appears only if none were loaded before.
                evaluationFragmentAdapter.addAll(new ArrayList<CommentsBean>());
                avNodata.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // Both indicators are closed whichever one started the request, on success and on
                // error alike.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });


    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadComments(page + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The page rises before the request, so the first load-more after a refresh asks for page
        // "2".
        page = page + 1;
        loadComments(page + "");
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_evaluation;
    }
}
