/*
 * Binds lessons to rows showing the name, total length, watched time and a download icon chosen
 * from the local lesson record, and highlights the row whose position equals number. Tapping the
 * download area marks a lesson that is not yet downloaded and reports its position to the
 * listener. In select mode a checkbox replaces the icon and writes isCheck and isDownload on the
 * item. setNumber, showAll and selectAll each change adapter state and then rebind every row.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.valrelia.R;
import com.valrelia.dao.db.LessonRecord;
import com.valrelia.entity.LessonsBean;
import com.valrelia.event.CoursePlayEvent;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.TimeUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CourseTableAdapter extends BaseCommonAdapter<LessonsBean> {

    /**
     * Position of the highlighted row, taken from the constructor's type; -1 highlights no row.
     */
    private int number = -1;
    private String status = "";
    public ImageView ivDownload;
    private CheckBox cb_checkBox;

    public CourseTableAdapter(Context context, int layoutId, int type, List<LessonsBean> datas, CoursePlayEvent event) {
        super(context, layoutId, datas);
        this.number = type;
    }

    boolean showAll = false;
    boolean allSelected = true;

    @Override
    protected void convert(ViewHolder holder, final LessonsBean item, final int position) {

        cb_checkBox = holder.itemView.findViewById(R.id.cb_check);

        holder.setText(R.id.tv_title, item.getName());
        ivDownload = holder.itemView.findViewById(R.id.AuditionFragment_iten_iv);

        // An empty duration counts as 0; non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        holder.setText(R.id.tv_hour, "总时长" + TimeUtils.getLeftTime(TextUtils.isEmpty(item.getDuration()) ? 0 : Long.valueOf(item.getDuration())));
        long lastDuration = TextUtils.isEmpty(item.getLearned_duration()) ? 0 : Long.valueOf(item.getLearned_duration());
        // A watched time of 0 shows the not-studied label instead of a time.
        holder.setText(R.id.tv_learing_time, lastDuration == 0 ? "未学习" : "已观看:" + TimeUtils.getLeftTime(lastDuration));

        // The local record for the lesson's video takes priority over the item's own flag. If the
        // first record's is_chaosw is "2", the item is marked downloaded and shows yhc. If it is
        // "1", the row shows xzz. Otherwise the icon is xzz when isDownload is 1, and xz2 when it
        // is not.
        List<LessonsBean> list = LessonRecord.getInstance().selectByVideo(item.getVideo());
        if (list != null && list.size() > 0 && list.get(0).getIs_chaosw().equals("2")) {
            item.setIsDownload(1);
            ivDownload.setImageResource(R.mipmap.yhc);
        } else if (list != null && list.size() > 0 && list.get(0).getIs_chaosw().equals("1"))
            ivDownload.setImageResource(R.mipmap.xzz);
        else if (item.getIsDownload() == 1) {
            ivDownload.setImageResource(R.mipmap.xzz);
        } else {
            ivDownload.setImageResource(R.mipmap.xz2);
        }


        if (number == position) {
            holder.getView(R.id.tv_title).setSelected(true);
            holder.getView(R.id.tv_hour).setSelected(true);
            holder.getView(R.id.tv_learing_time).setSelected(true);
        } else {
            holder.getView(R.id.tv_title).setSelected(false);
            holder.getView(R.id.tv_hour).setSelected(false);
            holder.getView(R.id.tv_learing_time).setSelected(false);
        }
        holder.getView(R.id.ll_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a lesson with flag 0 is marked. The rebind then shows xzz from the new
                // flag, and the listener gets the position; any other flag only shows a toast.
                if (item.getIsDownload() == 0) {
                    item.setIsDownload(1);
                    ivDownload.setImageResource(R.mipmap.xzz);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.selectPosition(position);
                    }
                } else {
                    AppToast.showToast("已下载...");
                }

            }
        });
        // Attached before setChecked below, so restoring a recycled box also writes isCheck and
        // isDownload on the bound item. Unchecking resets isDownload to 0.
        cb_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    item.setIsCheck(1);
                    item.setIsDownload(1);
                } else {
                    item.setIsCheck(0);
                    item.setIsDownload(0);
                }
            }
        });
        // In select mode the download icon is hidden and each checkbox shows its item's isCheck,
        // which the caller sets for every item when it checks or clears them all.
        if (showAll) {
            ivDownload.setVisibility(View.GONE);
            cb_checkBox.setVisibility(View.VISIBLE);
            if (item.getIsCheck() == 1) {
                cb_checkBox.setChecked(true);
            } else {
                cb_checkBox.setChecked(false);
            }
        } else {
            ivDownload.setVisibility(View.VISIBLE);
            cb_checkBox.setVisibility(View.GONE);
        }

    }

    public void setNumber(int number) {
        // Out-of-range positions are ignored: with 10 lessons, both 10 and -1 leave the highlight
        // unchanged.
        if (number < 0 || number >= mDatas.size()) {
            return;
        }
        this.number = number;
        notifyDataSetChanged();
    }

    public void showAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows; in select mode each checkbox follows its item's isCheck flag.
     */
    public void selectAll(boolean allSelected) {
        this.allSelected = allSelected;
        notifyDataSetChanged();
    }

    /**
     * May be null; the click handler checks for null before calling it.
     */
    DownloadClickListener listener;

    public interface DownloadClickListener {
        void selectPosition(int position);
    }

    public void setDownloadClickListener(DownloadClickListener listener) {
        this.listener = listener;
    }
}
