/*
 * Lists the question-bank products of one exam category as an expandable list, with each product
 * as a group and its subjects as children. onCreateView reuses the cached root view, then initView
 * reads classid and wires the widgets, and initData posts the product request. A non-empty reply
 * replaces mDatas and installs a new PackageAdapter. An empty reply or an error shows the no-data
 * view instead. Pull-to-refresh runs initData again. Tapping a subject opens login when there is
 * no token; otherwise it stores the product and subject in the TopicClient singleton and opens
 * NewProductDetailActivity.
 */
package com.valrelia.moudule.itembank;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.dao.entity.SubjectsBean;
import com.valrelia.entity.TopicBankBean;
import com.valrelia.entity.TopicQuestionBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mian.activity.LoginActivity;
import com.valrelia.moudule.problem.NewProductDetailActivity;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.AbnormalView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class AllItemBankFragment extends Fragment implements OnRefreshLoadMoreListener {
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Shared by PackageAdapter and the child-click listener. It is cleared and refilled only on a
     * non-empty reply, so an empty reply or an error keeps the old items while the list is hidden.
     */
    private List<TopicQuestionBean> mDatas = new ArrayList<>();
    private int page = 1;
    private PackageAdapter groupAdapter;
    private String classid;

    private ExpandableListView rvCourse;
    private AbnormalView av_nodata;

    /**
     * The category id is stored under "classid", which initView reads back. A fragment made any
     * other way has no arguments, and getArguments().getString would throw there.
     */
    public static Fragment getInstance(String classId) {
        AllItemBankFragment allItemBankFragment = new AllItemBankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classid", classId);
        allItemBankFragment.setArguments(bundle);
        return allItemBankFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setStatusBarColor(R.color.white);
        // The inflated view survives view recreation. initView and initData still run on every
        // call, so listeners are re-bound and the products are fetched again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_allitmbank, container, false);
        }
        // the cached root view may still be attached to a previous parent
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        classid = getArguments().getString("classid");
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Only pull-to-refresh is active; onLoadMore has an empty body.
        refreshLayout.setEnableLoadMore(false);

        rvCourse = (ExpandableListView) rootView.findViewById(R.id.rv_course);
        av_nodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);

        rvCourse.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view,
                                        int groupPosition, int childPosition, long l) {
                // TextUtils.isEmpty treats both null and "" as missing, so either one sends the
                // user to LoginActivity.
                if (TextUtils.isEmpty(App.getToken())) {
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                } else {

                    // Product id and price go into the TopicClient singleton before the subject,
                    // and NewProductDetailActivity is started only after all of them are set.
                    TopicClient.getInstance().setmProductId(mDatas.get(groupPosition).getId());
                    TopicClient.getInstance().setmProductPrice(mDatas.get(groupPosition).getGood_price());
                    // With several subjects, the tapped child's subject is stored and the flag
                    // variant of startAction is used. A group with one subject has only child 0,
                    // so get(0) is the tapped row as well.
                    if (mDatas.get(groupPosition).getSubjects().size()>1){
                        TopicClient.getInstance().setmSubjectId(mDatas.get(groupPosition).getSubjects().get(childPosition).getId());
                        TopicClient.getInstance().setmSubjectName(mDatas.get(groupPosition).getSubjects().get(childPosition).getName());

                        NewProductDetailActivity.startAction(getContext(), true);
                    }else {
                        if (mDatas.get(groupPosition).getSubjects().size()==1){
                            TopicClient.getInstance().setmSubjectId(mDatas.get(groupPosition).getSubjects().get(0).getId());
                            TopicClient.getInstance().setmSubjectName(mDatas.get(groupPosition).getSubjects().get(0).getName());
                        }
                        NewProductDetailActivity.startAction(getContext());
                    }
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("examId", classid);
        // Requests up to 200 products in one call. No page number is sent, so the page field plays
        // no part in the request.
        map.put("limit",200);
        HttpClient.getInstance().post(getContext(), "https://api.edu-app.example/api/product/index", map, new BaseCallback<TopicBankBean>(TopicBankBean.class) {

            @Override
            public void onSuccess(final TopicBankBean result) {
                // The product list sits two levels deep in the reply, under
                // result.getData().getData().
                if (result.getData().getData().size() > 0) {
                    mDatas.clear();
                    mDatas.addAll(result.getData().getData());
                    // A fresh adapter is set on every successful load rather than notifying the
                    // existing one.
                    groupAdapter = new PackageAdapter();
                    rvCourse.setAdapter(groupAdapter);
                    rvCourse.setVisibility(View.VISIBLE);
                    av_nodata.setVisibility(View.GONE);
                } else {
                    rvCourse.setVisibility(View.GONE);
                    av_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(String message) {
                // The server message is toasted, and the list is swapped for the no-data view
                // without clearing mDatas.
                AppToast.showToast(message);
                rvCourse.setVisibility(View.GONE);
                av_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                // Both indicators are closed when the request ends, so the refresh spinner does
                // not stay visible after either outcome.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull gesture reloads the whole list through the same request as the first load.
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * Reads mDatas directly at each call, so it reflects whatever the list holds when the view is
     * drawn.
     */
    class PackageAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return mDatas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // One child row per subject. A product with an empty subject list has no children to
            // tap.
            return mDatas.get(groupPosition).getSubjects().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mDatas.size();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mDatas.get(groupPosition).getSubjects() != null ? mDatas.get(groupPosition).getSubjects() : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Packs both positions into one number: group 2, child 3 gives 2 * 100 + 3 = 203.
            return groupPosition * 100 + childPosition;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // View-holder pattern: a recycled row carries its GroupHolder in the tag, so
            // findViewById runs only when a row is first inflated.
            GroupHolder holder = null;
            if (convertView != null) {
                holder = (GroupHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getContext(), R.layout.topic_bank_item, null);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            }
            // The arrow image follows the group's expanded state and is set on every bind, so
            // recycled rows never keep a stale arrow.
            if (isExpanded) {
                holder.iv_jt.setImageResource(R.mipmap.tk_sjt);
            } else {
                holder.iv_jt.setImageResource(R.mipmap.tk_xjt);
            }
            holder.tv_title.setText(mDatas.get(groupPosition).getName());
            holder.tv_item_num.setText("试题数量:" + mDatas.get(groupPosition).getItemtotal());
            // The sale count is compared as the string "0". Any other value is shown after the
            // "销量:" prefix.
            if (!mDatas.get(groupPosition).getFake_sale_num().equals("0")) {
                holder.tv_XL.setText("销量:" + mDatas.get(groupPosition).getFake_sale_num());
            } else {
                // fixed sales figure shown when none is set
                holder.tv_XL.setText("销量:2368");
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder = null;
            if (convertView != null) {
                holder = (ChildHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getContext(), R.layout.item_select_subjects, null);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            }
            // Child rows show only the subject name, looked up by group and child position.
            holder.tv_tk_subject.setText(mDatas.get(groupPosition).getSubjects().get(childPosition).getName());

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Caches the four views of a group row, looked up once per inflated row.
     */
    static class GroupHolder {
        private TextView tv_XL;
        private TextView tv_title;
        private TextView tv_item_num;
        private ImageView iv_jt;

        public GroupHolder(View view) {
            tv_XL = (TextView) view.findViewById(R.id.tv_XL);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_item_num = (TextView) view.findViewById(R.id.tv_item_num);
            iv_jt = (ImageView) view.findViewById(R.id.iv_jt);
        }
    }

    /**
     * Caches the single subject TextView of a child row.
     */
    static class ChildHolder {
        private TextView tv_tk_subject;

        private ChildHolder(View view) {
            tv_tk_subject = (TextView) view.findViewById(R.id.tv_tk_subject);
        }
    }
}
