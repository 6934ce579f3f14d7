/*
 * Lists favourited questions, parsing each item's itemcontent JSON with Gson to show its content.
 * A tap loads the shared TopicClient singleton with a URL, parameters, no submit URL and continue
 * mode, then opens TopicActivity. A long press opens a confirm dialog that posts to the favourites
 * endpoint and removes the row once the server answers. The item_id and obj fields are shared by
 * binding and the click handlers, so each holds whichever item was last bound or acted on.
 */
package com.valrelia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.entity.FavlistBean;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.topic.view.TopicActivity;
import com.valrelia.utlis.AppToast;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class TopicCollectAdapter extends BaseCommonAdapter<FavlistBean.DataBean.ListBean.ItemBean> {
    private Dialog dialog;
    /**
     * Overwritten by every tap and every delete confirmation; it holds the id most recently sent.
     */
    public String item_id;

    /**
     * Reassigned on every bind, so after a scroll it describes the last row bound, not necessarily
     * the row being tapped.
     */
    public FavlistBean.DataBean.ListBean.ItemBean.ItemContent obj;

    public TopicCollectAdapter(Context context, int layout, List<FavlistBean.DataBean.ListBean.ItemBean> datas) {
        super(context, layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final FavlistBean.DataBean.ListBean.ItemBean itemBean, final int position) {

        try {
            JSONObject jsonObject = new JSONObject(itemBean.getItemcontent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gson maps the itemcontent JSON onto ItemContent by field name; the parsed object
        // supplies the text shown in this row.
        obj = new Gson().fromJson(itemBean.getItemcontent(), FavlistBean.DataBean.ListBean.ItemBean.ItemContent.class);
        // Appending "" shows a null content as the text "null" rather than passing null to
        // setText.
        holder.setText(R.id.tv_type, obj.getContent() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_id = itemBean.getItem_id();
                // Every TopicClient setting is made before startActivity, so it is in place when
                // TopicActivity starts; because TopicClient is a singleton, these settings also
                // replace any an earlier screen left there.
                TopicClient.getInstance().getTopicManager().setContinue(true).setOldShowAnswer(false);
                Map<String, Object> map = new HashMap<>();
                map.put("token", App.getToken());
                map.put("item_id", item_id);
                TopicClient.getInstance().setUrl("https://api.edu-platform.example/api/Items/favoritesItemsInfo");
                TopicClient.getInstance().setSubmit_url(null);
                TopicClient.getInstance().setPam(map);
                TopicClient.getInstance().clear();
                mContext.startActivity(new Intent(mContext, TopicActivity.class));


            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(itemBean, position);
                // Returning true consumes the long press, so the click listener does not also fire
                // and open the question.
                return true;
            }
        });
    }

    /**
     * The dialog is built once and reused; each call rebinds its buttons to the long-pressed item
     * and its position.
     */
    public void showDialog(final FavlistBean.DataBean.ListBean.ItemBean itemBean, final int position) {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.SelectPhotoDialogTheme);
            dialog.setContentView(R.layout.chapter_dialog);

        }
        // Setting the content view again, even right after creation, replaces the views, so the
        // lookups below find fresh views and listeners from an earlier long press do not carry
        // over.
        dialog.setContentView(R.layout.chapter_dialog);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        tv_content.setText("确定删除?");
        tv_sure.setText("确定");
        tv_cancle.setText("取消");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_id = itemBean.getItem_id();
                // 使用被长按条目自身的内容，而不是最后绑定的条目
                FavlistBean.DataBean.ListBean.ItemBean.ItemContent content = new Gson().fromJson(itemBean.getItemcontent(), FavlistBean.DataBean.ListBean.ItemBean.ItemContent.class);
                if (content != null) {
                    obj = content;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("token", App.getToken());
                map.put("subjectId", obj.getSubject_id());
                map.put("itemId", item_id);
                map.put("pid", "0");
                map.put("type", obj.getType());
                HttpClient.getInstance().post(mContext, "https://api.edu-platform.example/api/Items/favorites", map, new BaseCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A response with no "data" key does nothing; a non-integer value
                            // makes getInt throw a JSONException, which is logged and leaves the
                            // row in place. Any integer value shows the toast, clears is_favorites
                            // and removes the row.
                            if (jsonObject.has("data")) {
                                int data = jsonObject.getInt("data");
                                if (data == 0) {
                                    AppToast.showToast("取消收藏成功！");
                                    itemBean.setIs_favorites("0");
                                    removeAt(position);
                                } else {
                                    AppToast.showToast("取消收藏成功！");
                                    itemBean.setIs_favorites("0");
                                    removeAt(position);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        AppToast.showToast(msg);

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                // Dismissed as soon as the request is sent, without waiting for the reply; the
                // outcome reaches the user as a toast.
                dialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //点击Dialog外部区域可关闭
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
