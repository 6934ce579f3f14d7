/*
 * Adds no behaviour of its own and forwards every constructor argument to
 * AuditionTabLayoutAdapter, so titles and fragments must pair up by index here too.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 标题与页面一一对应的 ViewPager 适配器（保留页面实例），同 AuditionTabLayoutAdapter
 */
public class SearchTabLayoutAdapter extends AuditionTabLayoutAdapter {

    public SearchTabLayoutAdapter(FragmentManager fm, Context context, String[] titles, Fragment[] fragments) {
        super(fm, context, titles, fragments);
    }
}
