/*
 * Lists lessons with their name, duration and a download control, and passes download requests to
 * a DownloadClickListener by position. Each bind picks the download icon from the local
 * LessonRecord lookup and the bean's isDownload flag; tapping a row whose flag is 0 sets it and
 * reports the position. In the checkbox mode switched on by showAll the icon is hidden and each
 * checkbox reads and writes the bean's isCheck and isDownload together, which selectAll also sets
 * on every row.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.dao.db.LessonRecord;
import com.valrelia.entity.LessonsBean;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.TimeUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SelectVideoAdapter extends BaseCommonAdapter<LessonsBean> {

    public static AliyunDownloadManager downloadManager = AliyunDownloadManager
            .getInstance(App.getAppContext());
    private ImageView iv_download;
    private int number = -1;
    private boolean isBuy = false;

    public SelectVideoAdapter(Context context, int layoutId, List<LessonsBean> datas) {
        super(context, layoutId, datas);
    }


    /**
     * showAll swaps icons for checkboxes, each showing its bean's isCheck. selectAll(true) checks
     * every row and selectAll(false) clears every row.
     */
    boolean showAll = false;
    boolean allSelected = true;

    @Override
    protected void convert(ViewHolder holder, final LessonsBean bean, final int position) {
        holder.setText(R.id.tv_title, bean.getName());
        // An empty duration shows as 0; otherwise the string is parsed as a long, so non-numeric
        // text throws NumberFormatException.
        holder.setText(R.id.tv_hour, TimeUtils.getLeftTime(TextUtils.isEmpty(bean.getDuration())
                ? 0 : Long.valueOf(bean.getDuration())));

        iv_download = (ImageView) holder.itemView.findViewById(R.id.iv_download);
        RelativeLayout rv_download = (RelativeLayout) holder.itemView.findViewById(R.id.rv_download);

        // Any local record for the same video shows the downloaded icon and takes precedence over
        // the bean's isDownload flag.
        List<LessonsBean> downLoads = LessonRecord.getInstance()
                .selectByVideo(bean.getVideo());

        if (downLoads != null && downLoads.size() > 0) {
            iv_download.setImageResource(R.mipmap.yxiazai);
        } else if (bean.getIsDownload() == 0) { //没有下载图片
            iv_download.setImageResource(R.drawable.download_normal);
        } else {
            iv_download.setImageResource(R.drawable.download_press);
        }
        rv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A download is requested only while the flag is 0. The flag is set before
                // notifying, so the row redraws with the pressed icon, and a second tap shows a
                // toast instead of reporting the row again.
                if (bean.getIsDownload() == 0) { //没有下载图片
                    bean.setIsDownload(1);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.selectPosition(position);
                    }
                } else {
                    AppToast.showToast("正在下载...");
                }
            }
        });

        CheckBox cb_check = (CheckBox) holder.itemView.findViewById(R.id.cb_check);

        // Attached before setChecked below, so the checked state restored in select-all mode is
        // also written into this row's bean. It also replaces the listener of a recycled checkbox
        // first, so the row's previous bean is not touched.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bean.setIsCheck(1);
                    // Checking a box also marks the lesson for download, and unchecking clears
                    // both flags, so the two stay equal for rows changed here.
                    bean.setIsDownload(1);
                } else {
                    bean.setIsCheck(0);
                    bean.setIsDownload(0);
                }

            }
        });

        if (showAll) { //全选时去掉下载图片显示
            cb_check.setVisibility(View.VISIBLE);
            iv_download.setVisibility(View.GONE);
            // The box is restored from the bean on every bind because a recycled checkbox keeps
            // the state of the row it last showed.
            if (bean.getIsCheck() == 1) {
                cb_check.setChecked(true);
            } else {
                cb_check.setChecked(false);
            }
        } else { //未全选状态时显示下载图片
            cb_check.setVisibility(View.GONE);
            iv_download.setVisibility(View.VISIBLE);
        }

    }

    //选择下载的接口回调
    public interface DownloadClickListener {
        public void selectPosition(int position);
    }

    DownloadClickListener listener;

    public void setDownloadClickListener(DownloadClickListener listener) {
        this.listener = listener;
    }

    /**
     * Leaving checkbox mode keeps each bean's isCheck and isDownload as they were last set.
     */
    public void showAll(boolean showAll) { //显示勾选框
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    /**
     * Sets every bean's isCheck and isDownload; the boxes show it while showAll is on.
     */
    public void selectAll(boolean allSelected) { //设置是否全部勾选
        this.allSelected = allSelected;
        for (LessonsBean bean : mDatas) {
            bean.setIsCheck(allSelected ? 1 : 0);
            bean.setIsDownload(allSelected ? 1 : 0);
        }
        notifyDataSetChanged();
    }
}
