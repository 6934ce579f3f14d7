/*
 * Shows search results as one of two row kinds, chosen once by the type string given to the
 * constructor: "1" binds course entries and "2" binds question-bank entries. onCreateViewHolder
 * picks the layout and holder class from type, and onBindViewHolder checks the holder class to
 * decide how to cast the object at each position, so the list must hold only the bean type that
 * matches type. Taps open a course page, or, for question banks, store the chosen product in the
 * shared TopicClient before opening its detail page or a subject picker, and go to login when no
 * token is held.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.entity.SearchEntity;
import com.valrelia.entity.TopicQuestionBean;
import com.valrelia.moudule.mian.activity.LoginActivity;
import com.valrelia.moudule.problem.NewProductDetailActivity;
import com.valrelia.moudule.store.activity.AuditionActivity;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.view.Dialog.TKSelectSubjectDialog;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, so changes the caller makes to this list show only after the adapter is
     * notified.
     */
    private List<Object> mDatas;
    private Context mContext;
    private String type;

    public SearchAdapter(List<Object> datas, Context mContext, String type) {
        this.mDatas = datas;
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every row gets this same layout; a type other than
        // "1" or "2" gets a null holder.
        if ("1".equals(type)) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.storecourse_iten, parent, false);
            return new MyViewHolder1(view);
        } else if ("2".equals(type)) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.topic_bank_item, parent, false);
            return new MyViewHolder2(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder1) {
            final SearchEntity.DataBeanX.CourseBean classEntity = (SearchEntity.DataBeanX.CourseBean) mDatas.get(position);
            MyViewHolder1 holder1 = (MyViewHolder1) (holder);
            // Entries whose target type is "class" keep the package block hidden, and its image,
            // title, lesson count and price are not filled in; any other target type shows and
            // fills it.
            if (classEntity.getTarget_type().equals("class")) {
                holder1.ll_package.setVisibility(View.GONE);
            } else {
                holder1.ll_package.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(classEntity.getImg())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.error)
                        .into(holder1.ivIcon);
                holder1.tvTitle.setText(classEntity.getName());
                // The lesson count follows a fixed label, so 12 lessons show as "课时:12".
                holder1.tvClassHour.setText("课时:" + classEntity.getLessonNum());
                holder1.tvValidity.setText(classEntity.getPrice() + "");
            }

            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AuditionActivity.class);
                    // The course id and its target type are passed as extras under the keys
                    // "packagecalssid" and "target_type".
                    intent.putExtra("packagecalssid", classEntity.getTarget_id());
                    intent.putExtra("target_type", classEntity.getTarget_type());
                    mContext.startActivity(intent);
                }
            });
        }

        if (holder instanceof MyViewHolder2) {
            final TopicQuestionBean topicQuestionBean = (TopicQuestionBean) mDatas.get(position);
            final MyViewHolder2 holder1 = (MyViewHolder2) (holder);
            holder1.tvTitle.setText(topicQuestionBean.getName());
            holder1.tvItemNum.setText("数量:" + topicQuestionBean.getItemtotal());
            // With no sale count in the bean, the row shows a fixed figure instead.
            if (topicQuestionBean.getFake_sale_num() == null) {
                holder1.tvSales.setText("销量：" + "2386");
            } else {
                holder1.tvSales.setText("销量:" + topicQuestionBean.getFake_sale_num());
            }

            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any non-empty token counts as logged in; a null or empty token sends the
                    // user to LoginActivity instead.
                    if (!TextUtils.isEmpty(App.getToken())) {

                        // Product id and price are stored in the TopicClient singleton before
                        // either branch runs, so they are set whether the detail page opens
                        // directly or through the subject dialog.
                        TopicClient.getInstance().setmProductId(topicQuestionBean.getId());
                        TopicClient.getInstance().setmProductPrice(topicQuestionBean.getGood_price());

                        // With exactly one subject, that subject's id and name are stored and the
                        // detail page opens; with zero or several, the dialog gets the whole list
                        // to choose from.
                        if (topicQuestionBean.getSubjects().size() == 1) {
                            TopicClient.getInstance().setmSubjectId(topicQuestionBean.getSubjects().get(0).getId());
                            TopicClient.getInstance().setmSubjectName(topicQuestionBean.getSubjects().get(0).getName());
                            NewProductDetailActivity.startAction(mContext);
                        } else {
                            TKSelectSubjectDialog dialog = new TKSelectSubjectDialog(mContext, topicQuestionBean.getSubjects());
                            dialog.show();
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Holds the views of a course row, looked up once when the holder is created.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        private ImageView ivIcon;

        private TextView tvClassHour;

        private TextView tvValidity;

        private LinearLayout ll_package;


        public MyViewHolder1(View itemView) {
            super(itemView);
            ll_package = (LinearLayout) itemView.findViewById(R.id.ll_package);
            ivIcon = (ImageView) itemView.findViewById(R.id.storehotcourser_iten_iv);
            tvTitle = (TextView) itemView.findViewById(R.id.storehotcourser_iten_tvbt);
            tvClassHour = (TextView) itemView.findViewById(R.id.tv_xl);
            tvValidity = (TextView) itemView.findViewById(R.id.storehotcourser_iten_tvq);

        }
    }

    /**
     * Holds the title, item count and sales views of a question-bank row.
     */
    public static class MyViewHolder2 extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvItemNum;
        private TextView tvSales;

        public MyViewHolder2(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvItemNum = (TextView) itemView.findViewById(R.id.tv_item_num);
            tvSales = (TextView) itemView.findViewById(R.id.tv_XL);

        }
    }


}
