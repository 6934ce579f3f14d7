/*
 * Inflates the handout layout and binds its RecyclerView to a `HandoutFragmentAdapter` over a list
 * of `LessonsBean` held by this fragment. initView runs from onCreateView after inflation, because
 * every view lookup goes through `rootView`.
 */
package com.valrelia.moudule.problem.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.adapter.HandoutFragmentAdapter;
import com.valrelia.entity.LessonsBean;

import java.util.ArrayList;
import java.util.List;

public class HandoutFragment extends Fragment {
    private View rootView;
    private RecyclerView rvJy;
    private HandoutFragmentAdapter mAdapter;
    /**
     * Starts empty, and the adapter is given this same instance, so rows appear only once items
     * are added here and the adapter is notified.
     */
    private List<LessonsBean> data = new ArrayList<>();
    private TextView tv_parent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragment_handout, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        rvJy = (RecyclerView)rootView.findViewById(R.id.rv_jy);
        mAdapter = new HandoutFragmentAdapter(getContext(),R.layout.fragment_handout_item, data);
        rvJy.setAdapter(mAdapter);
        tv_parent=(TextView)rootView.findViewById(R.id.tv_parent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
