/*
 * Runs a two-tab search screen: a TabLayout bound to a ViewPager that holds two SearchFragment
 * pages, one built with a "type" argument of "1" and one with "2". The "index" intent extra picks
 * the starting tab. Typed text is cached in searchText by a TextWatcher. Tapping searchRl posts it
 * on the default EventBus as an EventBusValue with Tag "3", and the search type is derived from
 * the visible page. onCreate builds the fragments before initViewPager, because the adapter reads
 * mFragments when it is constructed.
 */
package com.valrelia.moudule.learning.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrelia.R;
import com.valrelia.adapter.SearchTabLayoutAdapter;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.moudule.learning.fragment.SearchFragment;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.SetTabLayout;

import de.greenrobot.event.EventBus;

public class SearchActivity extends BaseActivity{
    private EditText searchEt;
    private RelativeLayout searchRl;
    private TabLayout searchTl;
    private ViewPager searchVp;
    /**
     * Tab titles by position; they must stay in the same order as mFragments, since the adapter
     * receives both arrays.
     */
    private String[] titles = {"课程", "题库"};
    private SearchTabLayoutAdapter mSearchTabLayoutAdapter;
    private Fragment[] mFragments = new Fragment[2];
    private Fragment mSearchFragment1, mSearchFragment2;
    private ImageView iv_ss;
    /**
     * Starting tab chosen by initEvent: 1 selects the first tab, 2 the second, and any other value
     * leaves the pager where it is.
     */
    private int index = 0;
    /**
     * Stays null until the user first edits the field; the click handler treats null like an empty
     * string.
     */
    private String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchFragment1 = new SearchFragment();
        mSearchFragment2 = new SearchFragment();
        mFragments[0] = mSearchFragment1;
        mFragments[1] = mSearchFragment2;
        Bundle mBundle1 = new Bundle();
        // The page's type matches the searchType posted on click: page 0 maps to "1" and page 1 to
        // "2".
        mBundle1.putString("type", "1");
        mSearchFragment1.setArguments(mBundle1);
        Bundle mBundle2 = new Bundle();
        mBundle2.putString("type", "2");
        mSearchFragment2.setArguments(mBundle2);
        // initViewPager must run before initEvent, because initEvent selects a tab that only exists
        // once setupWithViewPager has created the tabs. searchTl and searchVp must already be
        // assigned by initView.
        initViewPager();
        initEvent();
    }

    private void initEvent() {
        // Defaults to 1 when the extra is absent, so the first tab is selected; a value such as 0
        // or 3 selects no tab.
        index = getIntent().getIntExtra("index", 1);
        if (index == 1) {
            searchTl.getTabAt(0).select();
        } else if (index == 2) {
            searchTl.getTabAt(1).select();
        }
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the latest full text so the click handler reads this field rather than
                // querying the EditText.
                searchText=s.toString();
            }
        });
        searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true for both null and "", so tapping before typing shows
                // the prompt toast; text of only spaces still passes.
                if (!TextUtils.isEmpty(searchText)) {
                    EventBusValue bus = new EventBusValue();
                    bus.Tag = "3";
                    bus.searchString = searchText;
                    // Derived from the visible page, not from index: on the second tab
                    // getCurrentItem() is 1, so searchType becomes "2".
                    bus.searchType = "" + (searchVp.getCurrentItem() + 1);
                    EventBus.getDefault().post(bus);
                }else {
                    AppToast.showToast("请输入搜索内容");
                }
            }
        });
        iv_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.onBackPressed();
            }
        });
    }

    /**
     * 初始化 ViewPager
     */
    private void initViewPager() {
        mSearchTabLayoutAdapter = new SearchTabLayoutAdapter(getSupportFragmentManager(), this, titles, mFragments);
        searchVp.setAdapter(mSearchTabLayoutAdapter);
        searchTl.setupWithViewPager(searchVp);
        // post queues the indicator setup on the view's message queue, so it runs after onCreate
        // returns rather than inside it.
        searchTl.post(new Runnable() {
            @Override
            public void run() {
                SetTabLayout.setIndicator(searchTl, 20, 20);
            }
        });
    }

    @Override
    protected void initView() {
        searchEt = (EditText) findViewById(R.id.search_et);
        searchRl = (RelativeLayout) findViewById(R.id.search_rl);
        searchTl = (TabLayout) findViewById(R.id.search_tl);
        searchVp = (ViewPager) findViewById(R.id.search_vp);
        iv_ss=(ImageView) findViewById(R.id.iv_ss);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }
}
