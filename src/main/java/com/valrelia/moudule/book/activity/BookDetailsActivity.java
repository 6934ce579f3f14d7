/*
 * Shows one book's details and starts a purchase for it. initView reads the book id and calls
 * initData, which posts it to the book-detail endpoint; setData then fills the views, keeps the
 * stock and loads the description page in the WebView. Tapping buy with a token creates a one-copy
 * order and opens BookConfirmOrderActivity with it and the stock. Without a token it opens the
 * login screen, and pull-to-refresh repeats the detail request.
 */
package com.valrelia.moudule.book.activity;

import android.content.Intent;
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
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valrelia.R;
import com.valrelia.adapter.GoodsEntity;
import com.valrelia.api.APIUtils;
import com.valrelia.api.Callback;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.OrderEntiy;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mian.activity.LoginActivity;
import com.valrelia.moudule.problem.KFActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BookDetailsActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    private View btBack;
    private Button btShare;
    private SmartRefreshLayout srl_refresh;
    private ImageView imBook;
    private TextView tvBookName;
    private TextView tvBookNum;
    private TextView tvBookStudent;
    private TextView tvBookPrice;
    private TextView tvYouhui;
    private WebView mWebView;
    /**
     * url and stock come from the last successful detail response. stock stays null until then and
     * is forwarded unchanged to the confirm screen as its quantity limit.
     */
    private String url = "";
    private String stock;
    private LinearLayout ll_apply;
    private LinearLayout ll_service;

    @Override
    protected int getContentView() {
        return R.layout.activity_book_details;
    }

    @Override
    protected void initView() {
        // bookid must be set before initData because the request body reads it.
        bookid = "" + getIntent().getStringExtra("bookid");
        initData();
        srl_refresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        srl_refresh.setOnRefreshListener(this);
        srl_refresh.setEnableRefresh(true);
        srl_refresh.setEnableLoadMore(false);

        btShare = (Button) findViewById(R.id.iv_top_fx);
        btShare.setOnClickListener(this);
        btBack = findViewById(R.id.iv_top_left);
        btBack.setOnClickListener(this);

        imBook = (ImageView) findViewById(R.id.goodsfragment_iv_tp);
        tvBookName = (TextView) findViewById(R.id.tv_bookname);
        tvBookNum = (TextView) findViewById(R.id.tv_bookNum);
        tvBookStudent = (TextView) findViewById(R.id.tv_bookStudent);
        tvBookPrice = (TextView) findViewById(R.id.tv_bookPricate);
        tvYouhui = (TextView) findViewById(R.id.tv_youhui);
        mWebView = (WebView) findViewById(R.id.webview);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        ll_service.setOnClickListener(this);
        ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
        ll_apply.setOnClickListener(this);
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", bookid);
        HttpClient.getInstance().post(this, "https://api.school.example/api/apibook/bookDetail", map, new BaseCallback<GoodsEntity>(GoodsEntity.class) {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            // setData runs only on success and errors are silent; onFinished stops the refresh
            // indicator in both cases.
            @Override
            public void onSuccess(GoodsEntity result) {
                GoodsEntity.DataBean data = result.getData();
                setData(data);
            }

            @Override
            public void onError(String msg) {

            }


            @Override
            public void onFinished() {
                srl_refresh.finishRefresh();
                srl_refresh.finishLoadMore();
            }
        });


    }

    private void setData(GoodsEntity.DataBean data) {
        Glide.with(this).load("" + data.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error).into(imBook);
        tvBookName.setText(data.getBook_name());
        tvBookPrice.setText("¥" + data.getBest_price() + "元");
        tvBookNum.setText(data.getStock());
        tvBookStudent.setText(data.getSales_volumn());
        tvYouhui.setText(data.getBenefit());
        // Kept for addToCart, which passes it on as the confirm screen's stock limit.
        stock = data.getStock();
        url = data.getUrl();


        // Returning true after loading the link keeps navigation inside this WebView instead of
        // handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        mWebView.loadUrl(url);

    }

    /**
     * Holds the id read in initView; addToCart refuses to order when it is empty.
     */
    private String bookid = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_apply://购买
                // A non-empty token is the only login check made before ordering.
                if (!TextUtils.isEmpty(App.getToken())) {
                    addToCart();
                } else mContext.startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.ll_service://客服
                mContext.startActivity(new Intent(mContext, KFActivity.class));
                break;
            case R.id.iv_top_left:
                onBackPressed();
                break;
        }


    }

    /**
     * Creates a one-copy book order, and on success sends the returned order as an extra to the
     * confirm screen. The extra keys and the orderTpye value "0" must match what
     * BookConfirmOrderActivity reads, because that screen loads nothing for other types.
     */
    private void addToCart() {
        if (!TextUtils.isEmpty(bookid)) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", bookid);
            map.put("type", "book");
            map.put("num", "1");//购买一本书
            map.put("token", App.getToken());
            APIUtils.sendPost("https://api.school.example/api/order/create", map, this, OrderEntiy.class, new Callback<OrderEntiy>() {
                @Override
                public void onSuccess(OrderEntiy entiy) {
                    //保存订单id ， 拿着订单id 去购买教材包

                    mContext.startActivity(new Intent(mContext, BookConfirmOrderActivity.class)
                            .putExtra("orderTpye", "0")
                            .putExtra("packagecalssid", bookid)
                            .putExtra("num", "1")
                            .putExtra("order", entiy)//将创建的订单信息传递到下个界面
                            .putExtra("kucun", stock));
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    AppToast.showToast("网络错误");
                }
            });

        } else {
            LogUtil.d("图书id为空 ");
            AppToast.showToast("出错了,获取不到图书！");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
