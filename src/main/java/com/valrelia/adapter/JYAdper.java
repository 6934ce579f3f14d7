/*
 * Feeds a ViewPager with one JYFragment per class, built from that class's id, and labels each
 * page with the title at the same position.
 */
package com.valrelia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrelia.entity.ClassBean;
import com.valrelia.moudule.problem.fragment.JYFragment;

import java.util.List;

//随堂测试 适配器
public class JYAdper extends FragmentStatePagerAdapter {
    private List<ClassBean> beans;
    private List<String> mTitles;

    public JYAdper(FragmentManager fm, List<ClassBean> beans, List<String> title) {
        super(fm);
        this.beans = beans;
        mTitles = title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so beans needs at least as many entries as
        // mTitles, or getItem throws for the extra positions.
        return mTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment is created from the id of the bean at the same position as its title.
        return JYFragment.getInstance(beans.get(position).getId());
    }
}
