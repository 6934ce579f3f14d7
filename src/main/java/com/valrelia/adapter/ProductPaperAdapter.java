/*
 * Lists a product's papers with progress, time, score and error count, and routes taps to practice
 * or error review. add(...) sets is_buy and is_rz and appends items; these flags decide the free
 * or paid badge and what the start button does. Both buttons set up the TopicClient singleton with
 * ids, options and request parameters before starting the next activity. That activity therefore
 * gets its setup from TopicClient, not from the Intent.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.entity.PaperBean;
import com.valrelia.moudule.problem.PaperDetailActivity;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.topic.view.TopicActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.Dialog.AuthenticationDialog;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductPaperAdapter extends BaseCommonAdapter<PaperBean> {

    /**
     * These hold the views of the row bound most recently; each gets its click listener in the
     * same convert call that looks it up.
     */
    private TextView tv_error;
    private TextView tv_zt;
    /**
     * Whether the product is bought; it stays false until add(...) is called.
     */
    private boolean is_buy=false;
    /**
     * Verification state, compared with 1 and 0 by the start button; it defaults to 0.
     */
    private int is_rz;

    public ProductPaperAdapter(Context context, int layoutId, List<PaperBean> datas) {
        super(context, layoutId, datas);
    }

    public boolean is_buy() {
        return is_buy;
    }

    /**
     * Appends rather than replaces, so calling it once per page builds up the rows; a null list
     * only updates the flags before the full refresh.
     */
    public void add(List<PaperBean> list, boolean isbuy,int is_rz) {
        this.is_buy = isbuy;
        this.is_rz=is_rz;
        if (null != list) mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, final PaperBean paperBean, final int position) {
        holder.setText(R.id.tv_title, paperBean.getName());
        // Progress is shown as used over total; for example, 7 of 20 shows "7/20".
        holder.setText(R.id.tv_item_num, paperBean.getUse_item_num() + "/" + paperBean.getItem_num());
        holder.setText(R.id.tv_time, "用时：" + paperBean.getUse_time());
        holder.setText(R.id.tv_score, "得分：" + paperBean.getUserscore());
        holder.setText(R.id.tv_error_num, "错误：" + paperBean.getError_item_num());
        tv_error=(TextView) holder.itemView.findViewById(R.id.tv_error);
        tv_zt=(TextView) holder.itemView.findViewById(R.id.tv_zt);

     // A bought product hides the badge (INVISIBLE keeps its space). Otherwise, an is_try of "0"
     // shows a paid badge and any other value shows a free one.
     if (is_buy){
         holder.getView(R.id.tv_free).setVisibility(View.INVISIBLE);
     }else {
         holder.getView(R.id.tv_free).setVisibility(View.VISIBLE);
         if ("0".equals(paperBean.getIs_try())){
             holder.setText(R.id.tv_free, "收费");
             holder.setTextColorRes(R.id.tv_free, R.color.oragren);
             holder.setBackgroundRes(R.id.tv_free, R.drawable.xxgw101);
         }else {
             holder.setText(R.id.tv_free, "免费");
             holder.setTextColorRes(R.id.tv_free, R.color.tk_blue);
             holder.setBackgroundRes(R.id.tv_free, R.drawable.xxgw10);
         }
     }


        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getError_item_num must not be null here, because equals is called on it; a count
                // of "0" only shows a toast.
                if (paperBean.getError_item_num().equals("0")){
                    AppToast.showToast("暂无错题，快去答题吧！");
                }else {
                    // The record id and topic manager options are set first, and clear() runs
                    // after all settings just before the activity starts.
                    TopicClient.getInstance().setRecordId(paperBean.getRecordid());
                    //设置上一题功能、单选自动切换
                    TopicClient.getInstance().getTopicManager().setContinue(true)
                            .setManner(true)
                            .setOldShowAnswer(true);

                    // The request parameters carry the session token and the record id for
                    // fetching the wrong answers.
                    Map<String, Object> param = new HashMap<>();
                    param.put("token", App.getToken());
                    param.put("recordsId", paperBean.getRecordid());
                    TopicClient.getInstance().setUrl("https://api.learning.example/api/Paper/recentError");
                    TopicClient.getInstance().setSubmit_url("https://api.learning.example/api/Paper/saveErrRecords");
                    TopicClient.getInstance().setPam(param);
                    TopicClient.getInstance().clear();
                    mContext.startActivity(new Intent(mContext, TopicActivity.class));
                }
            }
        });

        tv_zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Order of checks: bought with is_rz 1 opens the paper; otherwise a trial paper
                // ("1") opens; otherwise bought with is_rz 0 shows the verification dialog;
                // otherwise a paid paper ("0") shows a buy toast. For example, bought with is_rz 2
                // and is_try "0" fails the first three checks and gets the toast. Other
                // combinations do nothing.
                if (is_buy&&is_rz==1){
                    // The paper id, record id and time limit go into TopicClient for the detail
                    // screen.
                    TopicClient.getInstance().setCnID(paperBean.getId());
                    TopicClient.getInstance().setRecordId(paperBean.getRecordid());
                    TopicClient.getInstance().setmTimer(paperBean.getTime());
                    mContext.startActivity(new Intent(mContext, PaperDetailActivity.class));
                }else{
                    if ("1".equals(paperBean.getIs_try())) {
                        TopicClient.getInstance().setCnID(paperBean.getId());
                        TopicClient.getInstance().setRecordId(paperBean.getRecordid());
                        TopicClient.getInstance().setmTimer(paperBean.getTime());
                        mContext.startActivity(new Intent(mContext, PaperDetailActivity.class));
                    }else{
                        if (is_buy&&is_rz==0){
                            new AuthenticationDialog(mContext).show();
                        }else {
                            if ("0".equals(paperBean.getIs_try())){
                                AppToast.showToast("请先购买题库！");
                            }
                        }
                    }

                }



            }
        });
    }


}
