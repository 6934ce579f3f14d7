/*
 * Shows a pending store order and lets the user pay it by Alipay, WeChat or coin balance.
 * Refreshing the SmartRefreshLayout calls initData, which either reads an OrderEntiy from the
 * intent (orderTpye "0") or posts the sn to the order-detail endpoint. Both paths feed
 * setControls, which keeps the result in orderData and fills the views. Tapping a payment row sets
 * type and updates the check icons and the displayed price from orderData, and the confirm button
 * posts sn, token and type to the pay endpoint. A coin payment posts an EventBus event tagged "5",
 * which this activity also subscribes to, so it then opens the order list and closes itself.
 */
package com.valrelia.moudule.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.OrderDetailEntity;
import com.valrelia.entity.OrderEntiy;
import com.valrelia.entity.connector.MyHandler;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mine.activity.GoldManagementActivity;
import com.valrelia.moudule.mine.activity.MyOrderActivity;
import com.valrelia.utlis.ActivityMgr;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.utlis.WxPayUtil;
import com.valrelia.utlis.ZfbPayUtil;
import com.valrelia.view.NavigationBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class NetworkConfirmOrderActivity extends BaseActivity implements OnRefreshListener, View.OnClickListener {

    private NavigationBar nbAgre;
    private SmartRefreshLayout srlRefresh;
    private LinearLayout llCourseOrder;
    private TextView tvTitle;
    private TextView tvOrderid;
    private TextView tvTime;
    private TextView tvExamName;
    private LinearLayout llAlipay;
    private ImageView ivAlipay;
    private LinearLayout llWechat;
    private ImageView ivWechat;
    private TextView tvPrice;
    private Button btnConfirmPay;
    private TextView tvPrice2;
    /**
     * Read from the "orderTpye" extra. "0" means the whole order object came in the intent; any
     * other value, including null, makes initData fetch the order by sn.
     */
    private String orderType = "";
    private String id = "";
    private String target_type = "";
    /**
     * Sent with both the detail request and the pay request. In the "0" path it is overwritten
     * with the sn of the passed order.
     */
    private String sn = "";//订单号
    /**
     * Holds the last entity given to setControls, either an OrderEntiy or an OrderDetailEntity.
     * priceTypeChange reads its prices, and shows a toast while it is still null.
     */
    public Object orderData;

    private LinearLayout llCoin;
    private ImageView ivCoin;
    private TextView mTvCoinBalance;
    private Button mBtCoinCz;//充值
    /**
     * Payment type codes, sent as the pay request's type parameter. type starts as the Alipay
     * code, so pay() works before any row is tapped.
     */
    public String ZFB = "alipay";
    public String WX = "wechat";
    public String COIN = "coin";
    public String type = "alipay";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second register call from being made for the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // srlRefresh is only assigned in initView, so initView must already have run inside
        // super.onCreate. autoRefresh triggers onRefresh and so the first initData.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        // A missing extra leaves the field null. The "0".equals check in initData then sends null
        // down the fetch path.
        orderType = getIntent().getStringExtra("orderTpye");
        id = getIntent().getStringExtra("packagecalssid");
        target_type = getIntent().getStringExtra("target_type");
        sn = getIntent().getStringExtra("sn");
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        // Only pull-to-refresh is used, and each pull reloads the order.
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setOnRefreshListener(this);
        llCourseOrder = (LinearLayout) findViewById(R.id.ll_course_order);
        tvTitle = (TextView) findViewById(R.id.tv_titl);
        tvOrderid = (TextView) findViewById(R.id.tv_orderid);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvExamName = (TextView) findViewById(R.id.tv_exam_name);
        llAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
        llAlipay.setOnClickListener(this);
        ivAlipay = (ImageView) findViewById(R.id.iv_alipay);
        llWechat = (LinearLayout) findViewById(R.id.ll_wechat);
        llWechat.setOnClickListener(this);
        ivWechat = (ImageView) findViewById(R.id.iv_wechat);
        llCoin = (LinearLayout) findViewById(R.id.ll_coin);
        llCoin.setOnClickListener(this);
        ivCoin = (ImageView) findViewById(R.id.iv_coin);
        mTvCoinBalance = (TextView) findViewById(R.id.tv_coin_balance);
        mBtCoinCz = (Button) findViewById(R.id.bt_coin_cz);
        mBtCoinCz.setOnClickListener(this);

        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPrice2 = (TextView) findViewById(R.id.tv_price2);
        btnConfirmPay = (Button) findViewById(R.id.btn_confirm_pay);
        btnConfirmPay.setOnClickListener(this);
    }

    private void initData() {
        if ("0".equals(orderType)) {
            // In the "0" case the caller passes the whole OrderEntiy, so no request is made. sn is
            // taken from it for the later pay request.
            OrderEntiy courseOrderEntiy = (OrderEntiy) getIntent().getSerializableExtra("order");
            setControls(courseOrderEntiy);
            sn = courseOrderEntiy.getData().getSn();
            srlRefresh.finishRefresh();
            srlRefresh.finishLoadMore();
        } else {
            // With no sn there is nothing to query, so only a toast is shown.
            if (!TextUtils.isEmpty(sn)) {
                Map<String, Object> params = new HashMap<>();
                params.put("sn", sn);
                params.put("token", App.getToken());
                HttpClient.getInstance().post(this, "https://api.store.example/api/order/detail", params, new BaseCallback<OrderDetailEntity>(OrderDetailEntity.class) {
                    @Override
                    public void onSuccess(OrderDetailEntity entity) {
                        setControls(entity);
                    }

                    @Override
                    public void onError(String err) {
                        // Passing false ends the refresh animation as failed.
                        srlRefresh.finishRefresh(false);
                        srlRefresh.finishLoadMore(false);
                    }

                    @Override
                    public void onFinished() {
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                    }
                });
            } else {
                AppToast.showToast("获取订单信息失败");
            }
        }
    }

    //控件赋值显示
    private void setControls(Object courseOrderEntiy) {
        this.orderData = courseOrderEntiy;
        if (courseOrderEntiy instanceof OrderEntiy) {
            OrderEntiy.DataBean data = ((OrderEntiy) courseOrderEntiy).getData();
            //dataBean 赋值
            Glide.with(mContext).load(data.getImg() + "").diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error);
            tvTitle.setText(data.getName() + "");
            tvOrderid.setText(data.getSn() + "");
            tvTime.setText(data.getCreate_time() + "");
            tvExamName.setText(data.getExam_name() + "");
            // Both price views start at the cash price. priceTypeChange later swaps only tvPrice
            // for the coin amount.
            tvPrice2.setText("￥" + data.getTotal_price());
            tvPrice.setText("￥" + data.getTotal_price());
            //赋值用户余额
            mTvCoinBalance.setText("( 余额: " + data.getUser_balance() + ")");
        }
        if (courseOrderEntiy instanceof OrderDetailEntity) {
            OrderDetailEntity.DataBean data = ((OrderDetailEntity) courseOrderEntiy).getData();
            //dataBean 赋值
            Glide.with(mContext).load(data.getImg() + "").diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error);
            tvTitle.setText(data.getName() + "");
            tvOrderid.setText(data.getSn() + "");
            tvTime.setText(data.getCreate_time() + "");
            tvExamName.setText(data.getExam_name() + "");
            tvPrice.setText("￥" + data.getPrice());
            tvPrice2.setText("￥" + data.getPrice());
            //赋值用户余额
            mTvCoinBalance.setText("( 余额: " + data.getUser_balance() + " )");
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_network_confirm_order;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }

    //判读支付方式(alipay,wechat,coin)
    private void setIsselected(String type) {
        if (type.equals("alipay")) {
            ivAlipay.setImageResource(R.drawable.ic_checked);
            ivWechat.setImageResource(R.drawable.ic_check);
            ivCoin.setImageResource(R.drawable.ic_check);
            priceTypeChange(type);
        }
        if (type.equals("wechat")) {
            ivWechat.setImageResource(R.drawable.ic_checked);
            ivAlipay.setImageResource(R.drawable.ic_check);
            ivCoin.setImageResource(R.drawable.ic_check);
            priceTypeChange(type);
        }
        if (type.equals("coin")) {
            ivCoin.setImageResource(R.drawable.ic_checked);
            ivWechat.setImageResource(R.drawable.ic_check);
            ivAlipay.setImageResource(R.drawable.ic_check);
            priceTypeChange(type);
        }
    }

    /**
     * 支付类型不同价格也不同(微信,支付宝,金币)
     */
    public void priceTypeChange(String type) {
        if (orderData != null) {
            if (orderData instanceof OrderEntiy) {
                OrderEntiy courseOrderEntiy = (OrderEntiy) orderData;
                if (type.equals("wechat") || type.equals("alipay")) {
                    tvPrice.setText("￥" + courseOrderEntiy.getData().getTotal_price());
                    LogUtil.d("付款余额价格为人民币价格" + courseOrderEntiy.getData().getCoin_amount());
                }
                if (type.equals("coin")) {
                    tvPrice.setText("￥" + courseOrderEntiy.getData().getCoin_amount());
                    LogUtil.d("付款余额价格为金币价格" + courseOrderEntiy.getData().getCoin_amount());
                }

            }
            if (orderData instanceof OrderDetailEntity) {
                OrderDetailEntity courseOrderEntiy = (OrderDetailEntity) orderData;
                if (type.equals("wechat") || type.equals("alipay")) {
                    tvPrice.setText("￥" + courseOrderEntiy.getData().getPrice());
                    LogUtil.d("付款余额价格为人民币价格" + courseOrderEntiy.getData().getCoin_amount());
                }
                if (type.equals("coin")) {
                    tvPrice.setText("￥" + courseOrderEntiy.getData().getCoin_amount());
                    LogUtil.d("付款余额价格为金币价格" + courseOrderEntiy.getData().getCoin_amount());
                }

            }
        } else {
            AppToast.showToast("请重新获取数据");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each payment row stores its code in type before refreshing the icons, so pay() later
            // sends the type that is shown as selected.
            case R.id.ll_alipay:
                type = ZFB;
                setIsselected(type);
                break;
            case R.id.ll_wechat:
                type = WX;
                setIsselected(type);
                break;
            case R.id.ll_coin:
                type = COIN;
                setIsselected(type);
                break;
            // The coin row only selects coin payment. This separate button opens
            // GoldManagementActivity to top up the balance.
            case R.id.bt_coin_cz:
                Intent intent = new Intent(this, GoldManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_confirm_pay:
                pay();
                break;
        }
    }

    /**
     * Dispatches on the selected type. Only WeChat has local checks before the request.
     */
    private void pay() {
        if(ZFB.equals(type)){
            requestPayParameter(type);
        }else if(WX.equals(type)){
            // Stops with a toast, and makes no server request, when WeChat is not installed or
            // when its reported API level is below the required value.
            if (!App.wxAPI.isWXAppInstalled()) {
                AppToast.showToast("您还没有安装微信");
                return;
            }
            // 判断手机微信的api是否达到微信支付的条件
            if (App.wxAPI.getWXAppSupportAPI() < 570425345) {
                AppToast.showToast("您安装的微信版本太低，请安装最新版本...");
                return;
            }
            requestPayParameter(type);
        }else if(COIN.equals(type)){
            requestPayParameter(type);
        }else{
            AppToast.showToast("选择支付类型");
        }
    }

    //请求支付的数据
    private void requestPayParameter(String type) {
        if (!TextUtils.isEmpty(type)) {
            // The dialog is closed in onFinished.
            ProgressDialogUtil.getInstance().startLoad(this, "正在请求支付...");
            Map<String, Object> params = new HashMap<>();
            params.put("sn", sn);
            params.put("token", App.getToken());
            params.put("type", type);
            HttpClient.getInstance().post(this, "https://api.store.example/api/pay", params, new BaseCallback<String>(String.class) {
                @Override
                public void onSuccess(String jsonData) {
                    try {
                        // A reply that is not valid JSON falls into the catch and is only printed,
                        // with no toast.
                        JSONObject jsonObject = new JSONObject(jsonData);
                        if(jsonObject.has("code") && jsonObject.getInt("code")==200){
                            if(ZFB.equals(type)){
                                String data = jsonObject.getString("data");
                                // MyHandler is built with this activity and is passed to the
                                // Alipay helper along with the data string.
                                ZfbPayUtil.Pay(NetworkConfirmOrderActivity.this,data,new MyHandler(NetworkConfirmOrderActivity.this));
                            }
                            if(WX.equals(type)){
                                String data = jsonObject.getString("data");
                                WxPayUtil.Pay(NetworkConfirmOrderActivity.this,data);
                            }
                            if(COIN.equals(type)){
                                EventBusValue event = new EventBusValue();
                                event.Tag="5";
                                EventBus.getDefault().post(event);
                            }
                        }else{
                            AppToast.showToast("支付失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String err) {

                }

                @Override
                public void onFinished() {
                    ProgressDialogUtil.getInstance().stopLoad();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                }
            });
        } else {
            AppToast.showToast("支付失败");
        }
    }

    @Subscribe
    public void finishActivity(EventBusValue event) {
        if (event != null && "5".equals(event.Tag)) {//finishActivity 关闭确认支付页面
            Intent intent = new Intent(this, MyOrderActivity.class);
            //联网版的已经购买跳转到，我的订单页面
            intent.putExtra("index", 1);
            startActivity(intent);
            ActivityMgr.getInstance().finishActivity(AuditionActivity.class);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

}
