/*
 * Lists question-bank products grouped by category in an ExpandableListView that keeps every group
 * open. onCreate calls initEvent, which relies on initView having already found the views, then
 * starts an automatic refresh that reaches onRefresh and initData. The token-only request fills
 * group_list, and onFinished calls refreshUi. refreshUi ends the spinner, redraws through the
 * adapter's overridden notifyDataSetChanged, which expands every group, and switches between the
 * list and the empty view. Tapping a product row checks whether it is bought. If so, it stores the
 * product in the TopicClient singleton and either opens a subject picker or goes straight to
 * NewProductDetailActivity.
 */
package com.valrelia.moudule.problem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.QuestionBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mian.activity.MainActivity;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.LogUtil;
import com.valrelia.view.AbnormalView;
import com.valrelia.view.Dialog.TKSelectSubjectDialog;
import com.valrelia.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionMenuActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    private NavigationBar nb_agre;
    private SmartRefreshLayout refreshLayout;
    private ExpandableListView elvMenu;
    private AbnormalView avNodata;

    /**
     * Groups from the server, each with a child product list that may be null; the inner adapter
     * reads this list directly, so it must only change before refreshUi redraws.
     */
    private List<QuestionBean.QuestionDataBean> group_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
        refreshLayout.autoRefresh();
    }

    /**
     * 请求数据
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());

        HttpClient.getInstance().post(mContext, "https://api.school.example/api/Items/tikulist", map, new BaseCallback<QuestionBean>(QuestionBean.class) {
            @Override
            public void onSuccess(QuestionBean result) {
                // Load-more is disabled in initEvent, so in normal use this branch runs and each
                // response replaces the list rather than appending.
                if (!refreshLayout.isLoading()) {
                    group_list.clear();
                }
                // A null data field leaves the list empty, which refreshUi turns into the empty
                // view.
                if (result.getData() != null) {
                    group_list.addAll(result.getData());
                }
            }

            @Override
            public void onFinished() {
                refreshUi();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(String msg) {
                // Clearing on error makes refreshUi show the empty view instead of stale groups.
                if (!refreshLayout.isLoading()) {
                    group_list.clear();
                }
                AppToast.showToast(msg);
            }
        });
    }

    /**
     * Called from onFinished after success or error; the order matters because visibility is
     * chosen from the list as it stands after the response.
     */
    private void refreshUi(){
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        // Goes through QuestionMenuAdapter's override, which expands every group before notifying.
        mAdapter.notifyDataSetChanged();

        // An empty list hides the menu and shows the AbnormalView, whose button leads back to the
        // home screen.
        if (group_list.size() > 0) {
            elvMenu.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        } else {
            elvMenu.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        mAdapter = new QuestionMenuAdapter();
        nb_agre.setOnBackListen(this);
        elvMenu.setAdapter(mAdapter);
        // Only pull-to-refresh is offered, since the request carries no page number.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        avNodata.setOnBackListen(new AbnormalView.OnButtonClickListener() {
            @Override
            public void OnClickListener(View view) {
                // 题库（TopicBankFragment）是首页的第二个标签：回到首页（singleTask）并打开它
                mContext.startActivity(new Intent(mContext, MainActivity.class).putExtra("index", 1));
            }
        });
        elvMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Indexes straight into the child list, so it expects the group's child list to be
                // non-null when a child is tapped.
                QuestionBean.QuestionDataBean.ChildBean childBean = group_list.get(groupPosition).getChild().get(childPosition);
                TopicClient.getInstance().setCnID(childBean.getId());

                return true;
            }
        });

        elvMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true consumes group taps, so groups cannot be collapsed; together with
                // expandGroup in notifyDataSetChanged they stay open.
                return true;
            }
        });
    }

    private QuestionMenuAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_question_menu;
    }

    @Override
    protected void initView() {
        nb_agre = (NavigationBar) findViewById(R.id.nb_agre);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The ExpandableListView is looked up under the id scrollView.
        elvMenu = (ExpandableListView) findViewById(R.id.scrollView);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }


    public class QuestionMenuAdapter extends BaseExpandableListAdapter {
        @Override
        public Object getGroup(int i) {
            LogUtil.d("获取总数" + group_list.size());
            return group_list.get(i);
        }

        @Override
        public int getGroupCount() {
            return group_list.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // A null child list counts as zero children, so such a group shows only its header.
            if (group_list.get(i).getChild() == null) {
                return 0;
            }
            LogUtil.d("获取分组[" + i + "]下子节点总数..." + group_list.get(i).getChild().size());
            return group_list.get(i).getChild().size();
        }

        @Override
        public Object getChild(int i, int i1) {
            // Returns null instead of throwing when a group has no child list.
            if (group_list.get(i).getChild() != null) {
                return group_list.get(i).getChild().get(i1);
            }
            return null;
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            // Group 2, child 5 gives 2*100+5 = 205; ids stay distinct while each group holds fewer
            // than 100 children.
            return i * 100 + i1;
        }

        @Override
        public boolean hasStableIds() {
            // Declares ids stable, relying on the position-based ids from getGroupId and
            // getChildId.
            return true;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            GroupHolder holder;
            // A recycled row already carries its holder in its tag, so the findViewById lookups
            // happen only once per inflated row.
            if (view != null) {
                holder = (GroupHolder) view.getTag();
            } else {
                view = View.inflate(mContext, R.layout.layout_question_menu_group_item,null);
                holder = new GroupHolder(view);
                view.setTag(holder);
            }
            QuestionBean.QuestionDataBean bean = group_list.get(i);
            holder.tvTitle.setText(bean.getName());
            return view;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            ChildHolder holder;
            if (view != null) {
                holder = (ChildHolder) view.getTag();
            } else {
                view = View.inflate(mContext, R.layout.layout_question_menu_child_item,null);
                holder = new ChildHolder(view);
                view.setTag(holder);
            }
            // Final so the click listener below can capture this row's product.
            final QuestionBean.QuestionDataBean.ChildBean childBean = group_list.get(i).getChild().get(i1);
            holder.tvTitle.setText(childBean.getName());
            // is_buy equal to 1 marks a bought product, which gets the start label; any other
            // value shows the server's buy tip instead.
            holder.btnJoin.setText(1 == childBean.getIs_buy() ? "开始答题" : childBean.getBuy_tip());
            holder.tvItemNum.setText("试题数量：" + childBean.getItemtotal());
            holder.tvValidityDate.setText("有效期至：" + childBean.getEnd_time());
            // The listener is attached to the row's content view, so it is reset on every bind to
            // match the current product.
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == childBean.getIs_buy()) {
                        TopicClient.getInstance().setmProductId(childBean.getId());
                        // More than one subject opens the picker dialog; exactly one is stored
                        // directly. With none, the detail screen opens with whatever subject
                        // TopicClient already holds.
                        if (childBean.getSubjects().size() > 1) {
                            TKSelectSubjectDialog selectSubjectDialog = new TKSelectSubjectDialog(mContext, childBean.getSubjects());
                            selectSubjectDialog.show();
                        } else {
                            if (childBean.getSubjects().size() == 1) {
                                TopicClient.getInstance().setmSubjectId(childBean.getSubjects().get(0).getId());
                                TopicClient.getInstance().setmSubjectName(childBean.getSubjects().get(0).getName());
                            }
                            NewProductDetailActivity.startAction(mContext);
                        }
                    } else {
                        // Unbought products only show a toast prefixed to the buy tip.
                        AppToast.showToast("该产品" + childBean.getBuy_tip());
                    }
                }
            });
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            // Expands each current group first, so newly loaded groups appear open when the list
            // redraws.
            for (int i = 0; i < group_list.size(); i++) {
                elvMenu.expandGroup(i);
            }
            super.notifyDataSetChanged();
        }

        /**
         * Caches the title view of a group row between binds.
         */
        private class GroupHolder {
            public TextView tvTitle;
            private GroupHolder(View view){
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
            }
        }

        /**
         * Caches the views of a product row so rebinding skips the findViewById lookups.
         */
        private class ChildHolder {
            public TextView tvTitle;
            public TextView tvItemNum;
            public TextView tvValidityDate;
            public View llContent;
            public Button btnJoin;
            private ChildHolder(View view){
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvItemNum = (TextView) view.findViewById(R.id.tv_item_num);
                tvValidityDate = (TextView) view.findViewById(R.id.tv_validity_date);
                llContent = view.findViewById(R.id.ll_content);
                btnJoin = (Button) view.findViewById(R.id.btn_join);
            }
        }
    }

}
