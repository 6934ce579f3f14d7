/*
 * Shows the user's orders in a RecyclerView in one of two modes, fixed when the adapter is built:
 * "1" for paid orders, holding PayOrderEntity.DataBeanX.DataBean rows, and "0" for unpaid orders,
 * holding NoPayOrderEntity.DataBeanX.DataBean rows. Every element of the list must be of the class
 * that matches the mode, because getItemViewType and onBindViewHolder cast it without checking.
 * Each row's own type string becomes a view-type code through getType. onCreateViewHolder pairs
 * that code with the mode to pick one of six layouts and holder classes, and onBindViewHolder
 * checks the holder class to fill the row and set its click targets. Unpaid rows can be deleted
 * through deleteOrder, which removes the row from the shared list only after the server reports
 * success.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.entity.NoPayOrderEntity;
import com.valrelia.entity.PayOrderEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mine.activity.OrderDetailActivity;
import com.valrelia.moudule.problem.MyCourseActivity;
import com.valrelia.moudule.problem.QuestionMenuActivity;
import com.valrelia.moudule.store.activity.NetworkConfirmOrderActivity;
import com.valrelia.utlis.AppToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 我的
 */
public class MyOrderAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes that getType produces from a row's type string: "course" gives 1, "question"
     * gives 2 and "book" gives 3.
     */
    public int ITEM1 = 1;//课程
    public int ITEM2 = 2;//习题
    public int ITEM3 = 3;//教材
    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so deleteOrder's removals also shrink
     * the list the caller holds.
     */
    private List<Object> datas;
    /**
     * Mode flag. "1" means paid rows and "0" means unpaid rows; any other value makes
     * getItemViewType return ITEM1 and makes both the create and bind methods skip their branches.
     */
    private String type;

    public MyOrderAdapter(String type, Context mContext, List<Object> datas) {
        this.type = type;
        this.mContext = mContext;
        this.datas = datas;
    }


    /**
     * The comparisons are written as constant.equals(type) so a null type does not throw. Any
     * unmatched value, such as null or "video", falls through to ITEM1 and is drawn with the
     * course layout.
     */
    public int getType(String type) {
        if ("course".equals(type)) {
            return ITEM1;
        }

        if ("question".equals(type)) {
            return ITEM2;
        }

        if ("book".equals(type)) {
            return ITEM3;
        }

        return ITEM1;

    }

    @Override
    public int getItemViewType(int position) {
        // The mode decides which entity class to cast to; both classes expose getType, so the
        // mapping is the same for paid and unpaid rows.
        if ("1".equals(type)) {
            PayOrderEntity.DataBeanX.DataBean item = (PayOrderEntity.DataBeanX.DataBean) datas.get(position);
            return getType(item.getType());

        }

        if ("0".equals(type)) {
            NoPayOrderEntity.DataBeanX.DataBean item = (NoPayOrderEntity.DataBeanX.DataBean) datas.get(position);
            return getType(item.getType());

        }
        // Reached only for a mode other than "1" or "0".
        return ITEM1;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Layout and holder depend on both the mode and the view type. For example, mode "0" with
        // view type 2 inflates nopay_question_iten and wraps it in MyViewHolder5.
        if ("1".equals(type)) {
            if (viewType == ITEM1) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.pay_course_iten, parent, false);

                return new MyOrderAdapter.MyViewHolder1(view);

            }
            if (viewType == ITEM2) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.pay_question_iten, parent, false);
                return new MyOrderAdapter.MyViewHolder2(view);

            }

            if (viewType == ITEM3) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.pay_book_iten, parent, false);
                return new MyOrderAdapter.MyViewHolder3(view);
            }
        }


        if ("0".equals(type)) {
            if (viewType == ITEM1) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.nopay_course_iten, parent, false);
                return new MyOrderAdapter.MyViewHolder4(view);

            }
            if (viewType == ITEM2) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.nopay_question_iten, parent, false);
                return new MyOrderAdapter.MyViewHolder5(view);

            }

            if (viewType == ITEM3) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.nopay_book_iten, parent, false);
                return new MyOrderAdapter.MyViewHolder6(view);
            }
        }

        // Reached only for a mode other than "1" or "0", since getItemViewType yields only codes 1
        // to 3.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        // The holder's class always matches the row because both come from getItemViewType at the
        // same position, so exactly one of the instanceof blocks below runs.
        if ("1".equals(type)) {
            final PayOrderEntity.DataBeanX.DataBean mEntity = (PayOrderEntity.DataBeanX.DataBean) datas.get(i);
            if (holder instanceof MyOrderAdapter.MyViewHolder1) {
                MyOrderAdapter.MyViewHolder1 itemHolder = (MyOrderAdapter.MyViewHolder1) holder;
                itemHolder.tvType.setText(mEntity.getType_name());


                // Prefixing "" turns the image value into a string, so a null becomes the text
                // "null" instead of a null argument. DiskCacheStrategy.ALL caches both the source
                // and the resized image, and the error drawable is shown when loading fails.
                Glide.with(mContext).load("" + mEntity.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error).into(itemHolder.ivIcon);
                itemHolder.tvTitle.setText(mEntity.getName());
                // Paid course and question rows show the validity date; book rows use this same
                // slot for the author.
                itemHolder.tvTime.setText("有效期至：" + mEntity.getValidity());
                itemHolder.tvPrice.setText("￥" + mEntity.getPrice());
                itemHolder.bt.setText("去学习");
                // The study button opens the course list without any extras, so it does not depend
                // on which order was tapped.
                itemHolder.bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MyCourseActivity.class);
                        mContext.startActivity(intent);
                    }
                });


                // mEntity is final and captured per bind, so each listener keeps the serial number
                // of the row it was bound to, even after the holder is recycled and rebound.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("type", "course");
                        intent.putExtra("sn", mEntity.getSn());
                        mContext.startActivity(intent);

                    }
                });

            }

            // The question layout has no image view, so no image is loaded for these rows.
            if (holder instanceof MyOrderAdapter.MyViewHolder2) {
                MyOrderAdapter.MyViewHolder2 itemHolder = (MyOrderAdapter.MyViewHolder2) holder;
                itemHolder.tvType.setText(mEntity.getType_name());
                itemHolder.tvTitle.setText(mEntity.getName());
                itemHolder.tvTime.setText("有效期至：" + mEntity.getValidity());
                itemHolder.bt.setText("去学习");
                itemHolder.tvPrice.setText("￥" + mEntity.getPrice());
                itemHolder.bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Like the course button, this opens the question menu with no extras.
                        Intent intent = new Intent(mContext, QuestionMenuActivity.class);
                        mContext.startActivity(intent);

                    }
                });


                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("type", "question");
                        intent.putExtra("sn", mEntity.getSn());
                        mContext.startActivity(intent);
                    }
                });


            }

            // Book rows put the author into tvTime, which the other paid layouts use for validity.
            if (holder instanceof MyOrderAdapter.MyViewHolder3) {
                MyOrderAdapter.MyViewHolder3 itemHolder = (MyOrderAdapter.MyViewHolder3) holder;
                itemHolder.tvType.setText(mEntity.getType_name());
                itemHolder.tvTime.setText("作者：" + mEntity.getBook_author());
                itemHolder.tvTitle.setText(mEntity.getName());
                itemHolder.tvPrice.setText("￥" + mEntity.getPrice());
                itemHolder.bt.setText("查看物流");

                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each detail intent sends a fixed type string that matches the row's
                        // kind, together with the order serial number.
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("type", "book");
                        intent.putExtra("sn", mEntity.getSn());
                        mContext.startActivity(intent);
                    }
                });
            }
        }


        if ("0".equals(type)) {

            // Unpaid mode binds three holder kinds whose fields are identical, so the three blocks
            // below differ only in the holder class they cast to.
            final NoPayOrderEntity.DataBeanX.DataBean mEntity = (NoPayOrderEntity.DataBeanX.DataBean) datas.get(i);

            if (holder instanceof MyOrderAdapter.MyViewHolder4) {
                MyOrderAdapter.MyViewHolder4 itemHolder = (MyOrderAdapter.MyViewHolder4) holder;
                itemHolder.tvType.setText(mEntity.getType_name());
                Glide.with(mContext).load("" + mEntity.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error).into(itemHolder.ivIcon);
                itemHolder.tvTitle.setText(mEntity.getName());
                // Unlike paid rows, the price is shown as returned, without a currency prefix.
                itemHolder.tvMoney.setText(mEntity.getPrice());
                itemHolder.bt.setText("付款");

                // Tapping the row opens the order confirmation screen with orderTpye "1" and the
                // serial number, so payment can continue for that order.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NetworkConfirmOrderActivity.class);
                        intent.putExtra("orderTpye", "1");
                        intent.putExtra("sn", mEntity.getSn());
                        mContext.startActivity(intent);
                    }
                });


                // The delete button passes the row's position at tap time, which follows earlier
                // removals. deleteOrder removes that index from datas once the server succeeds.
                itemHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(mEntity.getSn(), holder.getAdapterPosition());
                    }
                });


            }
            // Unpaid question rows bind exactly like unpaid course rows, including the image.
            if (holder instanceof MyOrderAdapter.MyViewHolder5) {
                MyOrderAdapter.MyViewHolder5 itemHolder = (MyOrderAdapter.MyViewHolder5) holder;
                itemHolder.tvType.setText(mEntity.getType_name());
                Glide.with(mContext).load("" + mEntity.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error).into(itemHolder.ivIcon);
                itemHolder.tvTitle.setText(mEntity.getName());
                itemHolder.tvMoney.setText(mEntity.getPrice());
                itemHolder.bt.setText("付款");

                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NetworkConfirmOrderActivity.class);
                        intent.putExtra("orderTpye", "1");
                        intent.putExtra("sn", mEntity.getSn());
                        mContext.startActivity(intent);
                    }
                });


                itemHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same delete path as the course rows: the position is read at tap time
                        // and the row is removed only after the server succeeds.
                        deleteOrder(mEntity.getSn(), holder.getAdapterPosition());
                    }
                });

            }
            // Unpaid book rows also load an image, unlike paid book rows.
            if (holder instanceof MyOrderAdapter.MyViewHolder6) {
                MyOrderAdapter.MyViewHolder6 itemHolder = (MyOrderAdapter.MyViewHolder6) holder;
                itemHolder.tvType.setText(mEntity.getType_name());
                Glide.with(mContext).load("" + mEntity.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error).into(itemHolder.ivIcon);
                itemHolder.tvTitle.setText(mEntity.getName());
                itemHolder.tvMoney.setText(mEntity.getPrice());
                itemHolder.bt.setText("付款");

                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NetworkConfirmOrderActivity.class);
                        intent.putExtra("orderTpye", "1");
                        intent.putExtra("sn", mEntity.getSn());
                        mContext.startActivity(intent);
                    }
                });


                itemHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(mEntity.getSn(), holder.getAdapterPosition());
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return datas == null ? 0 : datas.size();
    }

    /**
     * 课程
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvType;
        private TextView tvTitle;
        private TextView bt;
        private TextView tvPrice;
        private TextView tvTime;

        /**
         * Views are looked up once per holder so binding does not repeat findViewById. The course
         * and question layouts use id tv_titl for the title, while the book and unpaid layouts use
         * tv_title.
         */
        public MyViewHolder1(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvTitle = (TextView) view.findViewById(R.id.tv_titl);
            bt = (TextView) view.findViewById(R.id.bt);
            tvPrice = (TextView) view.findViewById(R.id.tv_privace);
            tvTime = (TextView) view.findViewById(R.id.tv_time);

        }

    }

    /**
     * 习题
     */
    public static class MyViewHolder2 extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvTitle;
        private TextView bt;
        private TextView tvPrice;
        private TextView tvTime;

        /**
         * Same as MyViewHolder1 minus the image view, since the question layout has none.
         */
        public MyViewHolder2(View view) {
            super(view);
            tvPrice = (TextView) view.findViewById(R.id.tv_privace);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            bt = (TextView) view.findViewById(R.id.bt);
            tvTitle = (TextView) view.findViewById(R.id.tv_titl);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }

    }

    /**
     * 教材
     */
    public static class MyViewHolder3 extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView bt;
        private TextView tvTime;

        /**
         * The book layout's title id is tv_title, unlike the course and question layouts.
         */
        public MyViewHolder3(View view) {
            super(view);
            tvPrice = (TextView) view.findViewById(R.id.tv_privace);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            bt = (TextView) view.findViewById(R.id.bt);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }

    }

    /*------------------------------未付款---------------------------*/
    public static class MyViewHolder4 extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvType;
        private TextView tvTitle;
        private TextView bt;
        private TextView tvMoney;
        private TextView tvDelete;

        /**
         * tvDelete comes from id sc and is the view whose click triggers deleteOrder.
         */
        public MyViewHolder4(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvMoney = (TextView) view.findViewById(R.id.tv_privace);
            bt = (TextView) view.findViewById(R.id.bt);
            tvDelete = (TextView) view.findViewById(R.id.sc);


        }

    }

    /**
     * 习题
     */
    public static class MyViewHolder5 extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvType;
        private TextView tvTitle;
        private TextView bt;
        private TextView tvMoney;
        private TextView tvDelete;

        /**
         * Same ids and fields as MyViewHolder4, applied to the unpaid question layout.
         */
        public MyViewHolder5(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvMoney = (TextView) view.findViewById(R.id.tv_privace);
            bt = (TextView) view.findViewById(R.id.bt);
            tvDelete = (TextView) view.findViewById(R.id.sc);

        }

    }

    /**
     * Holder for unpaid book rows, with the same fields as the other two unpaid holders.
     */
    public static class MyViewHolder6 extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvType;
        private TextView tvTitle;
        private TextView tvMoney;
        private TextView bt;
        private TextView tvDelete;

        public MyViewHolder6(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvMoney = (TextView) view.findViewById(R.id.tv_privace);
            bt = (TextView) view.findViewById(R.id.bt);
            tvDelete = (TextView) view.findViewById(R.id.sc);

        }

    }


    /**
     * Posts the serial number and the session token to the delete endpoint. On success, the row at
     * position is removed and notifyItemRemoved lets RecyclerView animate the change and shift
     * later rows; for example, deleting position 2 of 5 leaves 4 rows, and the old row 3 becomes
     * row 2. On error, the server message is shown as a toast and the list is left unchanged.
     */
    private void deleteOrder(String sn, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("token", App.getToken());
        HttpClient.getInstance().post(mContext, "https://api.example/api/order/deleteOrder", map, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                // The list is changed only inside the success callback, so a failed request leaves
                // the list and the visible rows in step.
                datas.remove(position);
                notifyItemRemoved(position);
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


}
