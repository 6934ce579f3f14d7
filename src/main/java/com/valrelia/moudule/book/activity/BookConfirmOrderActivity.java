/*
 * Shows the confirmation and payment screen for a book order created by the details screen, then
 * starts an Alipay or WeChat payment for it. The order arrives as a serialized intent extra.
 * onCreate triggers a refresh whose callback runs initData, which copies the order into the views
 * through setControls and keeps its unit price and sn. The plus and minus buttons change the
 * quantity held in tv_num and recompute the total. The pay button validates the shipping fields,
 * and requestPayParameter then posts them and hands the server's payload to the matching payment
 * helper.
 */
package com.valrelia.moudule.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.valrelia.moudule.mine.activity.MyOrderActivity;
import com.valrelia.utlis.ActivityMgr;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.utlis.WxPayUtil;
import com.valrelia.utlis.ZfbPayUtil;
import com.valrelia.view.NavigationBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class BookConfirmOrderActivity extends BaseActivity implements OnRefreshListener, View.OnClickListener {
    private NavigationBar nbAgre;
    private SmartRefreshLayout srlRefresh;
    private ImageView ivIcon;
    private TextView tvTitle;
    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;
    private TextView tvOrderid;
    private TextView tvTime;
    private TextView tvExamName;
    private LinearLayout llAlipay;
    private ImageView ivAlipay;
    private LinearLayout llWechat;
    private ImageView ivWechat;
    private TextView tvPrice;
    private LinearLayout btnConfirmPay;
    /**
     * These fields, and stock below, are overwritten in initView from intent extras, so a missing
     * extra leaves them null rather than at these defaults.
     */
    private String orderType = "";
    private String bookid = "";
    /**
     * number is only checked for emptiness in initData; the quantity actually sent to the server
     * is the text of tv_num.
     */
    private String number = "1";
    private String sn = "";

    /**
     * Payment-method keys compared against type. type starts as ZFB, so Alipay is the chosen
     * method until the WeChat row is tapped.
     */
    public String ZFB = "zfb";
    public String WX = "wx";
    public String type = ZFB;
    /**
     * The order passed in by the previous screen. It is null until initData runs, which is why
     * number() checks it before use.
     */
    private OrderEntiy result;
    private LinearLayout llCourseOrder;
    private TextView tvJia;
    private TextView tvJian;
    private TextView tv_num;
    /**
     * stock is the stock count passed as text and parsed in number(). unitPrice is changed only by
     * initData, so each quantity change multiplies that price rather than the last computed total.
     */
    private String stock = "";
    private String unitPrice = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_book_confirm_order;
    }

    /**
     * The isRegistered check avoids registering the same instance twice; onDestroy holds the
     * matching unregister. srlRefresh is assigned only in initView, so the autoRefresh call relies
     * on initView having run during super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts the first load. The refresh callback runs initData, which fills the screen.
        srlRefresh.autoRefresh();
    }


    /**
     * Reads the extras that BookDetailsActivity.addToCart puts, so the key strings, spellings
     * included, must stay identical on both sides. sn is not sent by that screen and is filled
     * from the order in initData.
     */
    @Override
    protected void initView() {
        bookid = getIntent().getStringExtra("packagecalssid");
        number = getIntent().getStringExtra("num");
        sn = getIntent().getStringExtra("sn");
        orderType = getIntent().getStringExtra("orderTpye");
        stock = getIntent().getStringExtra("kucun");

        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);


        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        // Only pull-to-refresh is used; load-more is disabled because the page holds a single
        // order.
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setEnableLoadMore(false);

        llCourseOrder = (LinearLayout) findViewById(R.id.ll_course_order);

        tvJia = (TextView) findViewById(R.id.goodsfragment_tv_jia);
        tvJia.setOnClickListener(this);
        tvJian = (TextView) findViewById(R.id.goodsfragment_tv_jian);
        tvJian.setOnClickListener(this);
        tv_num = (TextView) findViewById(R.id.goodsfragment_tv_num);

        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTitle = (TextView) findViewById(R.id.tv_titl);

        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etAddress = (EditText) findViewById(R.id.et_adress);

        tvOrderid = (TextView) findViewById(R.id.tv_orderid);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvExamName = (TextView) findViewById(R.id.tv_exam_name);
        llAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
        llAlipay.setOnClickListener(this);
        ivAlipay = (ImageView) findViewById(R.id.iv_alipay);
        llWechat = (LinearLayout) findViewById(R.id.ll_wechat);
        llWechat.setOnClickListener(this);
        ivWechat = (ImageView) findViewById(R.id.iv_wechat);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        btnConfirmPay = (LinearLayout) findViewById(R.id.btn_confirm_pay);
        btnConfirmPay.setOnClickListener(this);
    }

    private void initData() {
        // Only orderType "0" loads anything here.
        if ("0".equals(orderType)) {
            // Both extras must be non-empty before the order extra is read and shown.
            if (TextUtils.isEmpty(bookid) || TextUtils.isEmpty(number)) {
                AppToast.showToast("获取订单信息失败");
            } else {
                //购买教材
                result = (OrderEntiy) getIntent().getSerializableExtra("order");
                setControls(result);
                // unitPrice keeps the unit price from the order as created with one copy. number()
                // multiplies it by the quantity.
                unitPrice = result.getData().getTotal_price();
                // sn is taken from the order itself so that requestPayParameter sends the server's
                // order number.
                sn = result.getData().getSn();
                // These calls end the indicator started by autoRefresh or by a user pull.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        }
    }

    /**
     * Fills the views from either a newly created OrderEntiy or an OrderDetailEntity; any other
     * object changes nothing. For a new order the contact fields come from the stored user
     * profile, for a detailed order from the consignee and phone saved with it.
     */
    private void setControls(Object obj) {
        if (obj instanceof OrderEntiy) {
            //新创建的订单获取
            OrderEntiy.DataBean data = ((OrderEntiy) obj).getData();
            Glide.with(mContext).load("" + data.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error).into(ivIcon);
            tvTitle.setText("" + data.getName());
            etName.setText(SharedPrefUtil.getInstance().getUserRealname());
            etPhone.setText(SharedPrefUtil.getInstance().getUserMobile());
            etAddress.setText("" + data.getAddress());
            tvOrderid.setText("" + data.getSn());
            tvTime.setText("" + data.getCreate_time());
            tvExamName.setText("" + data.getExam_name());
            // number() later overwrites this text with its own computed total, without the
            // currency sign.
            tvPrice.setText("￥" + data.getTotal_price());

        }

        if (obj instanceof OrderDetailEntity) {
            //我的订单，
            OrderDetailEntity.DataBean data = ((OrderDetailEntity) obj).getData();
            Glide.with(mContext).load("" + data.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error).into(ivIcon);
            tvTitle.setText("" + data.getName());
            etName.setText("" + data.getConsignee());
            etPhone.setText("" + data.getPhone());
            etAddress.setText("" + data.getAddress());
            tvOrderid.setText("" + data.getSn());
            tvTime.setText("" + data.getCreate_time());
            tvExamName.setText("" + data.getExam_name());
            tvPrice.setText("￥" + data.getPrice());
        }

    }

    /**
     * Runs for both the automatic first refresh and later user pulls, each time reloading the
     * order from the intent.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }


    /**
     * Marks exactly one method as selected; a type other than ZFB or WX leaves both icons
     * unchanged.
     */
    private void setIsselected(String type) {
        if (type.equals(ZFB)) {
            ivAlipay.setImageResource(R.drawable.selected);
            ivWechat.setImageResource(R.drawable.unselected);
        }
        if (type.equals(WX)) {
            ivWechat.setImageResource(R.drawable.selected);
            ivAlipay.setImageResource(R.drawable.unselected);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alipay:
                //阿里支付
                type = ZFB;
                setIsselected(ZFB);
                break;
            case R.id.ll_wechat:
                //微信支付

                type = WX;
                setIsselected(WX);
                break;
            case R.id.btn_confirm_pay:
                //开始支付
                pay();
                break;
            case R.id.goodsfragment_tv_jia://加号
                number("+");
                break;
            case R.id.goodsfragment_tv_jian://减号
                number("-");
                break;

        }
    }

    /**
     * 调整购买数量并重新计算总价
     */
    public void number(String op) {
        // The quantity lives in tv_num's text. The upper bound is the stock string, compared as
        // a number, so stock "5" or "5.0" both stop plus at 5.
        // Without a loaded order there is no unit price to total, so the quantity stays.
        if (result == null) {
            return;
        }
        try {
            if ("+".equals(op)) {
                // Trace: stock "3" and tv_num "3" give 3 >= 3.0, so the toast shows and the count
                // stays at 3.
                if (Integer.parseInt(tv_num.getText().toString()) >= Double.parseDouble(stock)) {
                    AppToast.showToast("购买数量不能超过库存数");
                } else {
                    tv_num.setText("" + (Integer.parseInt(tv_num.getText().toString()) + 1));
                }
            } else {
                // Any op other than "+" counts as minus. At 1 the method returns before the total
                // is recomputed, so the shown price stays as it was.
                if (Integer.parseInt(tv_num.getText().toString()) == 1) {
                    AppToast.showToast("数量最少为一");
                    return;
                }
                tv_num.setText("" + (Integer.parseInt(tv_num.getText().toString()) - 1));
            }
        } catch (Exception e) {
            // A non-numeric quantity or stock, including a null stock extra, lands here. The
            // exception is dropped, and the total below is still recomputed from the current text.
            e.getMessage();
        }
        // Total = unit price × quantity, e.g. unitPrice "25.5" and 2 gives 51.0. It is written back
        // into the order so the shown and stored totals agree.
        Double d = Double.parseDouble(unitPrice) * Double.parseDouble(tv_num.getText().toString());
        tvPrice.setText("" + d);
        result.getData().setTotal_price("" + d);
    }

    private void pay() {
        // Alipay goes straight to the field checks; WeChat first needs the app installed and a
        // reported API level of at least the constant below.
        if (ZFB.equals(type)) {
            if (checkInfo()) {
                //去支付
                requestPayParameter(type);
            }
            //阿里支付

        } else if (WX.equals(type)) {
            if (!App.wxAPI.isWXAppInstalled()) {
                AppToast.showToast("您还没有安装微信");
                return;
            }
            if (App.wxAPI.getWXAppSupportAPI() < 0x22000001) {
                AppToast.showToast("您安装的微信版本太低，请安装最新版本...");

                return;
            }
            if (checkInfo()) {
                //去支付
                requestPayParameter(type);
            }

        } else AppToast.showToast("选择支付类型");
    }

    /**
     * Checks name, phone and address in that order and stops at the first failure with its own
     * toast. The phone only has to be exactly 11 characters long; a 10-character entry fails, and
     * its digits are not checked.
     */
    private boolean checkInfo() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            AppToast.showToast("请填入姓名");
            return false;
        }

        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            AppToast.showToast("请填入电话号码");
            return false;
        }

        if (etPhone.getText().toString().length() != 11) {
            AppToast.showToast("请填入正确的电话号码");
            return false;
        }

        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            AppToast.showToast("请填入收货地址");
            return false;
        }
        return true;
    }

    /**
     * Sends the shipping fields, the order sn, the quantity and the token. The server replies with
     * the payment payload.
     */
    private void requestPayParameter(String type) {
        // An empty type skips the request and shows a failure toast.
        if (!TextUtils.isEmpty(type)) {
            // The loading dialog started here is closed in onFinished, whatever the outcome.
            ProgressDialogUtil.getInstance().startLoad(this, "正在请求支付。。");
            Map<String, Object> map = new HashMap<>();
            map.put("consignee", etName.getText().toString());
            map.put("phone", etPhone.getText().toString());
            map.put("address", etAddress.getText().toString());
            map.put("sn", sn);
            // The quantity chosen here; the server totals the order for it.
            map.put("num", tv_num.getText().toString());
            map.put("token", App.getToken());
            // Local codes map to the server's names: ZFB becomes "alipay", and anything else
            // becomes "wechat".
            map.put("type", ZFB.equals(type) ? "alipay" : "wechat");
            HttpClient.getInstance().post(this, "https://api.school.example/api/pay", map, new BaseCallback<String>(String.class) {

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                // The result parameter here is the response text and hides the order field of the
                // same name. Only a body with code 200 reaches a payment helper, which gets the
                // raw data string. Any other code, or no code, shows a failure toast, and
                // unparsable JSON is only logged.
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("code") && object.getInt("code") == 200) {
                            //请求成功
                            if (ZFB.equals(type)) {
                                String data = object.getString("data");
                                ZfbPayUtil.Pay(BookConfirmOrderActivity.this, data, new MyHandler(BookConfirmOrderActivity.this));
                            }

                            if (WX.equals(type)) {
                                String data = object.getString("data");
                                WxPayUtil.Pay(BookConfirmOrderActivity.this, data);
                            }

                        } else {
                            AppToast.showToast("支付失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onError(String error) {
                    // The error text from the HTTP layer is shown to the user as is.
                    AppToast.showToast(error);
                }

                @Override
                public void onFinished() {
                    ProgressDialogUtil.getInstance().stopLoad();
                }
            });
        } else AppToast.showToast("支付失败");


    }

    /**
     * Receives bus events while registered. Only tag "5" acts: it opens MyOrderActivity with index
     * 1, closes BookDetailsActivity through ActivityMgr, and finishes this screen. Other tags are
     * ignored.
     */
    @Subscribe
    public void finishActivity(EventBusValue value) {
        if (value != null && "5".equals(value.Tag)) {
            //跳转到我的订单页面
            Intent intent = new Intent(this, MyOrderActivity.class);
            //            index:  我得订单
            intent.putExtra("index", 1);
            startActivity(intent);

            //            finish 掉 图书包详情页面
            ActivityMgr.getInstance().finishActivity(BookDetailsActivity.class);
            finish();

        }
    }

    /**
     * Undoes the registration made in onCreate so that finishActivity no longer receives events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销EventBus事件
        EventBus.getDefault().unregister(this);
    }
}
