/*
 * Backs a ViewPager of package pages. mTitles sets the page count and the tab text, and each page
 * is an AllPackageFragment made from the id of the datalist entry with the same index.
 */
package com.valrelia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrelia.entity.TestCategriesEntity;
import com.valrelia.moudule.mfkc.activity.AllPackageFragment;

import java.util.List;

public class AllPackageAdper extends FragmentStatePagerAdapter {
    private List<String> mTitles;
    private List<TestCategriesEntity.DataBean> datalist;

    public AllPackageAdper(FragmentManager fm, List<TestCategriesEntity.DataBean> data, List<String> titles) {
        super(fm);
        datalist=data;
        mTitles=titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are built lazily for every index below mTitles.size(), so datalist must hold an
        // entry for each title index.
        return AllPackageFragment.getInstance(datalist.get(position).getId());
    }


    @Override
    public int getCount() {
        return mTitles.size();
    }
}
