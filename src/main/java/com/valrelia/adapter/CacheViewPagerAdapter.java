/*
 * Serves the cache-management pages from a fragment array that it reads on every getItem and
 * getCount call. Because the array object itself is kept, slots filled after construction are
 * seen, while the page count stays fixed by the array's length.
 */
package com.valrelia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 缓存管理的两页（下载中、已完成）。页面数组在需要时才读，所以可在建好适配器之后再填
 */
public class CacheViewPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;

    public CacheViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
