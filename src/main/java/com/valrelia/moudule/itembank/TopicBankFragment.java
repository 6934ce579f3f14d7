/*
 * Builds the question-bank home screen: a spinner of exam categories above tabs and a ViewPager of
 * that category's sub-categories. onCreateView calls init, which starts initExam and wires the
 * widgets. initExam fills the spinner, takes the first category as current, saves it to
 * SharedPrefUtil and calls initExamT. initExamT loads the sub-categories and passes them to show,
 * which rebuilds the pager and tabs. Picking a spinner item updates the same fields and calls
 * initExamT again. The subject dialog selects a tab by position. The fragment registers with
 * EventBus in onAttach and unregisters in onDetach.
 */
package com.valrelia.moudule.itembank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.adapter.AllITemBankAdper;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.MallHostbean;
import com.valrelia.entity.TestCategriesEntity;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.learning.activity.SearchActivity;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.AbnormalView;
import com.valrelia.view.Dialog.SelectSubjectTwoDialog;
import com.youth.banner.Banner;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class TopicBankFragment extends Fragment implements AbnormalView.OnButtonClickListener, View.OnClickListener {
    private List<Integer> mImages = new ArrayList<>();
    /**
     * getBannerList appends to this list and never clears it.
     */
    private List<String> mImages2 = new ArrayList<>();
    private TabLayout tvTwo_exam;
    private Spinner llExam;
    private TextView tvExam;
    private View rootView;
    private ImageView ibSearch;
    private Banner mBanner;
    private LinearLayout llService;
    private ArrayAdapter<String> spinnerAdapter;
    private MallHostbean.DataBean.BannersBean banner;
    private LinearLayout ll_all_subject;
    private ViewPager pager;
    private View header;
    /**
     * Initial category name and id, used until initExam's reply replaces them with the first
     * category.
     */
    String mTestClass = "一建工程师";
    String mTestClassId = "14";
    /**
     * Indexed by spinner position in onItemSelected. It is replaced in the same onSuccess that
     * builds the spinner's names, so both keep the same order.
     */
    private List<TestCategriesEntity.DataBean> data=new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The guard stops the same instance from being registered a second time if onAttach runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setStatusBarColor(R.color.white);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_topic_bank, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // init runs on every view creation, so categories are requested again and one more entry
        // goes into mImages each time.
        init();
        return rootView;
    }

    private void initExam() {
        HashMap<String, Object> map = new HashMap<>();
        // Sent with no parameters. initExamT calls the same endpoint with pid and type to get the
        // sub-categories.
        HttpClient.getInstance().post(getContext(), "https://api.edu-app.example/api/exam", map, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(TestCategriesEntity entity) {
                // Any exception, including get(0) on an empty category list, is printed and the
                // rest is skipped, so the spinner and tabs keep their previous contents.
                try {
                    List<String> examNames = new ArrayList<>();
                    for (int i = 0; i < entity.getData().size(); i++) {
                        examNames.add(entity.getData().get(i).getName());
                    }
                    data=entity.getData();

                    // the first exam category is selected by default
                    mTestClassId=entity.getData().get(0).getId();
                    mTestClass=entity.getData().get(0).getName();
                    spinnerAdapter = new ArrayAdapter<String>(getContext(),
                            R.layout.spinner_item, examNames);
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_item);
                    // Setting the adapter can make the spinner report its initial selection
                    // through onItemSelected, which also calls initExamT.
                    llExam.setAdapter(spinnerAdapter);
                    // Saves the current category name and id under these two keys; onItemSelected
                    // writes the same keys when the choice changes.
                    SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategories", mTestClass);
                    SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategoriesid", mTestClassId);

                    initExamT();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests the sub-categories of mTestClassId with type "question", and the reply becomes the
     * pager's pages and tabs. Errors and cancellation are ignored, so the previous tabs stay.
     */
    private void initExamT() {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", mTestClassId);
        map.put("type", "question");
        HttpClient.getInstance().post(getContext(), "https://api.edu-app.example/api/exam", map, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(TestCategriesEntity entity) {
                // The whole sub-category list replaces the pager's adapter and the tabs.
                show(entity.getData());
            }
        });
    }

    private void show(List<TestCategriesEntity.DataBean> list) {

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            titles.add(list.get(i).getName());
        }
        // titles holds one title per entry of list, in the same order. setupWithViewPager then
        // builds the tabs from the pager's pages.
        pager.setAdapter(new AllITemBankAdper(getChildFragmentManager(), list, titles));
        tvTwo_exam.setupWithViewPager(pager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    protected void init() {

        // The request starts before the views below are found, but its callback uses llExam, pager
        // and tvTwo_exam. It relies on the reply being handled after init has assigned them.
        initExam();
        ll_all_subject=(LinearLayout)rootView.findViewById( R.id.ll_all_subject);

        mImages.add(R.mipmap.banner);

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        tvTwo_exam = (TabLayout) rootView.findViewById(R.id.tvTwo_exam);
        llExam = (Spinner) rootView.findViewById(R.id.ll_exam);
        ibSearch = (ImageView) rootView.findViewById(R.id.ib_search);
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchActivity.class).putExtra("index", 2));
            }
        });
        llService = (LinearLayout) rootView.findViewById(R.id.ll_service);

        llExam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data, which is in the same order as the spinner's names.
                mTestClassId = data.get(position).getId();
                mTestClass = data.get(position).getName();
                // The chosen category id is also kept as the spinner's tag.
                llExam.setTag(data.get(position).getId());
                SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategories", mTestClass);
                SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategoriesid", mTestClassId);

                initExamT();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvTwo_exam.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        ll_all_subject.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click with the current category id and name, so
                // it always reflects the latest spinner choice.
                final SelectSubjectTwoDialog subjectDialog=new SelectSubjectTwoDialog( getContext(),2,mTestClassId,mTestClass);
                subjectDialog.setOnSubjectClick( new SelectSubjectTwoDialog.DialongClick() {
                    @Override
                    public void onClick(View view, int position) {
                        // The dialog's position is used directly as the tab index, so its list
                        // must follow the same order as the tabs built in show.
                        tvTwo_exam.getTabAt( position ).select();
                        subjectDialog.dismiss();
                    }
                } );
                subjectDialog.show();
            }
        } );
    }

    /**
     * 获取List<String>类型的数据
     *
     * @param list
     * @return
     */
    private List<String> getBannerList(List<MallHostbean.DataBean.BannersBean.AppQuestionBean> list) {
        // Each banner path is appended in order, and the method returns the shared mImages2 list
        // itself.
        for (int i = 0; i < list.size(); i++) {
            mImages2.add(list.get(i).getPath());
        }
        return mImages2;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Banner auto-play is stopped while the fragment is not visible; nothing happens when
        // mBanner is null.
        if (null != mBanner) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    public void OnClickListener(View view) {
    }

    /**
     * Receives EventBusValue events posted while the fragment is registered; the handler body is
     * empty.
     */
    @Subscribe
    public void getTestCalss(EventBusValue mEvent) {

    }

	@Override
	public void onClick(View v) {
    }
}
