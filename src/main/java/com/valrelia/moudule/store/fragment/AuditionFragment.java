/*
 * Lists a course's lessons, marks the lesson that opens each class, and unlocks lessons for a
 * bought course. Taps on playable lessons are passed to an outside SelectClickListener as a
 * CoursePlayEvent. init builds the adapter over the data list, wires the click handler and
 * registers for the sticky AuditionClassEntity. getAuditionEntityData then rewrites the lessons
 * and replaces the adapter contents. playFirst applies the same lock rule to the first lesson, and
 * the subscription is removed only in onDestroy.
 */
package com.valrelia.moudule.store.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.adapter.AuditionFragmentAdapter;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.AuditionClassEntity;
import com.valrelia.entity.LessonsBean;
import com.valrelia.event.CoursePlayEvent;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.MyLinearLayoutManager;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AuditionFragment extends BaseFragment implements  OnRefreshListener {
    private RecyclerView auditiofgRc;
    private AuditionFragmentAdapter mAuditionFragmentAdapter;
    /**
     * Buy flag from the last course received, read as a string where "1" means bought.
     */
    private String isBuy;
    /**
     * Backing list given to the adapter, and both the click handler and playFirst index into it by
     * position.
     */
    private List<LessonsBean> data = new ArrayList<>();

    /**
     * Lessons are changed in place before they are shown. Each class in the first select group
     * labels one lesson, and a bought course unlocks every lesson. Sticky: the course posted
     * before this page existed is delivered when init registers.
     */
    @Subscribe(sticky = true)
    public void getAuditionEntityData(AuditionClassEntity auditionClassEntity) {
        if (auditionClassEntity != null) {
            isBuy = auditionClassEntity.getData().getInfo().getIs_buy();

            // Example: classes A and B with lessons [a1, a2, b1] give a1 the title A and b1 the
            // title B, each with parent 1. The break stops at the first matching lesson, so a2
            // stays unmarked.
            for (int j = 0; j < auditionClassEntity.getData().getSelectData().get(0).getClasses().size(); j++) {
                AuditionClassEntity.DataBean.SelectDataBean.ClassesBean classesBean = auditionClassEntity.getData().getSelectData().get(0).getClasses().get(j);
                for (int i = 0; i < auditionClassEntity.getData().getLessons().size(); i++) {
                    LessonsBean lessonsBean = auditionClassEntity.getData().getLessons().get(i);

                    if (lessonsBean.getClass_id().equals(classesBean.getId())) {
                        lessonsBean.setTitle(classesBean.getName());
                        lessonsBean.setParent(1);
                        break;
                    }


                }
            }
            // Setting Is_free to "1" on every lesson makes all of them pass the "0" lock check in
            // the click handler and in playFirst.
            if (isBuy.equals("1")) {
                for (int i = 0; i < auditionClassEntity.getData().getLessons().size(); i++) {
                    LessonsBean lessonsBean = auditionClassEntity.getData().getLessons().get(i);
                    lessonsBean.setIs_free("1");

                }
            }


            // The adapter gets the entity's own lesson objects, which were changed in place above.
            mAuditionFragmentAdapter.replaceAll(auditionClassEntity.getData().getLessons());
        }

    }

    /**
     * Stays null until setSelectClickListener is called, and until then startAction drops every
     * event.
     */
    SelectClickListener listener;

    public interface SelectClickListener {
        void selectPosition(CoursePlayEvent coursePlayEvent);
    }


    public void setSelectClickListener(SelectClickListener listener) {
        this.listener = listener;
    }


    /**
     * The registration made in init is undone only here, at destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void init() {
        auditiofgRc = (RecyclerView) rootView.findViewById(R.id.auditiofg_rc);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(getContext());
        auditiofgRc.setLayoutManager(myLinearLayoutManager);

        mAuditionFragmentAdapter = new AuditionFragmentAdapter(getContext(), R.layout.auditionfragment_iten, data);
        auditiofgRc.setAdapter(mAuditionFragmentAdapter);

        mAuditionFragmentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A lesson is locked only when Is_free is exactly "0", which shows a toast. The
                // constant-first equals treats a null Is_free as unlocked.
                if ("0".equals(data.get(position).getIs_free())) {
                    AppToast.showToast("购买后解锁此章节");
                } else {

                    // Marks the tapped position in the adapter before the play event goes out.
                    mAuditionFragmentAdapter.setNumber(position);

                    // The event carries the tapped position, the whole lesson list, a fixed
                    // class-name label, that lesson's teacher and a buy flag of false.
                    startAction(new CoursePlayEvent().setPos(position).setData(data).setClassName("班级名字")
                            .setTeacherName(data.get(position).getTeacher()).setBuy(false), getActivity());

                }


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A null or empty list returns with no toast. Otherwise lesson 0 is played or refused with the
     * same rule as a tap.
     */
    public void playFirst() {

        if (data == null) {
            return;
        }
        if (data.size() <= 0
        ) {
            return;
        }
        if ("0".equals(data.get(0).getIs_free())) {
            AppToast.showToast("购买后解锁此章节");
        } else {

            mAuditionFragmentAdapter.setNumber(0);
            startAction(new CoursePlayEvent().setPos(0).setData(data).setClassName("班级名字")
                    .setTeacherName(data.get(0).getTeacher()).setBuy(false), getActivity());

        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_audition;
    }

    /**
     * Only forwards the event to the listener, and the context argument is not read here.
     */
    public void startAction(CoursePlayEvent event, Context context)

    {
        if (listener != null) {
            listener.selectPosition(event);
        }

    }
}
