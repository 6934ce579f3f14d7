/*
 * Shows one course's detail header (title, lesson count, buyer count, price, gift-coin notice and
 * rich description) and its teacher list, filled from a sticky AuditionClassEntity on EventBus.
 * onCreateView inflates the layout and calls init. init binds the views, attaches the teacher
 * adapter and then registers, so a course posted earlier reaches getAuditionEntityData at once.
 * getAuditionEntityData hands a non-null course to setControls, which writes every field. onDetach
 * unregisters, and onRefresh does nothing.
 */
package com.valrelia.moudule.store.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.adapter.AuditionDetailsFragmentAdapter;
import com.valrelia.entity.AuditionClassEntity;
import com.valrelia.view.MyLinearLayoutManager;
import com.valrelia.view.rich.RichTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AuditionDetailsFragment extends Fragment implements  OnRefreshListener
{

    /**
     * Assigned in onCreateView before init runs, because init looks up every child view inside it.
     */
    private View rootView;
    private RichTextView auditiodetafg_tv_desc;
    private TextView auditiodetafg_title_tv,auditiodetafg_tiem_tv,auditiodetafg_money_tv
            ,auditiodetafg_chapter_tv,auditiodetafg_number_tv;
    private RecyclerView auditiodetafgRc;
    private AuditionDetailsFragmentAdapter auditionDetailsFragmentAdapter;
    /**
     * Starts empty and is handed to the adapter, and setControls passes it back in when the course
     * has no teacher list.
     */
    private List<AuditionClassEntity.DataBean.InfoBean.TeacherBean> teacher = new ArrayList<>();


    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in init, so no events reach a detached fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audition_details, container, false);


        // Registration at the end of init can deliver the sticky course right away, so every view
        // and the adapter must already be bound when it happens.
        init();

        return rootView;
    }

    protected void init() {
        auditiodetafg_tv_desc = (RichTextView) rootView.findViewById(R.id.auditiodetafg_tv_desc);
        auditiodetafg_title_tv = (TextView) rootView.findViewById(R.id.auditiodetafg_title_tv);
        auditiodetafg_tiem_tv = (TextView) rootView.findViewById(R.id.auditiodetafg_tiem_tv);
        auditiodetafg_money_tv = (TextView) rootView.findViewById(R.id.auditiodetafg_money_tv);
        auditiodetafg_chapter_tv = (TextView) rootView.findViewById(R.id.auditiodetafg_chapter_tv);
        auditiodetafg_number_tv = (TextView) rootView.findViewById(R.id.auditiodetafg_number_tv);
        auditiodetafgRc = (RecyclerView) rootView.findViewById(R.id.auditiodetafg_rc);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
        auditiodetafgRc.setLayoutManager(layoutManager);
        auditionDetailsFragmentAdapter = new AuditionDetailsFragmentAdapter(getContext(), R.layout.auditiondetailsfragment_iten, teacher);
        auditiodetafgRc.setAdapter(auditionDetailsFragmentAdapter);
        // The check keeps a second view from registering twice, because EventBus rejects a
        // second registration of the same subscriber. The course posted before this page existed
        // is delivered here (sticky).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A null course is ignored and leaves whatever the views already show.
     */
    @Subscribe(sticky = true)
    public void getAuditionEntityData(AuditionClassEntity auditionClassEntity)
    {
        if (auditionClassEntity!=null)
        {
           setControls(auditionClassEntity);

        }

    }

    private void setControls(AuditionClassEntity auditionClassEntity) {

        // Every header value comes from the info block of the course's data.
        AuditionClassEntity.DataBean.InfoBean info = auditionClassEntity.getData().getInfo();
        auditiodetafg_title_tv.setText(info.getName());
        auditiodetafg_tiem_tv.setText(info.getLessonNum());
        auditiodetafg_number_tv.setText(info.getBuy_num());
        // The price is compared as text, so only exactly "0.00" shows the free label, while
        // "19.90" shows as "￥19.90".
        if (!info.getPrice().equals("0.00"))
        {
            auditiodetafg_money_tv.setText("￥"+info.getPrice());
        }else
        {
            auditiodetafg_money_tv.setText("免费开放");
        }
        // Only the value "0" shows the gift-coin line, for example "购买此课程将获得50学习币" when the gift
        // is 50; any other value hides the line.
        if (info.getIs_buy().equals("0"))
        {
            auditiodetafg_chapter_tv.setVisibility(View.VISIBLE);
            auditiodetafg_chapter_tv.setText("购买此课程将获得"+info.getGift_coin()+"学习币");
        }else
        {
            auditiodetafg_chapter_tv.setVisibility(View.GONE);
        }
        auditiodetafg_tv_desc.setRichText(info.getDesc());


        // A missing teacher list falls back to the fragment's own list, so replaceAll never
        // receives null from this call.
        auditionDetailsFragmentAdapter.replaceAll(info.getTeacher()==null?teacher:info.getTeacher());
        auditionDetailsFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }
}
