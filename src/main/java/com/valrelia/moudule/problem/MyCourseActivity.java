/*
 * Shows the course data returned for the user's token in three sections, and opens a course player
 * when a class row is tapped. onCreate attaches adapters and listeners, then autoRefresh starts a
 * refresh that calls initData, which posts the token and stores the reply in bean. refreshUi then
 * refills the three shared lists from bean and sets which sections and which empty-state view are
 * visible. Package groups appear in an expandable list, where each child row holds one inflated
 * row per class. Tapping such a row requests that class's catalog and starts CoursePlayActivity on
 * the first reply that has lessons, and a class row's notes button opens MyHandoutActivity.
 */
package com.valrelia.moudule.problem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pgyersdk.crash.PgyCrashManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.adapter.ClassAdapter;
import com.valrelia.adapter.SingleAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.ClassBean;
import com.valrelia.entity.CourseCatalogBean;
import com.valrelia.entity.GpPackageBean;
import com.valrelia.entity.MyCourseBean;
import com.valrelia.entity.SubjectBean;
import com.valrelia.event.CoursePlayEvent;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mfkc.activity.NetworkAllActivityT;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.DateTime;
import com.valrelia.utlis.NoDoubleClickListener;
import com.valrelia.view.AbnormalView;
import com.valrelia.view.LeaingBar;
import com.valrelia.view.NavigationBar;
import com.valrelia.view.NonExpandableListView;
import com.valrelia.view.NonScrollListView;

import org.xutils.common.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCourseActivity extends BaseActivity implements OnRefreshListener, LeaingBar.OnBackListen {
    private NavigationBar nb_agre;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llData;
    private TextView tvExamName;
    private NonExpandableListView listCourses;
    private LinearLayout llSingle;
    private NonScrollListView lvSingle;
    private NonScrollListView lvClass;
    private LinearLayout llClass;
    /**
     * Last successful reply from initData; a failed request leaves the previous value, so
     * refreshUi redraws the old data.
     */
    private MyCourseBean bean;
    /**
     * The three lists are shared with their adapters; refreshUi clears and refills them in place,
     * so each adapter keeps the same list object.
     */
    private List<GpPackageBean> group_list = new ArrayList<>();
    private List<SubjectBean> single_list = new ArrayList<>();
    private List<ClassBean> class_list = new ArrayList<>();
    private SingleAdapter singleAdapter;
    private ClassAdapter classAdapter;
    private PackageAdapter groupAdapter;
    private LinearLayout llPackage;
    private AbnormalView avNodata;
    /**
     * Catalog of the class whose row was tapped last; each tap resets it to null, the first reply
     * with lessons sets it and starts playback, and later replies are ignored until the next tap.
     */
    private CourseCatalogBean courseCatalog;

    private void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        groupAdapter = new PackageAdapter();
        singleAdapter = new SingleAdapter(mContext, R.layout.layout_single_item, single_list);
        classAdapter = new ClassAdapter(mContext, R.layout.layout_class_item, class_list);
        nb_agre.setOnBackListen(this);
        listCourses.setAdapter(groupAdapter);
        lvSingle.setAdapter(singleAdapter);
        lvClass.setAdapter(classAdapter);
        // The empty-state button opens NetworkAllActivityT and closes this screen.
        avNodata.setOnBackListen(new AbnormalView.OnButtonClickListener() {
            @Override
            public void OnClickListener(View view) {
                mContext.startActivity(new Intent(mContext, NetworkAllActivityT.class));
                MyCourseActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
        // autoRefresh shows the refresh header and calls onRefresh, which sends the first request.
        refreshLayout.autoRefresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_course;
    }

    public void initData() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("token", App.getToken());
            // Only the token is sent; the callback parses the reply into MyCourseBean.
            HttpClient.getInstance().post(mContext, "https://api.course-app.example/api/user/myCourse", map, new BaseCallback<MyCourseBean>(MyCourseBean.class) {
                @Override
                public void onSuccess(MyCourseBean bean) {
                    MyCourseActivity.this.bean = bean;
                }

                @Override
                public void onError(String s) {
                    AppToast.showToast(s);
                }

                @Override
                public void onFinished() {
                    // Redrawing in onFinished rather than in onSuccess means the refresh indicator
                    // also stops after a failed request.
                    refreshUi();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request go to PgyCrashManager
            // instead of ending the activity.
            PgyCrashManager.reportCaughtException(e);
        }
    }

    private void refreshUi() {
        group_list.clear();
        single_list.clear();
        class_list.clear();
        // Before any reply arrives, all three lists stay empty and the empty-state view shows.
        if (bean != null) {
            if (bean.getData().getGpPackage() != null)
                group_list.addAll(bean.getData().getGpPackage());
            if (bean.getData().getSinglePackage() != null) {
                // Single packages are flattened, so the classes of every single package follow one
                // another: packages with 2 and 3 classes give five rows.
                for (int i = 0; i < bean.getData().getSinglePackage().size(); i++) {
                    single_list.addAll(bean.getData().getSinglePackage().get(i).getClasses());
                }
            }
            if (bean.getData().getClasses() != null)
                class_list.addAll(bean.getData().getClasses());
        }
        groupAdapter.notifyDataSetChanged();
        singleAdapter.notifyDataSetChanged();
        classAdapter.notifyDataSetChanged();
        // Each section hides when its list is empty, and when all three are empty the data area
        // gives way to the empty-state view.
        llPackage.setVisibility(group_list.size() == 0 ? View.GONE : View.VISIBLE);
        llSingle.setVisibility(single_list.size() == 0 ? View.GONE : View.VISIBLE);
        llClass.setVisibility(class_list.size() == 0 ? View.GONE : View.VISIBLE);
        if (group_list.size() == 0 && single_list.size() == 0 && class_list.size() == 0) {
            llData.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        } else {
            llData.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        }
        // refreshUi also runs after class catalog requests, when no refresh may be active, so
        // finishRefresh is called only during a refresh.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }


    /**
     * Only looks views up; initEvent attaches the listeners and adapters to them.
     */
    @Override
    protected void initView() {
        nb_agre = (NavigationBar) findViewById(R.id.nb_agre);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        tvExamName = (TextView) findViewById(R.id.tv_exam_name);
        llPackage = (LinearLayout) findViewById(R.id.ll_package);
        listCourses = (NonExpandableListView) findViewById(R.id.list_courses);
        llSingle = (LinearLayout) findViewById(R.id.ll_single);
        lvSingle = (NonScrollListView) findViewById(R.id.listView);
        llClass = (LinearLayout) findViewById(R.id.ll_class);
        lvClass = (NonScrollListView) findViewById(R.id.lv_class);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Expandable adapter over group_list: each package is a group, and each entry of its
     * getClasses list is a child row.
     */
    class PackageAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return group_list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return group_list.get(groupPosition).getClasses().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group_list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (group_list.get(groupPosition).getClasses() != null) {
                return group_list.get(groupPosition).getClasses().get(childPosition);
            } else {
                return null;
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The group goes in the hundreds: group 2, child 5 gives 205. Ids stay distinct while
            // each group has fewer than 100 children, which hasStableIds relies on.
            return groupPosition * 100 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            if (convertView != null) {
                holder = (GroupHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.layout_mecourse_package_group_item, null);
                ((ExpandableListView) parent).expandGroup(groupPosition);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            }
            if (isExpanded) {
                holder.ivUpDown.setImageResource(R.drawable.xjt);
            } else {
                holder.ivUpDown.setImageResource(R.drawable.xjt);
            }
            holder.tvTitle.setText(group_list.get(groupPosition).getName());
            List<SubjectBean> classes = group_list.get(groupPosition).getClasses();
            // Each pass overwrites the same TextView, so the row ends up showing the subject of
            // the group's last class.
            for (int i = 0; i < classes.size(); i++) {
                holder.tvExamNameNew.setText(classes.get(i).getSubject());
            }
            if (group_list.get(groupPosition).getDeadline() != null
                    && !group_list.get(groupPosition).getDeadline().equals("")) {
                // Shows the day count DateTime.differentDays gives between now and the deadline,
                // parsed with the pattern yyyy-MM-dd.
                int i = DateTime.differentDays(new Date(), DateTime.formatString(group_list.get(groupPosition).getDeadline(), "yyyy-MM-dd"));
                holder.tvClassHour.setText(i + "");
            } else {
                holder.ll_rq.setVisibility(View.GONE);
            }
            // Glide caches the image on disk and shows R.drawable.error when loading fails.
            Glide.with(mContext).load(group_list.get(groupPosition).getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error).into(holder.ivIcon);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder = null;
            if (convertView != null) {
                holder = (ChildHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.layout_single_item, null);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            }
            // A recycled child view still holds the class rows of its previous position, so they
            // are cleared before rebuilding.
            holder.llToadd.removeAllViews();
            // The child's getClassX list gives one inflated row per class; pos captures the loop
            // index for the click listeners.
            final List<ClassBean> papers = group_list.get(groupPosition).getClasses().get(childPosition).getClassX();
            if (papers.size() > 0) {
                for (int j = 0; j < papers.size(); j++) {
                    final int pos = j;
                    View view = View.inflate(mContext, R.layout.layout_class_item, null);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    tvName.setText(papers.get(j).getName());
                    // With no notes, the button is made INVISIBLE rather than GONE, so it keeps
                    // its space in the row.
                    if (papers.get(j).getJiangyi().size() > 0) {
                        view.findViewById(R.id.tv_jy).setVisibility(View.VISIBLE);
                        ((LinearLayout) view.findViewById(R.id.tv_jy)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, MyHandoutActivity.class);
                                // The notes list goes as a Serializable extra under the key class,
                                // which MyHandoutActivity reads back.
                                intent.putExtra("class", (Serializable) papers.get(pos).getJiangyi());
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        view.findViewById(R.id.tv_jy).setVisibility(View.INVISIBLE);
                    }
                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // Clearing courseCatalog lets the next reply with lessons start
                            // playback.
                            courseCatalog = null;
                            initNextPageData(papers.get(pos).getId());
                        }
                    });
                    holder.llToadd.addView(view);
                }
            }
            return convertView;
        }

        /**
         * Posts the token, classId and isOld 0; a reply with no lessons shows a toast, and any
         * other reply opens the player.
         */
        public void initNextPageData(final String classId) {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("token", App.getToken());
                map.put("classId", classId);
                map.put("isOld", 0);
                HttpClient.getInstance().post(mContext, "https://api.course-app.example/api/user/myClass", map, new BaseCallback<CourseCatalogBean>(CourseCatalogBean.class) {
                    @Override
                    public void onSuccess(CourseCatalogBean bean) {
                        if (bean.getData().getLessons().size() == 0) {
                            Toast.makeText(mContext, "当前班级暂无课件！", Toast.LENGTH_LONG).show();
                        } else {
                            if (courseCatalog == null) {
                                courseCatalog = bean;
                                // Playback starts at lessonIndex minus one, with 0 kept at 0:
                                // index 3 gives position 2. The first teacher's name is used, or
                                // an empty string when the list is empty.
                                CoursePlayActivity.startAction(new CoursePlayEvent().setPos(courseCatalog.getData().getLessonIndex() == 0 ? 0 : courseCatalog.getData().getLessonIndex() - 1)
                                        .setData(courseCatalog.getData().getLessons()).setBuy(true)
                                        .setTeacherName(courseCatalog.getData().getTeachers().isEmpty() ? "" : courseCatalog.getData().getTeachers().get(0).getName())
                                        .setTeachers(courseCatalog.getData().getTeachers())
                                        .setLessonId(courseCatalog.getData().getLastLearnLessonId())
                                        .setClassName(courseCatalog.getData().getClassName())
                                        .setClassId(classId), mContext);
                            }
                        }
                    }

                    @Override
                    public void onError(String s) {
                        AppToast.showToast(s);
                    }

                    @Override
                    public void onFinished() {
                        // Redraws the lists from the current bean, which this request does not
                        // change.
                        refreshUi();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }
                });
            } catch (Exception e) {
                PgyCrashManager.reportCaughtException(e);
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Caches the views of a package group row; stored as the row's tag so that recycled rows skip
     * findViewById.
     */
    static class GroupHolder {
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvClassHour;
        private ImageView ivUpDown;
        private TextView tvExamNameNew;
        private LinearLayout ll_rq;

        public GroupHolder(View convertView) {
            ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvClassHour = (TextView) convertView.findViewById(R.id.tv_class_hour);
            ivUpDown = (ImageView) convertView.findViewById(R.id.iv_up_down);
            tvExamNameNew = (TextView) convertView.findViewById(R.id.tv_exam_name_new);
            ll_rq = (LinearLayout) convertView.findViewById(R.id.ll_rq);
        }
    }


    /**
     * Holds the container into which getChildView inflates the class rows.
     */
    static class ChildHolder {
        private LinearLayout llToadd;

        private ChildHolder(View view) {
            llToadd = (LinearLayout) view.findViewById(R.id.ll_toadd);
        }

    }
}
