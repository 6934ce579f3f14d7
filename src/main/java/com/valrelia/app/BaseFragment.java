/*
 * Base fragment for ViewPager pages that holds back data loading until the page is both created
 * and visible. onCreateView and setUserVisibleHint both go through loadIfVisible, which runs
 * lazyLoad once and then clears isPrepared. onDestroyView also clears it, so a recreated view
 * loads again.
 */
package com.valrelia.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：onCreateView 里加载布局、init()，对用户可见时 lazyLoad()（每次创建视图后一次）
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected Context mContext;
    /**
     * 视图已创建，还没有 lazyLoad
     */
    private boolean isPrepared;

    protected abstract int setContentView();

    protected abstract void init();

    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        // mContext is set before init, so init can use it.
        mContext = getActivity();
        init();
        isPrepared = true;
        loadIfVisible();
        return rootView;
    }

    /**
     * ViewPager 切换到本页时调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager may call this before onCreateView; isPrepared is still false then, so the load
        // waits for onCreateView.
        loadIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }

    private void loadIfVisible() {
        if (isPrepared && getUserVisibleHint()) {
            isPrepared = false;
            lazyLoad();
        }
    }
}
