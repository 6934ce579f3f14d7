/*
 * Shows the invite-friends layout, and its only behaviour is that tapping the ll_left bar goes
 * back.
 */
package com.valrelia.moudule.learning.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.valrelia.R;
import com.valrelia.app.BaseActivity;

public class InvitefriendsActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_left;

    @Override
    protected void initView() {
        ll_left=(LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(this);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void onClick(View view) {
      // Only ll_left is registered with this listener, so no other id reaches this switch.
      switch (view.getId()){
          case R.id.ll_left:
              super.onBackPressed();
              break;
      }
    }
}
