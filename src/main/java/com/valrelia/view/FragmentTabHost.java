/*
 * Keeps one TabInfo per added tab and runs a FragmentManager transaction on each tab change. The
 * chosen tab's fragment is created on its first selection and added under its tag; later
 * selections only show it, and the other tabs' fragments are hidden. setup must be called before
 * addTab, which uses the FragmentManager to find restored fragments. Changes while the view is
 * detached are ignored, and attaching replays the current tab.
 */
package com.valrelia.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航用的 TabHost：每个 Tab 对应一个 Fragment，切换时显示当前的、隐藏其它的（不销毁）。
 * 布局里需要 TabWidget（@android:id/tabs）和 FrameLayout（@android:id/tabcontent），
 * Fragment 放在 setup 传入的容器里。
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    /**
     * Kept in addTab order; each tag serves both as the TabHost tag and as the fragment's
     * FragmentManager tag.
     */
    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    /**
     * True between attach and detach; it gates onTabChanged so no transaction runs without a
     * window.
     */
    private boolean mAttached;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        /**
         * Null until the tab is first shown, unless a restored fragment with the same tag was
         * found.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // Registers this host as its own tab listener through super, so onTabChanged here handles
        // every change.
        super.setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // TabHost 要求每个 Tab 有内容，这里给一个空 View，真正的内容是 Fragment
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // 界面重建时沿用恢复出来的 Fragment
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        mTabs.add(info);
        // Counted before adding, so any child that addTab appends to the host sits at index count.
        int count = getChildCount();
        addTab(tabSpec);
        // Robolectric 的 TabHost.addTab 把指示器加在 TabHost 下而不是 TabWidget 里，挪过去
        if (getChildCount() > count) {
            View indicator = getChildAt(count);
            removeView(indicator);
            getTabWidget().addView(indicator);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        // Replays the current tab once a window exists, covering calls that were skipped while
        // detached.
        onTabChanged(getCurrentTabTag());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (!mAttached) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (TabInfo tab : mTabs) {
            // Tags are compared with equals; two tabs with the same tag would both count as
            // chosen.
            if (!tab.tag.equals(tabId)) {
                if (tab.fragment != null && !tab.fragment.isHidden()) {
                    ft.hide(tab.fragment);
                }
            } else if (tab.fragment == null) {
                tab.fragment = Fragment.instantiate(mContext, tab.clss.getName(), tab.args);
                ft.add(mContainerId, tab.fragment, tab.tag);
            } else if (tab.fragment.isHidden()) {
                ft.show(tab.fragment);
            }
        }
        ft.commit();
        // Runs the commit at once, so the fragment is in place when this call returns rather than
        // on a later looper pass.
        mFragmentManager.executePendingTransactions();
    }
}
