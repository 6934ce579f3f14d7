package com.valrelia.moudule;

import static com.valrelia.ServerRule.idleUntil;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.adapter.SearchTabLayoutAdapter;
import com.valrelia.moudule.mian.activity.MainActivity;
import com.valrelia.topic.ScreenTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home and its tabs, as the home tests open them. */
public abstract class HomeScreens extends ScreenTest {
    protected static final List<String> TABS = Arrays.asList("免费课程", "五星题库", "金牌私教", "学习中心");
    protected MainActivity home;

    /** Starts the home and shows the named tab; returns the tab's view. */
    protected View tab(String title) throws Exception {
        if (home == null) {
            home = start(MainActivity.class, null);
        }
        click(((TabWidget) home.findViewById(android.R.id.tabs)).getChildAt(TABS.indexOf(title)));
        return home.getSupportFragmentManager().findFragmentByTag(title).getView();
    }

    /** Shows page i of the learning centre's pager (学习记录, 做题记录, 课程笔记, 题库笔记, 图书, 文库). */
    protected View page(int i) throws Exception {
        ViewPager pager = tab("学习中心").findViewById(R.id.vp_learning);
        pager.setCurrentItem(i);
        Fragment page = ((SearchTabLayoutAdapter) pager.getAdapter()).getItem(i);
        idleUntil(() -> page.getView() != null);
        return page.getView();
    }

    /**
     * Waits until the view shows all the texts, and still shows them once the answers still on
     * their way have landed (the tabs ask the server more than once).
     */
    protected static void shows(View view, String... texts) throws Exception {
        idleUntil(() -> texts(view).containsAll(Arrays.asList(texts)));
        long settled = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > settled);
        idleUntil(() -> texts(view).containsAll(Arrays.asList(texts)));
    }

    /** The texts of the shown TextViews under the view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The first shown view under the parent whose text is the given one. */
    protected static View find(View parent, String text) {
        if (parent instanceof TextView && ((TextView) parent).getText().toString().equals(text)) {
            return parent;
        }
        for (int i = 0; parent instanceof ViewGroup && i < ((ViewGroup) parent).getChildCount(); i++) {
            View found = find(((ViewGroup) parent).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row (of a RecyclerView or list) that shows the text. */
    protected static View row(View parent, String text) {
        View view = find(parent, text);
        while (!(view.getParent() instanceof RecyclerView || view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the list row that shows the text. */
    protected static void tap(View parent, String text) throws Exception {
        View row = row(parent, text);
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
            idleUntil(() -> true);
        } else {
            click(row);
        }
    }

    /** Clicks the nearest view around the text that listens for clicks. */
    protected static void press(View parent, String text) throws Exception {
        View view = find(parent, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
