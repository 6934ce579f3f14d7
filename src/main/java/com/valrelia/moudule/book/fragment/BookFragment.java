/*
 * Shows a book catalogue page with a spinner of top-level exam categories, a tab strip of
 * subcategories for the chosen category, and a two-column grid of books for the selected tab. Data
 * moves through a chain of HTTP posts. The category list fills the spinner, and the chosen
 * category's id is written to shared preferences and read back as the pid for the subcategory
 * request. Each tab carries its subcategory id as a tag, which filters the book request.
 * mTestClass and mTestClassId hold the current category and are updated by the first server
 * result, by spinner choices and by EventBus messages.
 */
package com.valrelia.moudule.book.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.valrelia.adapter.BookEntity;
import com.valrelia.adapter.QuickAdapter;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.BookBean;
import com.valrelia.entity.MallHostbean;
import com.valrelia.entity.TestCategriesEntity;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.learning.activity.SearchActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.LogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.AbnormalView;
import com.valrelia.view.Dialog.SelectSubjectTwoDialog;
import com.youth.banner.Banner;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class BookFragment extends Fragment implements View.OnClickListener,AbnormalView.OnButtonClickListener {

    /**
     * Only read in onStop, behind a null check.
     */
    private Banner mBanner;
    private MallHostbean.DataBean.BannersBean banner;
    private List<Integer> mImages = new ArrayList<>();
    private List<String> mImages2 = new ArrayList<>();
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Default category name and id, used until initExam's result, a spinner choice or an event
     * replaces them; the subject dialog receives whichever pair is current.
     */
    String mTestClass = "一建工程师";
    String mTestClassId = "14";
    private TextView tvExam;
    private RecyclerView BookRv;
    /**
     * Backing list of the grid adapter; tab results replace its contents in place.
     */
    private List<BookBean> mDatas = new ArrayList<>();
    private QuickAdapter quickAdapter;
    private ImageView ibSearch;
    private TabLayout tvTwo_exam;
    /**
     * Top-level categories in the same order as the spinner entries, so a spinner position indexes
     * straight into this list.
     */
    private List<TestCategriesEntity.DataBean> data = new ArrayList<>();
    private ArrayAdapter<String> spinnerAdapter;
    private Spinner llExam;
    private LinearLayout ll_all_subject;
    private LinearLayout llService;
    private View rootView;
    private View header;
    private AbnormalView av_nodata;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // EventBus throws when an already-registered subscriber registers again, so the check
        // guards against re-attachment; onDetach unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setStatusBarColor(R.color.white);
        // The inflated view is kept and reused each time the fragment's view is recreated.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_book, container, false);
        }
        // A view that still has a parent cannot be added to a new container, so the reused view is
        // detached from its previous one first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        // Runs on every view creation, so categories are fetched again and listeners reattached
        // each time the page is shown anew.
        init();
        return rootView;
    }

    /**
     * Posts an empty map to fetch top-level categories, fills the spinner with their names and
     * makes the first one current.
     */
    private void initExam() {
        Map<String, Object> map = new HashMap<>();
        HttpClient.getInstance().post(getContext(), "https://api.learning-app.example/api/exam", map, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
            @Override
            public void onSuccess(TestCategriesEntity result) {
                try {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < result.getData().size(); i++) {
                        list.add(result.getData().get(i).getName());
                    }
                    data = result.getData();
                    // An empty list makes get(0) throw; the catch prints it, leaving the spinner
                    // and preferences as they were and skipping the subcategory request.
                    mTestClassId = result.getData().get(0).getId();
                    mTestClass = result.getData().get(0).getName();

                    spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, list);
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_item);
                    llExam.setAdapter(spinnerAdapter);
                    // initExamT reads the id back from this key as its pid, so it must be stored
                    // before initExamT is called.
                    SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategories", mTestClass);
                    SharedPrefUtil.getInstance().putString("com.xinxuejytesttcategoriesid", mTestClassId);
                    initExamT();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {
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
     * Fetches the book subcategories of the category whose id is in preferences and rebuilds the
     * tab strip, one tab per subcategory with its id as the tag.
     */
    private void initExamT() {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", SharedPrefUtil.getInstance().getString("com.xinxuejytesttcategoriesid"));
        map.put("type", "book");
        HttpClient.getInstance().post(getContext(), "https://api.learning-app.example/api/exam", map, new BaseCallback<TestCategriesEntity>(TestCategriesEntity.class) {
            @Override
            public void onSuccess(TestCategriesEntity result) {
                try {
                    // Returns before removeAllTabs, so an empty result leaves the previous
                    // category's tabs on screen.
                    if(result.getData().size() <= 0) {
                        return;
                    }

                    tvTwo_exam.removeAllTabs();
                    for (int i = 0; i < result.getData().size(); i++) {
                        // TabLayout selects the first tab added to an empty strip, which fires
                        // onTabSelected and loads that subcategory's books with no user action.
                        tvTwo_exam.addTab(tvTwo_exam.newTab().setText(result.getData().get(i).getName()).setTag(result.getData().get(i).getId()));
                    }
                    tvTwo_exam.scrollTo(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * initExam is issued before the views are looked up, while its callbacks use llExam and
     * tvTwo_exam, so those fields must be assigned before the response is handled.
     */
    protected void init() {
        initExam();
        ll_all_subject = (LinearLayout) rootView.findViewById(R.id.ll_all_subject);
        av_nodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);

        mImages.add(R.mipmap.banner);

        tvTwo_exam = (TabLayout) rootView.findViewById(R.id.tvTwo_exam);

        llExam = (Spinner) rootView.findViewById(R.id.ll_exam);

        ibSearch = (ImageView) rootView.findViewById(R.id.ib_search);
        BookRv = (RecyclerView) rootView.findViewById(R.id.bookactivity_rv);


        // Two columns of book items.
        BookRv.setLayoutManager(new GridLayoutManager(getContext(), 2));

        quickAdapter = new QuickAdapter(getContext(), R.layout.book_iten, mDatas);
        BookRv.setAdapter(quickAdapter);


        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchActivity.class).putExtra("index", 3));
            }
        });


        llService = (LinearLayout) rootView.findViewById(R.id.ll_service);

        llExam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // data was filled in the same order as the spinner's list, so position maps to the
                // matching category.
                mTestClassId = data.get(position).getId();
                mTestClass = data.get(position).getName();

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
                // Filter books by the exam id stored in the tab's tag
                Map<String, Object> map = new HashMap<>();
                // For a tab tagged 27 this sends [{"field":"exam_id","op":"eq","val":27}]; the tag
                // is inserted unquoted.
                map.put("data", "[{\"field\":\"exam_id\",\"op\":\"eq\",\"val\":" + tab.getTag() + "}]");
                // At most 100 books are requested; no further pages are fetched.
                map.put("limit", 100);
                HttpClient.getInstance().post(getContext(), "https://api.learning-app.example/api/apibook/bookPage", map, new BaseCallback<BookEntity>(BookEntity.class) {
                    @Override
                    public void onSuccess(BookEntity result) {
                        // An empty page hides the grid and shows av_nodata without clearing
                        // mDatas; the next non-empty result replaces the list.
                        if(result.getData().getData().size() > 0){
                            mDatas.clear();
                            mDatas.addAll(result.getData().getData());
                            // A fresh adapter is bound over the refilled list on each non-empty
                            // result.
                            quickAdapter = new QuickAdapter(getContext(), R.layout.book_iten, mDatas);
                            BookRv.setAdapter(quickAdapter);
                            BookRv.setVisibility(View.VISIBLE);
                            av_nodata.setVisibility(View.GONE);
                        }else{
                            BookRv.setVisibility(View.GONE);
                            av_nodata.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        // Only the error path tells the user anything; cancel and finish are
                        // ignored.
                        AppToast.showToast(msg);

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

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

        ll_all_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives 3 and the current category pair, so it reflects whichever
                // category was chosen last.
                final SelectSubjectTwoDialog subjectDialog = new SelectSubjectTwoDialog(getContext(), 3, mTestClassId, mTestClass);
                subjectDialog.setOnSubjectClick(new SelectSubjectTwoDialog.DialongClick() {
                    @Override
                    public void onClick(View v, int position) {
                        // The dialog's position is used directly as a tab index, so its list must
                        // match the tab order; selecting the tab triggers the book request through
                        // onTabSelected.
                        tvTwo_exam.getTabAt(position).select();
                        subjectDialog.dismiss();
                    }
                });
                subjectDialog.show();
            }
        });
    }

    /**
     * Handles only messages tagged "2", taking the category name and pid from the event.
     */
    @Subscribe
    public void getTestCalss(EventBusValue eventBusValue) {
        if (null != eventBusValue) {
            if ("2".equals(eventBusValue.Tag)) {
                mTestClass = eventBusValue.testCategories;
                mTestClassId = eventBusValue.pid;
                LogUtil.d("考试项:" + mTestClass + "   考试id:" + mTestClassId);
                // These keys differ from the ones initExamT reads for pid, so an event alone does
                // not change which subcategories load.
                SharedPrefUtil.getInstance().putString("com.xinxuejynetworktestcalss", mTestClass);
                SharedPrefUtil.getInstance().putString("com.xinxuejynetworktestcalssid", mTestClassId);
                LogUtil.d(SharedPrefUtil.getInstance().getString("com.xinxuejynetworktestcalss"));
                // No view of this page shows the exam name, so tvExam stays null and is skipped.
                if (null != tvExam) {
                    tvExam.setText(mTestClass);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Appends each path to mImages2 and returns that same list, so repeated calls accumulate
     * entries.
     */
    private List<String> getBannerList(List<MallHostbean.DataBean.BannersBean.AppQuestionBean> appQuestionBean) {
        for (int i = 0; i < appQuestionBean.size(); i++) {
            mImages2.add(appQuestionBean.get(i).getPath());
        }

        return mImages2;
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            // Stops automatic paging while the page is not visible.
            mBanner.stopAutoPlay();
        }
    }

    /**
     * Required by View.OnClickListener; clicks are handled by the per-view listeners set in init,
     * so this does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * AbnormalView's button callback; no action is taken.
     */
    @Override
    public void OnClickListener(View view) {

    }

}
