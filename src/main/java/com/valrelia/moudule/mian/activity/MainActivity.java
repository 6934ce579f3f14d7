/*
 * Runs the app's main screen: a four-tab host whose titles, fragment classes and icon styles come
 * from three arrays read by the same index. initView builds the tabs and gives each tab indicator
 * its own listener that selects it. It then asks the server for an app update and, when a login
 * token exists, fetches this month's sign-in record so a sign-in dialog can be shown. A second
 * launch with an "index" extra switches tabs. Pressing back twice within two seconds exits.
 */
package com.valrelia.moudule.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.open.utils.Global;
import com.umeng.message.PushAgent;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.Appupdate;
import com.valrelia.entity.SignEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.itembank.TopicBankFragment;
import com.valrelia.moudule.learning.fragment.MineFragment;
import com.valrelia.moudule.mfkc.fragment.FreeCourseFragment;
import com.valrelia.moudule.privateeducation.PrivateEducationFragment;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.UpdateApp;
import com.valrelia.utlis.donwload.DownloadDataProvider;
import com.valrelia.view.Dialog.SignInDialog;
import com.valrelia.view.FragmentTabHost;

import org.xutils.common.Callback.CancelledException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
    private FragmentTabHost mTabHost;
    private LayoutInflater layoutInflater;
    /**
     * The title, fragment and icon arrays are matched by position, so a tab is added or moved by
     * editing all three together. The title also serves as the tab tag and reaches the fragment as
     * its "title" argument.
     */
    private String[] mTextviewArray = {"免费课程","五星题库", "金牌私教","学习中心"};
    private Class[] mFragmentArray = {FreeCourseFragment.class, TopicBankFragment.class,PrivateEducationFragment.class, MineFragment.class};
    /**
     * Shared by all instances; onBackPressed reads its download list to decide whether the whole
     * process is ended.
     */
    private static DownloadDataProvider downloadDataProvider = DownloadDataProvider.getSingleton(App.getAppContext());
    /**
     * Captured once when the activity is built, so getSignInRecord compares against that day's date.
     */
    private Calendar calendar = Calendar.getInstance();
    private int[] itemStyles = {
            R.drawable.maintab_item_ico1_style,
            R.drawable.maintab_item_ico2_style,
            R.drawable.maintab_item_ico4_style,
            R.drawable.maintab_item_ico3_style,};
    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports each creation of this activity to the Umeng push agent.
        PushAgent.getInstance(Global.getContext()).onAppStart();
    }

    @Override
    protected void initView() {
        layoutInflater = LayoutInflater.from(this);
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(mContext, getSupportFragmentManager(), R.id.realtabcontent);
        // Each tab spec uses its title as tag and a custom indicator view, and the fragment for
        // that position is created by the host with the bundle.
        for (int i = 0; i < mTextviewArray.length; i++) {
            TabHost.TabSpec spec = mTabHost.newTabSpec(mTextviewArray[i])
                    .setIndicator(getTabItemView(i));
            Bundle bundle=new Bundle();
            bundle.putString("title",mTextviewArray[i]);
            mTabHost.addTab(spec, mFragmentArray[i],bundle);
        }
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        // Each indicator gets a listener that selects its own index; getChildAt returns null past
        // the tab count, so these four calls need all four tabs to exist.
        mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTabHost.setCurrentTab(0);
            }
        });
        mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTabHost.setCurrentTab(1);
            }
        });
        mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTabHost.setCurrentTab(2);
            }
        });
        mTabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTabHost.setCurrentTab(3);
            }
        });
        mTabHost.setCurrentTab(0);
        // The update check runs on every initView, while the sign-in lookup runs only for a
        // logged-in user because its request carries the token.
        checkAppUpdate();
        if(!TextUtils.isEmpty(App.getToken())){
            getSignInRecord();
        }
    }

    public void checkAppUpdate() {
        HttpClient.getInstance().post(MainActivity.this, "https://api.edu-platform.example/api/index/appUpdate", null,
                new BaseCallback<Appupdate>(Appupdate.class) {
                    // Errors, cancellation and completion do nothing, so a failed request simply
                    // shows no update prompt.
                    @Override
                    public void onError(String info) {
                    }
                    @Override
                    public void onSuccess(Appupdate s) {
                        // An isForced value of "1" makes the update mandatory; versionCode must
                        // parse as a number, or Double.parseDouble throws inside this callback.
                        Appupdate.DataBean data = s.getData();
                        UpdateApp.checkVersion(MainActivity.this,false,"1".equals(data.getIsForced()),data.getApkUrl(),
                                data.getApkDescription(),Double.parseDouble(data.getVersionCode()),data.getApkSize(),false);
                    }
                    @Override
                    public void onCancelled(CancelledException cex) {
                    }
                    @Override
                    public void onFinished() {
                    }
                });
    }
    public View getTabItemView(int index) {
        // Builds the indicator for one tab from the icon style and title at the same index.
        View view = layoutInflater.inflate(R.layout.act_maintab_tabhost, null);
        ImageView imageView = view.findViewById(R.id.iv_maintab_tabhost);
        imageView.setBackgroundResource(itemStyles[index]);
        TextView textView = view.findViewById(R.id.tv__maintab_tabhost);
        textView.setText(mTextviewArray[index]);
        return view;
    }
    private long exitTime = 0;   //点击返回键的时间
    @Override
    public void onBackPressed() {
        int size = downloadDataProvider.getAllDownloadMediaInfo().size();
        // exitTime starts at 0, so the first press always shows the hint and stamps the time; a
        // second press within 2000 ms exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            AppToast.showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        }else if(size>0){
            finish();
        }else {
            finish();
            System.exit(0);
        }
    }
    /**
     * 首页是 singleTask：再次打开时（如我的题库去选题库）按 index 切换标签
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no "index" extra the current tab is kept.
        mTabHost.setCurrentTab(intent.getIntExtra("index", mTabHost.getCurrentTab()));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    // 获取签到记录
    public void getSignInRecord() {
        // The month parameter is the year and month joined by a dash, with the day dropped.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String datestr = dateFormat.format(date);
        String[] split = datestr.split("-");
        Map<String, String> params = new HashMap<>();
        params.put("token", App.getToken());
        params.put("month", split[0] + "-" + split[1]);
        HttpClient.getInstance().post(MainActivity.this, "https://api.edu-platform.example/api/apicoin/signRecordAjax",
                params, new BaseCallback<SignEntity>(SignEntity.class) {
                    @Override
                    public void onError(String info) {
                        // A failed lookup marks today as unsigned but shows no dialog.
                        App.isSignedToday = false;
                    }
                    @Override
                    public void onSuccess(SignEntity signEntity) {
                        // Entries are day-of-month numbers as strings, and a non-numeric entry
                        // throws. If the list is null or empty, App.isSignedToday keeps its previous
                        // value.
                        List<String> data = signEntity.getData().getData();
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        if (data != null && data.size() > 0) {
                            // The flag ends true only when some entry equals today. For example,
                            // on day 15 with ["3","15"], entry "3" sets it false and "15" sets it
                            // true and stops the loop.
                            for (int i = 0; i < data.size(); i++) {
                                int date = Integer.parseInt(data.get(i));
                                if (date == day) {
                                    App.isSignedToday = true;
                                    break;
                                }else {
                                    App.isSignedToday = false;
                                }
                            }
                        }
                        // The dialog appears whenever the flag is false, including when an empty
                        // list leaves an earlier false value in place.
                        if(!App.isSignedToday){
                            SignInDialog signInDialog = new SignInDialog(mContext);
                            signInDialog.show();
                        }
                    }
                    @Override
                    public void onCancelled(CancelledException cex) {
                    }
                    @Override
                    public void onFinished() {
                    }
                });
    }
}
