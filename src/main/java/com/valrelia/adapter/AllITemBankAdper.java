/*
 * Supplies one question-bank page per title to a ViewPager. The page count and tab labels come
 * from mTitles, and each page is an AllItemBankFragment built from the id of the datalist entry at
 * the same index, so the two lists must stay aligned.
 */
package com.valrelia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrelia.entity.TestCategriesEntity;
import com.valrelia.moudule.itembank.AllItemBankFragment;

import java.util.List;

public class AllITemBankAdper extends FragmentStatePagerAdapter {
    private List<TestCategriesEntity.DataBean> datalist;
    private List<String> mTitles;

    public AllITemBankAdper(FragmentManager fm, List<TestCategriesEntity.DataBean> datalist, List<String> mTitles) {
        super(fm);
        this.datalist=datalist;
        this.mTitles=mTitles;
    }


    @Override
    public Fragment getItem(int position) {
        // The pager creates pages on demand at any index below getCount, so datalist needs at
        // least as many entries as mTitles.
        return AllItemBankFragment.getInstance(datalist.get(position).getId());
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
