/*
 * Shows library documents with name, download count, size and price, and opens a detail screen on
 * tap. An empty or "0" price shows as free in green. Any other price passes through
 * StringUtils.Split and gets a coin-unit suffix in red. The tapped LibraryBean goes into the
 * Intent under "LibraryData", which compiles only because it is Serializable or Parcelable.
 */
package com.valrelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valrelia.R;
import com.valrelia.entity.LibraryBean;
import com.valrelia.moudule.library.activity.LibraryDetailsActitivity;
import com.valrelia.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class QuestionBankAdapter extends BaseCommonAdapter<LibraryBean> {
    public QuestionBankAdapter(Context context, int layoutId, List<LibraryBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LibraryBean libraryBean, int position) {
        holder.setText(R.id.tv_title, libraryBean.getDoc_name());
        holder.setText(R.id.tv_download_count, "下载次数：" + libraryBean.getDownload());
        holder.setText(R.id.tv_download_size, "大小：" + libraryBean.getSize());
        // TextUtils.isEmpty covers both null and the empty string, so a missing price also counts
        // as free.
        if (TextUtils.isEmpty(libraryBean.getBest_price()) || "0".equals(libraryBean.getBest_price())) {
            holder.setText(R.id.tv_price, "免费");
            holder.setTextColorRes(R.id.tv_price, R.color.green_black);
        } else {
            holder.setText(R.id.tv_price, StringUtils.Split("" + libraryBean.getBest_price()) + "学习币");
            holder.setTextColorRes(R.id.tv_price, R.color.red1);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start call casts mContext to Activity, so this adapter needs an Activity
                // context.
                Intent intent = new Intent(mContext, LibraryDetailsActitivity.class);
                intent.putExtra("LibraryData", libraryBean);
                ((Activity) mContext).startActivity(intent);
            }
        });
    }
}
