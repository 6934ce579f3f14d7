/*
 * Fills a list of exam categories, where each row shows the category name, a tab strip of its
 * subjects and a horizontal RecyclerView of free packages. Binding a row posts the category id to
 * the exam endpoint, and the reply rebuilds the tabs. Because selectSubject installs its tab
 * listener before the tabs are added, selecting any tab, including the first one added, fetches
 * that subject's free packages and swaps a new FreeCourseAdapter into the row's RecyclerView. The
 * inner holder keeps one inflated row's views and package adapter and is reused through the view
 * tag.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.api.APIUtils;
import com.valrelia.api.Callback;
import com.valrelia.constant.Url;
import com.valrelia.entity.GeneralPackageEntity;
import com.valrelia.entity.NetworkGeneralMoreEntity;
import com.valrelia.entity.TestCategriesEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//免费选课 vp item 局内的数据
public class FreeCourseItemAdapter extends BaseAdapter {

    /**
     * Category list behind the rows; getCount treats null as no rows.
     */
    private List<TestCategriesEntity.DataBean> data;
    private Context context;

    public FreeCourseItemAdapter(Context context, List<TestCategriesEntity.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Reads data directly, so it needs a non-null list and an index below getCount.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //判断view是否为空
        FreeCourseSubjectNetworkActivity rowHolder;
        // A row is inflated and given a new holder only when no recycled view is passed in;
        // otherwise the holder stored in the tag is reused, so its views and tab listeners carry
        // over from the row's earlier binding.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_subject_item, viewGroup, false);
            //把view和自定义的内部类关联起来  创建内部类
            rowHolder = new FreeCourseSubjectNetworkActivity(context, view);
            //设置标记
            view.setTag(rowHolder);
        } else {
            //获取标记
            rowHolder = (FreeCourseSubjectNetworkActivity) view.getTag();
        }

        // A null entry in the list leaves the row showing whatever a recycled view last held.
        if (getItem(i) != null) {
            rowHolder.loadData(data.get(i));
            // Every bind starts a new exam request for this category, so a row that scrolls back
            // into view reloads its tabs.
            rowHolder.loadSubjectTabs(data.get(i).getId());
        }
        return view;

    }


    /**
     * Row holder, built once per inflated view: it finds the row's views and owns the package
     * adapter shown in networkschoolQkRv.
     */
    public class FreeCourseSubjectNetworkActivity implements View.OnClickListener {

        private RecyclerView networkschoolQkRv;

        private TextView networkschoolQkTv;
        private List<TestCategriesEntity.DataBean> dataT;
        private FreeCourseAdapter mFreeCourseAdapter;
        private TextView tvName;
        private TabLayout tabSubjects;

        private Context mContext;
        private View view;

        public FreeCourseSubjectNetworkActivity(Context context, View itemView) {
            mContext = context;
            view = itemView;
            networkschoolQkTv = view.findViewById(R.id.networkschool_qk_tv);
            tvName = view.findViewById(R.id.tv_name);
            tabSubjects = view.findViewById(R.id.tv_subject);
            networkschoolQkRv = view.findViewById(R.id.networkschool_qk_rv);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            networkschoolQkRv.setLayoutManager(linearLayoutManager);
            // Starts with an empty list so the RecyclerView has an adapter before any package data
            // arrives; selectSubject later replaces it.
            mFreeCourseAdapter = new FreeCourseAdapter(mContext, R.layout.freecourse_item, new ArrayList<GeneralPackageEntity>());
            networkschoolQkRv.setAdapter(mFreeCourseAdapter);
            // Added with addOnTabSelectedListener, so this listener stays alongside the one
            // selectSubject sets and is not replaced by it.
            tabSubjects.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    Map<String, Object> params = new HashMap<>();
                    // The tab's tag holds the subject id set in loadSubjectTabs; the request asks
                    // for page 1 with up to 50 packages and isGP=1.
                    params.put("examId", tab.getTag());
                    params.put("page", "1");
                    params.put("limit", "50");
                    params.put("isGP", "1");

                    APIUtils.sendGet(Url.jointUrl("https://api.school.example/api/package", params), mContext, NetworkGeneralMoreEntity.class, new Callback<NetworkGeneralMoreEntity>() {
                        @Override
                        public void onSuccess(NetworkGeneralMoreEntity entity) {//网络课堂的  item 里的数据
                            if (entity != null && entity.getCode() == 200) {
                                entity.getData().getData();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }
                    });
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }

        /**
         * Only the category name is shown; a null bean leaves the previous text in place.
         */
        public void loadData(TestCategriesEntity.DataBean dataBean) {
            if (dataBean == null) return;
            tvName.setText(dataBean.getName());

        }

        /**
         * Posts the category id as pid with type course and, on a non-empty reply, rebuilds the
         * tab strip with one tab per subject, its text from the subject name and its tag from the
         * subject id.
         */
        public void loadSubjectTabs(String pid) {
            Map<String, Object> params = new HashMap<>();
            params.put("pid", pid);
            params.put("type", "course");
            HttpClient.getInstance().post(context, "https://api.school.example/api/exam", params, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {


                @Override
                public void onSuccess(TestCategriesEntity entity) {
                    try {
                        // An empty subject list returns before removeAllTabs, so a recycled row
                        // keeps the tabs it showed before.
                        if (entity.getData().size() <= 0) {
                            return;
                        }
                        tabSubjects.removeAllTabs();
                        // The package listener is set before the tabs are added, because the first
                        // added tab is selected at once.
                        loadDataCourse();
                        for (int i = 0; i < entity.getData().size(); i++) {
                            tabSubjects.addTab(tabSubjects.newTab().setText(entity.getData().get(i).getName()).setTag(entity.getData().get(i).getId()));
                        }

                    } catch (Exception e) {
                        // Any exception while handling the reply, such as from a null data list,
                        // is only printed; if it happens after removeAllTabs, the strip stays
                        // empty.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onError(String message) {

                }


                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }
            });
        }

        /**
         * Public entry that only installs the tab listener; loadSubjectTabs calls it before adding
         * tabs.
         */
        public void loadDataCourse() {
            selectSubject();
        }

        /**
         * Sets the listener that loads the free packages (isGP=1) for the selected tab and swaps
         * in a new FreeCourseAdapter; it replaces the one an earlier load set.
         */
        private void selectSubject() {
            // setOnTabSelectedListener replaces only the listener set earlier through this same
            // method, so each exam reply swaps in a fresh one instead of stacking them.
            tabSubjects.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("examId", tab.getTag());
                    params.put("page", "1");
                    params.put("limit", "50");
                    params.put("isGP", "1");
                    APIUtils.sendGet(Url.jointUrl("https://api.school.example/api/package", params), context, NetworkGeneralMoreEntity.class, new Callback<NetworkGeneralMoreEntity>() {
                        @Override
                        public void onSuccess(NetworkGeneralMoreEntity entity) {
                            // Only code 200 updates the list; any other reply, or an error, keeps
                            // the packages already shown.
                            if (entity != null && entity.getCode() == 200) {
                                List<GeneralPackageEntity> data = entity.getData().getData();
                                // A new adapter is built for each reply instead of updating the
                                // old one's list, and the field is pointed at it along with the
                                // RecyclerView.
                                mFreeCourseAdapter = new FreeCourseAdapter(mContext, R.layout.freecourse_item, data);
                                networkschoolQkRv.setAdapter(mFreeCourseAdapter);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }
                    });
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        @Override
        public void onClick(View v) {
        }
    }
}
