/*
 * Shows a static page whose one image, ljzx, opens KFActivity when tapped; the fragment loads no
 * data, as lazyLoad is empty.
 */
package com.valrelia.moudule.privateeducation;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valrelia.R;
import com.valrelia.app.BaseFragment;
import com.valrelia.moudule.problem.KFActivity;

public class PrivateEducationFragment extends BaseFragment implements View.OnClickListener{

    private ImageView ljzx;
    @Override
    protected int setContentView() {
        return R.layout.private_education_fragment;
    }

    @Override
    protected void init() {
        ljzx = (ImageView) rootView.findViewById(R.id.ljzx);
        // The fragment itself is the listener, so the tap reaches onClick below.
        ljzx.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        // Only ljzx is matched; other ids fall through with no effect.
        switch (v.getId()){
            case R.id.ljzx:
                mContext.startActivity(new Intent(mContext, KFActivity.class));
                break;
        }
    }
}
