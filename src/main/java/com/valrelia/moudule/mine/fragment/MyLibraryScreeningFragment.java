package com.valrelia.moudule.mine.fragment;

import android.support.v4.app.Fragment;

/**
 * 我的文库的筛选面板；MyLibraryActivity 只持有它
 */
public class MyLibraryScreeningFragment extends Fragment {
}
