/*
 * Shows a book's product page: cover, name, price, stock, sales, benefit text, comment count and a
 * comment list, plus a quantity stepper. lazyLoad posts the book id from the activity intent, and
 * on success it broadcasts the detail URL as an EventBusValue with Tag "7", fills the header
 * through setData and replaces the comments. Pull-to-refresh reruns lazyLoad, and load-more is
 * turned off. The minus and plus buttons call number, which keeps the count between 1 and the
 * shown stock and posts the count with Tag "6".
 */
package com.valrelia.moudule.store.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrelia.R;
import com.valrelia.adapter.GoodsEntity;
import com.valrelia.adapter.GoodsFragmentAdapter;
import com.valrelia.app.BaseFragment;
import com.valrelia.entity.CommentsBean;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.MyLinearLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class GoodsFragment extends BaseFragment implements  OnRefreshListener, View.OnClickListener {


    private SmartRefreshLayout srlRefresh;
    private RecyclerView goodsfragmentRv;
    private GoodsFragmentAdapter goodsFragmentAdapter;
    private List<CommentsBean> comments = new ArrayList<>();
    /**
     * Created on the first number call and then reused, so every Tag "6" post carries this same
     * object.
     */
    private EventBusValue eventBusValue;

    private ImageView goodsfragmentIvTp;

    private TextView goodsfragmentTvName;

    private TextView goodsfragmentMoneyTv;

    private TextView goodsfragmentTiemTv;

    private TextView goodsfragmentNumberTv;

    private LinearLayout auditiodetafgLl;

    private TextView goodsfragmentChapterTv;

    private TextView goodsfragmentTvJian;

    private TextView goodsfragmentTvNum;

    private TextView goodsfragmentTvJia;

    private TextView goodsfragmentTvPlnum;

    private TextView goodsfragmentTvQb;


    @Override
    protected void init() {
        goodsfragmentIvTp = (ImageView) rootView.findViewById(R.id.goodsfragment_iv_tp);

        goodsfragmentTvName = (TextView) rootView.findViewById(R.id.goodsfragment_tv_name);

        goodsfragmentMoneyTv = (TextView) rootView.findViewById(R.id.goodsfragment_money_tv);

        goodsfragmentTiemTv = (TextView) rootView.findViewById(R.id.goodsfragment_tiem_tv);

        goodsfragmentNumberTv = (TextView) rootView.findViewById(R.id.goodsfragment_number_tv);

        auditiodetafgLl = (LinearLayout) rootView.findViewById(R.id.auditiodetafg_ll);

        goodsfragmentChapterTv = (TextView) rootView.findViewById(R.id.goodsfragment_chapter_tv);

        goodsfragmentTvJian = (TextView) rootView.findViewById(R.id.goodsfragment_tv_jian);

        // The minus and plus buttons route to onClick, which maps them to number("-") and
        // number("+").
        goodsfragmentTvJian.setOnClickListener(this);

        goodsfragmentTvJia = (TextView) rootView.findViewById(R.id.goodsfragment_tv_jia);

        goodsfragmentTvJia.setOnClickListener(this);

        goodsfragmentTvPlnum = (TextView) rootView.findViewById(R.id.goodsfragment_tv_plnum);

        goodsfragmentTvQb = (TextView) rootView.findViewById(R.id.goodsfragment_tv_qb);

        goodsfragmentTvNum = (TextView) rootView.findViewById(R.id.goodsfragment_tv_num);


        goodsfragmentTvQb.setOnClickListener(this);
        goodsfragmentRv = (RecyclerView) rootView.findViewById(R.id.goodsfragment_rv);
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshListener(this);
        // One request fills the whole page, so only pull-to-refresh is offered.
        srlRefresh.setEnableLoadMore(false);

        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(getContext());
        myLinearLayoutManager.setScrollEnabled(false);
        goodsfragmentRv.setLayoutManager(myLinearLayoutManager);

        goodsFragmentAdapter = new GoodsFragmentAdapter(getContext(), R.layout.comments_iten, comments);
        goodsfragmentRv.setAdapter(goodsFragmentAdapter);
    }



    @Override
    protected void lazyLoad() {
        Map<String, Object> params = new HashMap<>();
        // The book id comes from the same "bookid" intent extra the comment list uses.
        params.put("book_id", getActivity().getIntent().getStringExtra("bookid") + "");

        HttpClient.getInstance().post(getContext(), "https://api.learning.example/api/apibook/bookDetail", params, new BaseCallback<GoodsEntity>(GoodsEntity.class) {
            @Override
            public void onSuccess(GoodsEntity entity) {

                // This local value shadows the field. The URL with Tag "7" is posted on every
                // successful load, including each refresh.
                EventBusValue eventBusValue = new EventBusValue();
                eventBusValue.Tag = "7";
                eventBusValue.bookDetails = entity.getData().getUrl();
                EventBus.getDefault().post(eventBusValue);
                GoodsEntity.DataBean data = entity.getData();
                setData(data);
                List<CommentsBean> comments1 = data.getData();

                // Comments in the reply replace the list shown in place of any earlier load.
                goodsFragmentAdapter.replaceAll(comments1);


            }

            @Override
            public void onError(String ex) {

            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Runs after success or error and stops the refresh indicator either way.
            @Override
            public void onFinished() {
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();


            }
        });
    }


    private Object allComments;
    private String comments_total;

    private void setData(GoodsEntity.DataBean entity) {

        // Keeps the total from the reply, and the label below shows the same total.
        comments_total = entity.getComments_total();
        Glide.with(getActivity())
                .load(entity.getImg() + "")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.error)
                .into(goodsfragmentIvTp);

        goodsfragmentTvName.setText(entity.getBook_name());
        // A best price of "39.80" shows as "¥39.80元".
        goodsfragmentMoneyTv.setText("¥" + entity.getBest_price() + "元");
        // number later parses this stock text as a double to cap the quantity, so it has to stay
        // numeric there.
        goodsfragmentTiemTv.setText(entity.getStock());
        goodsfragmentNumberTv.setText(entity.getSales_volumn());

        goodsfragmentChapterTv.setText(entity.getBenefit());

        // A total of 12 shows as "网友评论(12)".
        goodsfragmentTvPlnum.setText("网友评论(" + entity.getComments_total() + ")");


    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        lazyLoad();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.goodsfragment_tv_jian:
                number("-");
                break;


            case R.id.goodsfragment_tv_jia:
                number("+");
                break;


        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_goods;
    }

    /**
     * "+" raises the count and any other string lowers it. A parse failure in either branch is
     * caught with the count unchanged, and the Tag "6" event is still posted with the current
     * text.
     */
    public void number(String string) {
        try {

            if ("+".equals(string)) {
                // The count is compared with the stock parsed as a double. Count 5 against stock "5"
                // (or a stock that fell below it) shows a toast and stays 5, while count 3 becomes 4.
                if (Integer.parseInt(goodsfragmentTvNum.getText().toString()) >= (Double.parseDouble(goodsfragmentTiemTv.getText().toString()))) {
                    AppToast.showToast("购买数量不能超过库存数");
                } else {
                    goodsfragmentTvNum.setText((Integer.parseInt(goodsfragmentTvNum.getText().toString()) + 1) + "");
                }


            } else {

                // At 1 the toast shows and the method returns before the event is posted, so no
                // Tag "6" goes out. A count of 3 becomes 2 and is posted.
                if (Integer.parseInt(goodsfragmentTvNum.getText().toString()) == 1) {
                    AppToast.showToast("数量最少为一");
                    return;
                }

                goodsfragmentTvNum.setText((Integer.parseInt(goodsfragmentTvNum.getText().toString()) - 1) + "");
            }
        } catch (Exception e) {
            e.getMessage();
        }

        if (eventBusValue == null) {
            eventBusValue = new EventBusValue();
        }
        // The quantity is sent as the text shown in the count view, not as a number.
        eventBusValue.Tag = "6";
        eventBusValue.number = goodsfragmentTvNum.getText().toString();


        EventBus.getDefault().post(eventBusValue);
    }


}
