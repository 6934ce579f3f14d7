/*
 * Pager adapter that builds one fragment per tab from parallel lists of category types and titles.
 * The page count comes from the titles list, so the types list must be at least as long. A type
 * whose id is 0 gets the section fragment, and any other id gets a paper fragment for that id.
 */
package com.valrelia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrelia.dao.entity.SubjectBelowBean;
import com.valrelia.moudule.problem.fragment.NewPaperFragment;
import com.valrelia.moudule.problem.fragment.NewSectionFragment;

import java.util.List;

public class ProductAllListAdapter extends FragmentStatePagerAdapter {
    private List<SubjectBelowBean.DataBean.Types> mHomeCateLists;
    private List<String> mTitles;
    public ProductAllListAdapter(FragmentManager fm, List<SubjectBelowBean.DataBean.Types> cateList, List<String> title) {
        super(fm);
        mHomeCateLists=cateList;
        mTitles=title;
    }
    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // For example, types with ids 0 and 12 give tab 0 the section fragment and tab 1
        // NewPaperFragment.getInstance(12).
        if (mHomeCateLists.get(position).getId()==0){
            return NewSectionFragment.getInstance();
        }else {
            return NewPaperFragment.getInstance(mHomeCateLists.get(position).getId());
        }
    }
}
