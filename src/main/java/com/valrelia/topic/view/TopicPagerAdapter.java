/*
 * Pages through questions with one TopicFragment per position. The question list is held by
 * reference, so its size is the page count, and changes to it need notifyDataSetChanged.
 */
package com.valrelia.topic.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrelia.topic.model.ChapterHomeworkResult;

import java.util.List;

/**
 * 做题页：每道题一个 TopicFragment
 */
public class TopicPagerAdapter extends FragmentStatePagerAdapter {
    private final List<ChapterHomeworkResult> topics;

    public TopicPagerAdapter(FragmentManager fm, List<ChapterHomeworkResult> topics) {
        super(fm);
        this.topics = topics;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the position goes into the arguments. FragmentStatePagerAdapter destroys and
        // recreates fragments as pages are swiped, and the small Bundle is what gets restored.
        TopicFragment fragment = new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TopicFragment.TOPIC_POS, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return topics.size();
    }
}
