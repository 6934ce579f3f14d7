/*
 * The learning-center tab. It shows the current user and a grid of entries that open the user's
 * own pages, with a tab pager of records, notes, books and library below. Login state is only a
 * non-empty token, and onResume re-reads it on every return to the tab, so logging in or out
 * elsewhere shows up here. When no one is logged in, every click opens the login screen first. The
 * agreement entry fetches the pending agreement id from the server before opening its details.
 */
package com.valrelia.moudule.learning.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.adapter.SearchTabLayoutAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.CommonBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.book.fragment.BookFragment;
import com.valrelia.moudule.library.fragment.LibraryFragment;
import com.valrelia.moudule.mian.activity.LoginActivity;
import com.valrelia.moudule.mine.activity.AuthenticationActivity;
import com.valrelia.moudule.mine.activity.GoldManagementActivity;
import com.valrelia.moudule.mine.activity.JoinInActivity;
import com.valrelia.moudule.mine.activity.LearnAgDetailsActivity;
import com.valrelia.moudule.mine.activity.MyDataActivity;
import com.valrelia.moudule.mine.activity.MyLibraryActivity;
import com.valrelia.moudule.mine.activity.MyOrderActivity;
import com.valrelia.moudule.mine.activity.SetActivity;
import com.valrelia.moudule.problem.MyCourseActivity;
import com.valrelia.moudule.problem.QuestionMenuActivity;
import com.valrelia.moudule.problem.TopicCollectActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.SharedPrefUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 学习中心：当前用户（未登录时点哪里都去登录）、用户自己的各个页面，下方是学习记录、做题记录、两类笔记、图书与文库
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Parallel to screens: the view id at index i opens screens[i]. For example tv_gold at index 6
     * opens GoldManagementActivity, and both arrays must keep the same length and order.
     */
    private final int[] entries = {R.id.ll_user, R.id.tv_course, R.id.tv_order, R.id.tv_bank, R.id.tv_collect, R.id.tv_library,
            R.id.tv_gold, R.id.tv_rz, R.id.tv_data, R.id.tv_join, R.id.tv_invite, R.id.tv_set};
    /**
     * ll_user and tv_data both open MyDataActivity.
     */
    private final Class<?>[] screens = {MyDataActivity.class, MyCourseActivity.class, MyOrderActivity.class, QuestionMenuActivity.class,
            TopicCollectActivity.class, MyLibraryActivity.class, GoldManagementActivity.class, AuthenticationActivity.class,
            MyDataActivity.class, JoinInActivity.class, InvitefriendsActivity.class, SetActivity.class};
    private TextView tvName;
    private TextView tvPhone;
    private TabLayout tlLearning;
    private ViewPager vpLearning;

    @Override
    protected int setContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init() {
        tvName = rootView.findViewById(R.id.tv_name);
        tvPhone = rootView.findViewById(R.id.tv_phone);
        tlLearning = rootView.findViewById(R.id.tl_learning);
        vpLearning = rootView.findViewById(R.id.vp_learning);
        for (int id : entries) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // Not in entries, since this one needs a network call before it can navigate.
        rootView.findViewById(R.id.tv_agreement).setOnClickListener(this);
    }

    /**
     * Left empty because onResume does all the refreshing.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * 从登录、设置（退出登录）等页面回来时按当前用户刷新；登录后才有学习记录与笔记
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean login = !TextUtils.isEmpty(App.getToken());
        // When logged in, the name comes from the saved nickname; otherwise the login prompt text
        // is shown.
        tvName.setText(login ? SharedPrefUtil.getInstance().getString(SharedPrefUtil.NICKNAME) : "登录 / 注册");
        tvPhone.setText(login ? App.getUserPhone() : "");
        tlLearning.setVisibility(login ? View.VISIBLE : View.GONE);
        vpLearning.setVisibility(login ? View.VISIBLE : View.GONE);
        // The adapter is built only once. After logout the pager is only hidden, so the same
        // fragments come back on the next login.
        if (login && vpLearning.getAdapter() == null) {
            vpLearning.setAdapter(new SearchTabLayoutAdapter(getChildFragmentManager(), mContext,
                    new String[]{"学习记录", "做题记录", "课程笔记", "题库笔记", "图书", "文库"},
                    new Fragment[]{new LearningRecordFragment(), new RecordFragment(), new ClassNotesFragmet(), new ItemBankNotesFragmet(),
                            new BookFragment(), new LibraryFragment()}));
            tlLearning.setupWithViewPager(vpLearning);
        }
    }

    @Override
    public void onClick(View v) {
        // The login check runs before the id is examined, so the agreement entry also needs a
        // token.
        if (TextUtils.isEmpty(App.getToken())) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        if (v.getId() == R.id.tv_agreement) {
            agreement();
            return;
        }
        // There is no break, but the ids are distinct, so at most one screen starts for each
        // click.
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] == v.getId()) {
                // 认证页按 is_authentication 显示已认证或认证表单
                startActivity(new Intent(mContext, screens[i]).putExtra("is_authentication", App.getAuthenticationFlag()));
            }
        }
    }

    /**
     * 学习协议：打开服务器给出的待签协议
     */
    private void agreement() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        // Posts only the token; the server decides which agreement is pending.
        HttpClient.getInstance().post(mContext, "https://api.example/api/agreement/mine", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean bean) {
                // getData() is treated as a map, and + "" turns its id into text; a missing id
                // becomes the string "null".
                startActivity(new Intent(mContext, LearnAgDetailsActivity.class).putExtra("id", ((Map<?, ?>) bean.getData()).get("id") + ""));
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            // Cancel and finish do nothing, since no loading indicator was shown.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
