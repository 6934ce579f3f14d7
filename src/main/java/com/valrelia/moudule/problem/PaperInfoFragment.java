/*
 * Shows a paper's description in a rich-text view. The text and the view are kept in static
 * fields, so PaperDetailActivity can set the text before or after this fragment builds its view,
 * and whichever happens second applies it.
 */
package com.valrelia.moudule.problem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrelia.R;
import com.valrelia.view.rich.RichText;

public class PaperInfoFragment extends Fragment {

    /**
     * Static, so it refers to the view from the most recently created instance.
     */
    static RichText tvDesc;
    private View rootView;
    private static String desc="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        tvDesc = (RichText) rootView.findViewById(R.id.tv_desc);
        // Applies a description that arrived before this view existed.
        if(desc!=""){
            setTvDesc(desc);
        }
        return rootView;
    }

    /**
     * 设置内容
     */
    public static void setTvDesc(String descName) {
        desc=descName;
        // the view may not exist yet; onCreateView applies the stored text then
        if (tvDesc != null) {
            tvDesc.setRichText(desc);
        }
    }

    protected int setContentView() {
        return R.layout.fragment_paperinfo;
    }

}
