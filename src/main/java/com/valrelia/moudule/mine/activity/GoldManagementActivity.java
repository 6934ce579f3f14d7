/*
 * Shows the user's gold balance above two panes, a detail list and a recharge pane, which two
 * radio buttons switch between. initView wires the views and puts the locally held balance on
 * screen. It then picks the first pane, or keeps the one the fragment manager restored.
 * setIndexSelected hides the current pane and shows or adds the chosen one within a single
 * transaction. Each onResume asks the server for the user's info, replaces the balance text with
 * the formatted server value and stores the returned profile through SharedPrefUtil.
 */
package com.valrelia.moudule.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.MyDataEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mine.fragment.GoldDetailFragment;
import com.valrelia.moudule.mine.fragment.RechargeFragment;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.utlis.StringUtils;
import com.valrelia.view.LeaingBar;

import org.xutils.common.Callback;

import java.util.HashMap;

/**
 * 功能：金币管理
 */
public class GoldManagementActivity extends BaseActivity implements View.OnClickListener, LeaingBar.OnBackListen {
    private LinearLayout llBack;

    private RadioButton goldmanagementDetailTv, goldmanagementBalanceRb1;
    private TextView goldmanagementBalanceTv;
    private RadioGroup goldmanagementBalanceRg;
    private FrameLayout goldmanagementBalanceFl;

    /**
     * Both fragments are built once with the activity (or, after a recreation, taken from the
     * manager, which restored them) and only hidden or shown afterwards, so each keeps its state
     * across tab switches. Index 0 is GoldDetailFragment and index 1 is RechargeFragment.
     */
    private Fragment[] mFragments = new Fragment[]{new GoldDetailFragment(), new RechargeFragment()};
    /**
     * Index into mFragments of the pane now shown, or -1 before any pane has been shown;
     * setIndexSelected uses -1 to skip the hide step.
     */
    private int mIndex = -1;
    private String State;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(GoldManagementActivity.this, R.color.ActionBarColor2));

    }

    @Override
    protected void initView() {
        State = getIntent().getStringExtra("state");
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        goldmanagementDetailTv = (RadioButton) findViewById(R.id.goldmanagement_detail_tv);
        goldmanagementBalanceTv = (TextView) findViewById(R.id.goldmanagement_balance_tv);
        goldmanagementBalanceRg = (RadioGroup) findViewById(R.id.goldmanagement_balance_rg);
        goldmanagementBalanceRb1 = (RadioButton) findViewById(R.id.goldmanagement_balance_rb1);
        goldmanagementBalanceFl = (FrameLayout) findViewById(R.id.goldmanagement_balance_fl);

        goldmanagementBalanceRb1.setOnClickListener(this);
        llBack.setOnClickListener(this);
        goldmanagementDetailTv.setOnClickListener(this);
        // Shows the cached balance at once, so the label is not blank while the request started by
        // onResume is in flight.
        goldmanagementBalanceTv.setText(App.getBalance() + "");
        goldmanagementDetailTv.setChecked(true);
        // After a recreation the pane that was showing stays (its button is checked again when the
        // views are restored).
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            int index = fragment instanceof RechargeFragment ? 1 : 0;
            mFragments[index] = fragment;
            if (!fragment.isHidden()) {
                mIndex = index;
            }
        }
        // If no restored fragment is visible, mIndex stays -1 and the detail pane is chosen.
        setIndexSelected(mIndex == -1 ? 0 : mIndex);
    }

    private void setIndexSelected(int index) {
        // Reselecting the pane already shown does nothing, so tapping the checked button again
        // builds no transaction.
        if (mIndex == index) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mIndex != -1) {
            ft.hide(mFragments[mIndex]);//隐藏上个Fragment
        }
        // Example: with pane 0 shown, tapping the recharge button hides index 0, adds index 1 to
        // the frame and shows it. Going back to 0 hides 1 and only shows 0, because 0 is already
        // added, so neither pane is rebuilt.
        if (mFragments[index].isAdded() == false) {
            ft.add(R.id.goldmanagement_balance_fl, mFragments[index]).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }

        ft.commit();
        // mIndex is updated right after commit, which only schedules the transaction, so the next
        // call hides the right pane even before this one has run.
        mIndex = index;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_gold_management;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goldmanagement_detail_tv:
                setIndexSelected(0);
                break;
            case R.id.goldmanagement_balance_rb1:
                setIndexSelected(1);
                break;

            case R.id.ll_back:
                // Leaves through the activity's own back handling, as the system back key would.
                super.onBackPressed();
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, not only on first start, so the
        // balance is fetched again every time.
        initData();
    }

    public void initData() {
        //请求
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        HttpClient.getInstance().post(mContext, "https://api.example/api/user/myInfo", map, new BaseCallback<MyDataEntity>(MyDataEntity.class) {

            @Override
            public void onSuccess(MyDataEntity myDataEntity) {
                MyDataEntity.DataBean dataBean = myDataEntity.getData();
                // The server value goes through StringUtils.Split before display, unlike the raw
                // App.getBalance() text set in initView.
                goldmanagementBalanceTv.setText(StringUtils.Split(dataBean.getBalance() + ""));
                // Saves the whole returned profile together with the current token, so the stored
                // profile matches what was just fetched.
                SharedPrefUtil.getInstance().setUserInfor(dataBean.getId(), dataBean.getUsername(), dataBean.getNickname(), dataBean.getAvatar(), dataBean.getRealname(), dataBean.getMobile(), dataBean.getBalance(), App.getToken(), dataBean.getIs_authentication());
                Log.d("TAG", dataBean.getBalance() + "");
            }

            // Failure, cancellation and completion change nothing, so the previous balance text
            // stays on screen.
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void setBalance(String balance) {
        // Null or empty input leaves the current text unchanged.
        if (!TextUtils.isEmpty(balance)) {
            goldmanagementBalanceTv.setText(balance);
        }


    }
}
