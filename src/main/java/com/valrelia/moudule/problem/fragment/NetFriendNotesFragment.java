/*
 * Shows other users' notes for the item carried in the host activity's intent, in a paged
 * pull-to-refresh list where each note can be liked. init wires the adapter to the shared comments
 * list and starts an automatic refresh. onRefresh resets page to 1 and onLoadMore increments it,
 * and both call loadNotes. loadNotes clears the list only when no load-more is running, so a
 * refresh replaces the rows while a load-more appends to them. A like posts the note id, then
 * updates that NoteBean's count and flag in place from the reply.
 */
package com.valrelia.moudule.problem.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.adapter.TiocCommentFragmentAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.dao.entity.NoteBean;
import com.valrelia.entity.CommonBean;
import com.valrelia.entity.TiocCommenTEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.topic.model.ChapterHomeworkResult;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.AbnormalView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class NetFriendNotesFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout srlRefresh;
    private RecyclerView questionnotesRv;
    private TiocCommentFragmentAdapter tiocCommentFragmentAdapter;
    /**
     * The page number starts at 1. A refresh sets it back to 1, and each load-more adds one before
     * its request.
     */
    private int page = 1;
    private SmartRefreshLayout questionnotesRl;
    private AbnormalView avNodata;

    @Override
    protected void init() {
        questionnotesRl = rootView.findViewById(R.id.questionnotes_rl);
        questionnotesRv = rootView.findViewById(R.id.questionnotes_rv);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        questionnotesRl.setOnRefreshLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        questionnotesRv.setLayoutManager(linearLayoutManager);

        // comments is set by a field initializer, so it already exists here even though it is
        // declared further down.
        tiocCommentFragmentAdapter = new TiocCommentFragmentAdapter(getContext(), R.layout.comments_iten2, comments);

        questionnotesRv.setAdapter(tiocCommentFragmentAdapter);

        tiocCommentFragmentAdapter.setLikeOnClickListener(new TiocCommentFragmentAdapter.likeOnClickListener() {
            @Override
            public void like(NoteBean commentsBean) {
                sendLike(commentsBean);
            }
        });
        // autoRefresh fires onRefresh, which makes the first load with page 1.
        questionnotesRl.autoRefresh();

    }

    public void sendLike(final NoteBean bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("noteId", bean.getNote_id());
        map.put("token", App.getToken());
        HttpClient.getInstance().post(getContext(), "https://api.edu-app.example/api/Items/addNoteFabulous", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onError(String ex) {
                AppToast.showToast("点赞失败");
            }

            @Override
            public void onSuccess(CommonBean result) {
                // The reply data is parsed as JSON text through toString to read fabulous_count. A
                // parse failure is only logged: the bean stays unchanged, but the list is still
                // redrawn.
                Object data = result.getData();
                try {

                    JSONObject json = new JSONObject(data.toString());
                    String fabulous_count = json.getString("fabulous_count");
                    bean.setFabulous(fabulous_count);
                    // Marks the note as liked by the current user, together with the new count
                    // from the server.
                    bean.setIs_fabulous("1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tiocCommentFragmentAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFinished() {


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    /**
     * Passed to the adapter in init. loadNotes clears this list directly and adds new rows through
     * the adapter.
     */
    private List<NoteBean> comments = new ArrayList<>();

    public void loadNotes(String page) {

        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", 100);
        // The item id comes from the host activity's intent extra "data", not from the fragment's
        // arguments.
        ChapterHomeworkResult item = (ChapterHomeworkResult) getActivity().getIntent().getSerializableExtra("data");
        map.put("itemId", item.getItem_id() + "");
        map.put("token", App.getToken());

        HttpClient.getInstance().post(getContext(), "https://api.edu-app.example/api/Items/noteList", map, new BaseCallback<TiocCommenTEntity>(TiocCommenTEntity.class) {
            @Override
            public void onError(String ex) {
                // isLoading is true during a load-more, so only a refresh or the first load clears
                // existing rows. For example, on a load-more of page 3 the rows from pages 1–2
                // stay and the new ones are appended.
                if (!questionnotesRl.isLoading()) {
                    comments.clear();
                }
                tiocCommentFragmentAdapter.notifyDataSetChanged();
                // After a failed refresh the list is empty and the no-data view shows. A failed
                // load-more keeps the rows already shown.
                avNodata.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSuccess(TiocCommenTEntity result) {

                if (!questionnotesRl.isLoading()) {
                    comments.clear();
                }
                List<NoteBean> data = result.getData().getData();

                tiocCommentFragmentAdapter.addAll(data);


                // Visibility follows the list size after the add: any rows show the list, and none
                // shows the no-data view.
                if (comments.size() != 0 && comments != null) {
                    avNodata.setVisibility(View.GONE);
                    questionnotesRv.setVisibility(View.VISIBLE);
                } else {
                    avNodata.setVisibility(View.VISIBLE);
                    questionnotesRv.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFinished() {
                // Both indicators are closed, so whichever one started this request is ended.
                questionnotesRl.finishRefresh();
                questionnotesRl.finishLoadMore();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_net_friend_notes;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadNotes(page + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Moves to the next page before requesting it. For example, after page 1 is loaded, a
        // load-more asks for "2".
        page++;
        loadNotes(page + "");
    }
}
