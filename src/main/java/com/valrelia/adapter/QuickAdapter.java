/*
 * Shows books with name, purchase count, price and cover image. Tapping a row opens the book's
 * detail screen and passes the book id as the "bookid" extra.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.valrelia.entity.BookBean;
import com.valrelia.moudule.book.activity.BookDetailsActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class QuickAdapter extends BaseCommonAdapter<BookBean> {

    public QuickAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final BookBean bookBean, int position) {
        holder.setText(R.id.book_tv_name, bookBean.getBook_name());
        holder.setText(R.id.book_tv_num, bookBean.getSales_volumn() + "人已购买");
        // The price is inserted as returned between the currency sign and the unit; for example,
        // 39.9 becomes "¥39.9元".
        holder.setText(R.id.book_tv_money, "¥" + bookBean.getBest_price() + "元");
        // The cover is disk-cached and replaced by the error drawable if loading fails; unlike the
        // avatar adapters, it is not cropped.
        Glide.with(mContext)
                .load(bookBean.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.error)
                .into((ImageView) holder.getView(R.id.book_iv));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BookDetailsActivity.class);
                intent.putExtra("bookid", bookBean.getId());
                mContext.startActivity(intent);
            }
        });

    }
}
