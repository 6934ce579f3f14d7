/*
 * Shows a product's knowledge sections as a two-level expandable list fetched from the server, and
 * opens TopicActivity to practise a section or review its wrong answers. Each onStart triggers
 * autoRefresh, which calls onRefresh and then initData; a successful response is stored in bean
 * and passed to refreshUi, whose adapter refills group_list in place. The adapter and every click
 * handler read group_list and the is_buy/is_authentication flags in bean, so rows are built from
 * the last successful response. Each launch first configures the TopicClient singleton (flags,
 * record or section id, URLs, params) and then starts TopicActivity, which picks up that shared
 * state.
 */
package com.valrelia.moudule.problem.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.ProductSectionBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.problem.NewProductDetailActivity;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.topic.view.TopicActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.NoDoubleClickListener;
import com.valrelia.view.Dialog.AuthenticationDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Implements OnRefreshListener so the SmartRefreshLayout can route both pull-to-refresh and
 * autoRefresh back into this fragment.
 */
public class NewSectionFragment extends BaseFragment implements OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private ExpandableListView elvSections;
    private SectionPaperAdapter mAdapter;
    /**
     * Backing list shared by the fragment's group click handler and the inner adapter; it is
     * emptied and refilled in place rather than reassigned, so the adapter always reads this same
     * list object.
     */
    private List<ProductSectionBean.DataBean.KnowListBean> group_list = new ArrayList<>();
    /**
     * Written by getChildrenCount with the child count of whichever group was queried last, and
     * read only by the GroupHolder constructor to pick a row's first visibility state.
     */
    private int lastChildCount;
    /**
     * Last successful server response, null until the first onSuccess. Row binding and click
     * handlers read is_buy and is_authentication from it.
     */
    private ProductSectionBean bean;

    /**
     * rootView must already be inflated; init calls this before initEvent, which registers
     * listeners on these views.
     */
    private void findViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh);
        elvSections = (ExpandableListView) rootView.findViewById(R.id.elv_context);
    }

    /**
     * Pull-to-refresh and autoRefresh both reload the whole list, because the server returns every
     * section in one response.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }

    public static Fragment getInstance() {
        return new NewSectionFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_new_section;
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * findViews must run before initEvent, because initEvent dereferences refreshLayout and
     * elvSections.
     */
    @Override
    protected void init() {
        findViews();
        initEvent();
    }

    /**
     * Reloads each time the fragment starts, so returning from TopicActivity fetches progress
     * counts, error counts and record ids again.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshLayout.autoRefresh();
    }

    /**
     * Load-more is turned off because initData fetches the full list in one request and there is
     * no paging.
     */
    private void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        elvSections.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
        elvSections.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });
        // Decides access when a group row is tapped: purchased products open any group,
        // unpurchased ones open only groups whose is_try is "1", and all other groups show the
        // buy-first toast.
        elvSections.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (bean.getData().getProduct_info().getIs_buy() == 1) {
                    startTopicAction(group_list.get(groupPosition).getId(), group_list.get(groupPosition).getRecords());
                } else {
                    if ("1".equals(group_list.get(groupPosition).getIs_try())) {
                        startTopicAction(group_list.get(groupPosition).getId(), group_list.get(groupPosition).getRecords());
                    } else {
                        AppToast.showToast("请先购买！");
                    }
                }
                // Returning true consumes the tap, so the list never expands a group on a row tap;
                // expanding happens only through the flExpand handler in getGroupView.
                return true;
            }
        });

        // Created and bound once; later data changes go through replaceAll and clear on this same
        // instance.
        mAdapter = new SectionPaperAdapter();
        elvSections.setAdapter(mAdapter);
    }

    /**
     * records is the id of an existing answer record for the section, and 0 means none exists.
     * With 0, a fresh session is requested by section id (knowId) with again=1. Otherwise the
     * existing record is resumed by recordsId with setContinue(true). Both paths send submissions
     * to the same save endpoint.
     */
    private void startTopicAction(String id, int records) {
        if (records == 0) {//////////////////////////////////未做。。。
            TopicClient.getInstance().clear();
            TopicClient.getInstance().getTopicManager().setContinue(false).setManner(true).setOldShowAnswer(true);
            // setCnID must come before the map is built, because knowId is read back through
            // getCnID.
            TopicClient.getInstance().setCnID(id);
            Map<String, Object> map = new HashMap<>();
            map.put("token", App.getToken());
            // Subject and product ids come from the TopicClient singleton, so they must already be
            // set before any section is opened.
            map.put("subjectId", TopicClient.getInstance().getmSubjectId());
            map.put("productId", TopicClient.getInstance().getmProductId());
            map.put("again", 1);
            map.put("knowId", TopicClient.getInstance().getCnID());
            map.put("num", "100000");
            map.put("itemType", "0");
            map.put("type", "0");
            TopicClient.getInstance().setUrl("https://api.quizbank.example/api/know/getItemsList");
            TopicClient.getInstance().setSubmit_url("https://api.quizbank.example/api/know/saveRecords");
            TopicClient.getInstance().setPam(map);
            TopicClient.getInstance().clear();
            mContext.startActivity(new Intent(mContext, TopicActivity.class));
        } else {////////////////////////做了。。。。
            // The int record id is stored as a string and read back into the recordsId parameter
            // below.
            TopicClient.getInstance().setRecordId(records + "");
            TopicClient.getInstance().getTopicManager().setContinue(true).setManner(true).setOldShowAnswer(true);
            Map<String, Object> map = new HashMap<>();
            map.put("token", App.getToken());
            map.put("recordsId", TopicClient.getInstance().getRecordId());
            TopicClient.getInstance().setUrl("https://api.quizbank.example/api/Know/getAllItemDedicat");
            TopicClient.getInstance().setSubmit_url("https://api.quizbank.example/api/know/saveRecords");
            TopicClient.getInstance().setPam(map);
            TopicClient.getInstance().clear();
            mContext.startActivity(new Intent(mContext, TopicActivity.class));
        }
    }

    /**
     * Posts token, productId and subjectId. onSuccess stores and renders the response, and
     * onFinished stops the refresh animation.
     */
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("productId", TopicClient.getInstance().getmProductId());
        map.put("subjectId", TopicClient.getInstance().getmSubjectId());
        HttpClient.getInstance().post(mContext, "https://api.quizbank.example/api/know/index", map, new BaseCallback<ProductSectionBean>(ProductSectionBean.class) {
            @Override
            public void onSuccess(ProductSectionBean result) {
                // Assigned before refreshUi because the adapter's bind code and click handlers
                // read this field, not refreshUi's parameter.
                bean = result;
                refreshUi(bean);
            }

            @Override
            public void onError(String msg) {
                // On error, bean and group_list are left as they were, so the previous list stays
                // on screen.
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished handles the spinner, so it also stops on the error and cancel paths,
                // which never reach refreshUi.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Stops any running refresh or load-more animation, hands product_info to the host activity,
     * and swaps in the new section list; a null response empties the list.
     */
    @SuppressLint("SetTextI18n")
    private void refreshUi(ProductSectionBean bean) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        if (bean != null) {
            // The cast is guarded because the fragment can be attached to other activities, which
            // are not told about product_info.
            if (getActivity() instanceof NewProductDetailActivity) {
                ((NewProductDetailActivity) getActivity()).setProductInfo(bean.getData().getProduct_info());
            }
            // Replaces the list in place with know_list from the response.
            mAdapter.replaceAll(bean.getData().getKnow_list());
        } else {
            mAdapter.clear();
        }
    }


    /**
     * Groups are group_list entries and children are each group's getChildren list. A group with
     * children shows an expand arrow and an optional rating; a group without children works as a
     * leaf row with its own practice (tv_zt) and wrong-answer (tv_ct) buttons.
     */
    public class SectionPaperAdapter extends BaseExpandableListAdapter {
        /**
         * Clears and refills the shared list, then notifies the view. list must be non-null,
         * because ArrayList.addAll throws NullPointerException on null.
         */
        public void replaceAll(List<ProductSectionBean.DataBean.KnowListBean> list) {
            if (group_list.size() > 0) {
                group_list.clear();
            }
            group_list.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Returns null for a group whose children list is null, and only there; an out-of-range
         * childPosition still throws.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (group_list.get(groupPosition).getChildren() != null)
                return group_list.get(groupPosition).getChildren().get(childPosition);
            else return null;
        }

        /**
         * Child id = group * 100 + child, e.g. group 2, child 5 gives 205; ids stay distinct only
         * while every group has fewer than 100 children, since group 0 child 105 and group 1 child
         * 5 both give 105.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return groupPosition * 100 + childPosition;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildHolder holder;
            if (convertView != null) {
                holder = (ChildHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.layout_chapter_child_item, null);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            }
            holder.tvTitle.setText(group_list.get(groupPosition).getChildren().get(childPosition).getTitle());
            // Progress is shown as used/total, e.g. use_item_num 3 and item_num 10 give "3/10".
            holder.tvItemNum.setText(group_list.get(groupPosition).getChildren().get(childPosition).getUse_item_num() + "/" + group_list.get(groupPosition).getChildren().get(childPosition).getItem_num());
            holder.tvErrorNum.setText("错题：" + group_list.get(groupPosition).getChildren().get(childPosition).getError_item_num());
            // Once the product is bought, the fee label is hidden with INVISIBLE, which keeps its
            // space so the row layout does not shift.
            if (1 == bean.getData().getProduct_info().getIs_buy()) {
                holder.tvFree.setVisibility(View.INVISIBLE);
            } else {
                // is_try "0" picks the paid text, colour and background; any other value, null
                // included, picks the free style.
                holder.tvFree.setText("0".equals(group_list.get(groupPosition).getChildren().get(childPosition).getIs_try()) ? "收费" : "免费");
                holder.tvFree.setTextColor(ContextCompat.getColor(mContext, "0".equals(group_list.get(groupPosition).getChildren().get(childPosition).getIs_try()) ? R.color.oragren : R.color.tk_blue));
                holder.tvFree.setBackgroundResource("0".equals(group_list.get(groupPosition).getChildren().get(childPosition).getIs_try()) ? R.drawable.xxgw101 : R.drawable.xxgw10);
            }

            // Opens wrong-answer review for this child only when it has at least one error,
            // resuming by its records id against the error list and error save endpoints.
            holder.tv_ct.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {


                    if (group_list.get(groupPosition).getChildren().get(childPosition).getError_item_num() <= 0) {
                        AppToast.showToast("暂无错题，快去答题吧！");
                    } else {
                        TopicClient.getInstance().setRecordId(group_list.get(groupPosition).getChildren().get(childPosition).getRecords() + "");
                        TopicClient.getInstance().getTopicManager().setContinue(true).setManner(true).setOldShowAnswer(true);
                        Map<String, Object> map = new HashMap<>();
                        map.put("token", App.getToken());
                        map.put("recordsId", TopicClient.getInstance().getRecordId());
                        TopicClient.getInstance().setUrl("https://api.quizbank.example/api/Know/errorItemsRecords");
                        TopicClient.getInstance().setSubmit_url("https://api.quizbank.example/api/Know/saveErrRecords");
                        TopicClient.getInstance().setPam(map);
                        TopicClient.getInstance().clear();
                        mContext.startActivity(new Intent(mContext, TopicActivity.class));
                    }
                }
            });

            // Checked in order, first match wins: bought and authenticated starts practice unless
            // item_num is "0"; bought but unauthenticated shows the authentication dialog; not
            // bought with is_try "1" starts practice; is_try "0" shows the buy toast. Other flag
            // values do nothing.
            holder.tv_zt.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // This local shadows the field, which is why the checks below reach the
                    // response through NewSectionFragment.this.bean.
                    ProductSectionBean.DataBean.KnowListBean.ChildrenBean bean = group_list.get(groupPosition).getChildren().get(childPosition);
                    if (NewSectionFragment.this.bean.getData().getProduct_info().getIs_buy() == 1 && NewSectionFragment.this.bean.getData().getIs_authentication() == 1) {
                        if (group_list.get(groupPosition).getChildren().get(childPosition).getItem_num().equals("0")) {
                            AppToast.showToast("暂无试题！");
                        } else {
                            startTopicAction(bean.getId(), bean.getRecords());
                        }
                    } else if (NewSectionFragment.this.bean.getData().getProduct_info().getIs_buy() == 1 && NewSectionFragment.this.bean.getData().getIs_authentication() == 0) {
                        new AuthenticationDialog(mContext).show();
                    } else if (NewSectionFragment.this.bean.getData().getProduct_info().getIs_buy() == 0 && "1".equals(group_list.get(groupPosition).getChildren().get(childPosition).getIs_try())) {
                        if (group_list.get(groupPosition).getChildren().get(childPosition).getItem_num().equals("0")) {
                            AppToast.showToast("暂无试题！");
                        } else {
                            startTopicAction(bean.getId(), bean.getRecords());
                        }

                    } else if ("0".equals(group_list.get(groupPosition).getChildren().get(childPosition).getIs_try())) {
                        AppToast.showToast("请先购买！");
                    }
                }
            });
            return convertView;
        }

        /**
         * Also records the count into lastChildCount for GroupHolder. Unlike getChild, this
         * expects each group's children list to be non-null.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            lastChildCount = group_list.get(groupPosition).getChildren().size();
            return group_list.get(groupPosition).getChildren().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group_list.get(groupPosition);
        }

        /**
         * Ids equal positions, so with hasStableIds true an id follows the row position, not the
         * section it holds.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return group_list.size();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupHolder holder;
            if (convertView != null) {
                holder = (GroupHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.layout_chapter_group_item, null);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            }
            if (group_list.get(groupPosition).getChildren() != null && group_list.get(groupPosition).getChildren().size() > 0) {
                holder.ratingbar.setVisibility(View.VISIBLE);
                holder.tv_zt.setVisibility(View.GONE);
                holder.tv_ct.setVisibility(View.GONE);
                holder.ivExpand.setVisibility(View.VISIBLE);
                holder.ivExpand.setImageResource(R.mipmap.tk_xjt);
            } else {
                holder.ratingbar.setVisibility(View.GONE);
                holder.tv_zt.setVisibility(View.VISIBLE);
                holder.tv_ct.setVisibility(View.VISIBLE);
                holder.ivExpand.setVisibility(View.GONE);
            }
            holder.tvTitle.setText(group_list.get(groupPosition).getTitle());
            // Same used/total format as the child rows.
            holder.tvItemNum.setText(group_list.get(groupPosition).getUse_item_num() + "/" + group_list.get(groupPosition).getItem_num());
            holder.tvErrorNum.setText("错题：" + group_list.get(groupPosition).getError_item_num());


            // Same fee label rules as getChildView, applied to the group's own is_try.
            if (1 == bean.getData().getProduct_info().getIs_buy()) {
                holder.tvFree.setVisibility(View.INVISIBLE);
            } else {
                holder.tvFree.setText("0".equals(group_list.get(groupPosition).getIs_try()) ? "收费" : "免费");
                holder.tvFree.setTextColor(ContextCompat.getColor(mContext, "0".equals(group_list.get(groupPosition).getIs_try()) ? R.color.oragren : R.color.tk_blue));
                holder.tvFree.setBackgroundResource("0".equals(group_list.get(groupPosition).getIs_try()) ? R.drawable.xxgw101 : R.drawable.xxgw10);
            }


            // A leaf group exposes its practice and wrong-answer buttons and hides the arrow and
            // rating.
            if (group_list.get(groupPosition).getChildren() == null || group_list.get(groupPosition).getChildren().size() == 0) {
                holder.ratingbar.setVisibility(View.GONE);
                holder.tv_zt.setVisibility(View.VISIBLE);
                holder.tv_ct.setVisibility(View.VISIBLE);
                holder.ivExpand.setVisibility(View.GONE);
            } else if (group_list.get(groupPosition).getChildren() != null && group_list.get(groupPosition).getChildren().size() > 0) {
                holder.tv_zt.setVisibility(View.GONE);
                holder.tv_ct.setVisibility(View.GONE);
                holder.ivExpand.setVisibility(View.VISIBLE);
                // level is used directly as the star rating, e.g. level 3 shows three stars; zero
                // or negative hides the bar.
                if (group_list.get(groupPosition).getLevel() > 0) {
                    holder.ratingbar.setVisibility(View.VISIBLE);
                    holder.ratingbar.setRating(group_list.get(groupPosition).getLevel());
                } else {
                    holder.ratingbar.setVisibility(View.GONE);
                }
                // The arrow image and the flExpand handler are both rebuilt from isExpanded on
                // every bind, so the handler toggles the group to its opposite state.
                if (isExpanded) {
                    holder.ivExpand.setImageResource(R.mipmap.tk_sjt);
                    holder.flExpand.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            elvSections.collapseGroup(groupPosition);
                        }
                    });

                } else {
                    holder.ivExpand.setImageResource(R.mipmap.tk_xjt);
                    holder.flExpand.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // Expands only when the group still has children at tap time, because
                            // the list may have been replaced since this row was bound.
                            if (group_list.get(groupPosition).getChildren() != null && group_list.get(groupPosition).getChildren().size() > 0) {
                                elvSections.expandGroup(groupPosition);
                            }
                        }
                    });

                }
            }


            // Group-level wrong-answer review: same endpoints and resume flags as the child
            // version, using the group's records id.
            holder.tv_ct.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (group_list.get(groupPosition).getError_item_num() <= 0) {
                        AppToast.showToast("暂无错题，快去答题吧！");
                    } else {
                        TopicClient.getInstance().setRecordId(group_list.get(groupPosition).getRecords() + "");
                        TopicClient.getInstance().getTopicManager().setContinue(true).setManner(true).setOldShowAnswer(true);
                        Map<String, Object> map = new HashMap<>();
                        map.put("token", App.getToken());
                        map.put("recordsId", TopicClient.getInstance().getRecordId());
                        TopicClient.getInstance().setUrl("https://api.quizbank.example/api/Know/errorItemsRecords");
                        TopicClient.getInstance().setSubmit_url("https://api.quizbank.example/api/Know/saveErrRecords");
                        TopicClient.getInstance().setPam(map);
                        TopicClient.getInstance().clear();
                        mContext.startActivity(new Intent(mContext, TopicActivity.class));
                    }
                }
            });

            // Branches run in order and the first match wins. The trial branch does not test
            // is_buy itself; it is reached only when neither bought branch matched.
            holder.tv_zt.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (bean.getData().getProduct_info().getIs_buy() == 1 && bean.getData().getIs_authentication() == 1) {
                        if (group_list.get(groupPosition).getItem_num().equals("0")) {
                            AppToast.showToast("暂无试题！");
                        } else {
                            startTopicAction(group_list.get(groupPosition).getId(), group_list.get(groupPosition).getRecords());
                        }
                    } else if (bean.getData().getIs_authentication() == 0 && bean.getData().getProduct_info().getIs_buy() == 1) {
                        new AuthenticationDialog(mContext).show();
                    } else if ("1".equals(group_list.get(groupPosition).getIs_try())) {
                        if (group_list.get(groupPosition).getItem_num().equals("0")) {
                            AppToast.showToast("暂无试题！");
                        } else {
                            startTopicAction(group_list.get(groupPosition).getId(), group_list.get(groupPosition).getRecords());
                        }
                    } else if (bean.getData().getProduct_info().getIs_buy() == 0 && "0".equals(group_list.get(groupPosition).getIs_try())) {
                        AppToast.showToast("请先购买！");
                    }
                }
            });

            return convertView;
        }

        /**
         * Empties the shared list and notifies, leaving an empty list on screen; refreshUi calls
         * this when the response is null.
         */
        public void clear() {
            if (group_list.size() > 0) {
                group_list.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Reported as stable even though the ids are position-based (see getGroupId and
         * getChildId).
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches the group row's views; the view is tagged with it at inflation so later binds
         * skip the lookups.
         */
        private class GroupHolder {
            private RatingBar ratingbar;
            public TextView tv_zt;
            public TextView tv_ct;
            public TextView tvTitle;
            public TextView tvItemNum;
            public TextView tvErrorNum;
            public TextView tvComplete;
            public TextView tvFree;
            public ImageView ivExpand;
            public LinearLayout flExpand;

            private GroupHolder(View view) {
                ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
                tv_zt = (TextView) view.findViewById(R.id.tv_zt);
                tv_ct = (TextView) view.findViewById(R.id.tv_ct);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvItemNum = (TextView) view.findViewById(R.id.tv_item_num);
                tvErrorNum = (TextView) view.findViewById(R.id.tv_error_num);
                tvFree = (TextView) view.findViewById(R.id.tv_free);
                ivExpand = (ImageView) view.findViewById(R.id.iv_expand);
                flExpand = (LinearLayout) view.findViewById(R.id.fl_expand);
                // Initial visibility comes from lastChildCount, which is the count of whichever
                // group was queried last, not necessarily this row's group; getGroupView then sets
                // the final state.
                if (lastChildCount > 0) {
                    ratingbar.setVisibility(View.VISIBLE);
                    tv_zt.setVisibility(View.GONE);
                    tv_ct.setVisibility(View.GONE);
                    ivExpand.setVisibility(View.VISIBLE);
                } else {
                    ratingbar.setVisibility(View.GONE);
                    tv_zt.setVisibility(View.VISIBLE);
                    tv_ct.setVisibility(View.VISIBLE);
                    ivExpand.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Caches the child row's views; getChildView attaches the click handlers to tv_zt and
         * tv_ct on every bind.
         */
        private class ChildHolder {
            public TextView tvTitle;
            public TextView tvItemNum;
            public TextView tvErrorNum;
            public TextView tvFree;
            public TextView tv_zt;

            public TextView tv_ct;

            private ChildHolder(View view) {
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvItemNum = (TextView) view.findViewById(R.id.tv_item_num);
                tvErrorNum = (TextView) view.findViewById(R.id.tv_error_num);
                tvFree = (TextView) view.findViewById(R.id.tv_free);
                tv_zt = (TextView) view.findViewById(R.id.tv_zt);
                tv_ct = (TextView) view.findViewById(R.id.tv_ct);
            }
        }
    }
}
