/*
 * Recharges learning coins in two steps. Tapping the button posts the trimmed amount with the
 * token to create a recharge order. The returned data string is then passed to ZfbPayUtil.Pay
 * together with a main-looper Handler. That handler receives the payment result; what 200 means
 * success, and it then asks the hosting GoldManagementActivity to reload through initData. The
 * cast requires this fragment to be hosted in that activity.
 */
package com.valrelia.moudule.mine.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.CommonBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mine.activity.GoldManagementActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.ZfbPayUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值学习币（1 学习币 = 1 元）：服务器生成充值单，再交给支付宝支付；付款成功后重新读取余额
 */
public class RechargeFragment extends BaseFragment implements View.OnClickListener {
    private EditText etAmount;

    @Override
    protected int setContentView() {
        return R.layout.fragment_recharge;
    }

    @Override
    protected void init() {
        etAmount = rootView.findViewById(R.id.et_amount);
        rootView.findViewById(R.id.bt_recharge).setOnClickListener(this);
    }

    /**
     * Nothing to load when the page becomes visible; the form needs no server data.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty and be rejected below. Only
        // emptiness is checked here, and any other text is sent exactly as typed.
        String amount = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            AppToast.showToast("请输入充值数量");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("amount", amount);
        HttpClient.getInstance().post(mContext, "https://api.example/api/apicoin/recharge", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean bean) {
                // The response data is expected to be the order string for the payment SDK; the
                // cast requires the server to return a string there.
                pay((String) bean.getData());
            }

            @Override
            public void onError(String message) {
                AppToast.showToast(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void pay(String orderInfo) {
        // The Handler is bound to the main looper, so handleMessage can show toasts and call into
        // the activity even when the result is posted from another thread.
        ZfbPayUtil.Pay(getActivity(), orderInfo, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what 200 counts as success; every other value shows the failure toast and
                // leaves the balance unchanged.
                if (msg.what == 200) {
                    AppToast.showToast("充值成功");
                    ((GoldManagementActivity) getActivity()).initData();
                } else {
                    AppToast.showToast("支付失败");
                }
            }
        });
    }
}
