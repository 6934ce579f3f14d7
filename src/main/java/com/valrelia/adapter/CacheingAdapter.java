/*
 * Binds downloaded media entries to list rows, showing each entry's title, a completion label and
 * an optional selection checkbox, and opens the fullscreen player when a completed entry's play
 * area is tapped. Selection lives in cbList as one 0/1 flag per row: showAll builds it, convert
 * reads and writes it, and the listener receives the whole list on each checkbox change. nextPlay
 * is static and works on the static datas list and mContext, which the latest constructor call
 * sets. This lets the player screen ask for the next entry without holding an adapter instance.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.moudule.problem.FullscreenActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.donwload.DownloadDataProvider;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CacheingAdapter extends CommonAdapter<AliyunDownloadMediaInfo> {

    /**
     * These public view fields hold only the views of the row bound last, since convert reassigns
     * them on every call.
     */
    public TextView tvVideoName;
    public TextView tvState;
    public ImageView ivState;
    private LinearLayout playArea;
    public TextView off_onle_tv;
    /**
     * Static so that nextPlay can start activities; each constructor call overwrites it.
     */
    private static Context mContext;
    public TextView tv_parent;
    private AliyunDownloadMediaInfo.Status mState = AliyunDownloadMediaInfo.Status.Idle;
    private static String off_onle;

    private static DownloadDataProvider downloadDataProvider = DownloadDataProvider.getSingleton(App.getAppContext());
    /**
     * Starts as the provider's completed downloads; the constructor then replaces it with the list
     * it is given, and nextPlay indexes into whichever list is current.
     */
    public static ArrayList<AliyunDownloadMediaInfo> datas = downloadDataProvider.getComplete();
    private static int pos;

    public CacheingAdapter(Context context, int layoutId, ArrayList<AliyunDownloadMediaInfo> datas) {
        super(context, layoutId, datas);
        mContext = context;
        this.datas = datas;
    }

    private List<String> classTitle = new ArrayList<>();
    private CheckBox cb_check;
    /**
     * One flag per row, 1 for checked and 0 for unchecked. showAll rebuilds it to datas.size()
     * zeros, and convert only restores checkboxes when the sizes match.
     */
    public List<Integer> cbList = new ArrayList<>();
    private boolean showAll = false;
    private boolean allSelected = false;

    /**
     * Every existing flag becomes 1, and the argument is only stored in allSelected; if showAll
     * has not built cbList yet, nothing is set.
     */
    public void selectAll(boolean allSelected) {
        this.allSelected = allSelected;
        for (int i = 0; i < cbList.size(); i++) {
            cbList.set(i, 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Resets the selection to all zeros sized to the data, for example [0, 0, 0] for three
     * entries, then rebinds every row.
     */
    public void showAll(boolean showAll) {
        this.showAll = showAll;
        cbList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            cbList.add(0);
        }
        notifyDataSetChanged();

    }

    @Override
    protected void convert(ViewHolder holder, AliyunDownloadMediaInfo data, int position) {

        mState = data.getStatus();
        pos = position;
        ivState = holder.itemView.findViewById(R.id.iv_state);
        tv_parent = holder.itemView.findViewById(R.id.tv_parent);
        tvVideoName = holder.itemView.findViewById(R.id.tv_video_name);
        tvState = holder.itemView.findViewById(R.id.tv_state);
        tvVideoName.setText(data.getTitle());
        playArea = holder.itemView.findViewById(R.id.down_play);
        cb_check = holder.itemView.findViewById(R.id.cb_check);

        // The listener is attached before setChecked below, so restoring a recycled checkbox also
        // writes its state into cbList at this position and notifies the listener.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbList.set(position, 1);
                } else {
                    cbList.set(position, 0);
                }
                if (listener != null) {
                    listener.onSelectionChanged(cbList);
                }
            }
        });
        if (showAll) {
            // If cbList was built for a different number of entries, the checkbox is neither shown
            // nor restored, which keeps get(pos) within range.
            if (cbList != null && cbList.size() == datas.size()) {
                cb_check.setVisibility(View.VISIBLE);
                if (cbList.get(pos) == 1) {
                    cb_check.setChecked(true);
                } else {
                    cb_check.setChecked(false);
                }
            }
        } else {
            cb_check.setVisibility(View.GONE);
        }

        // Only the Complete state writes this label.
        if (mState == AliyunDownloadMediaInfo.Status.Complete) {
            tvState.setText("下载完成");
        }

        playArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again at click time, so a download that finished after the
                // row was bound can still be played.
                mState = data.getStatus();
                if (mState == AliyunDownloadMediaInfo.Status.Complete) {
                    if (datas.size() > 0 && datas != null) {
                        pos = position;
                        nextPlay(false, pos);
                    } else {
                        AppToast.showToast("播放视频列表为空！");
                    }
                } else {
                    AppToast.showToast("下载未完成！");
                }
            }
        });
    }


    /**
     * When isNext is false, this opens the item at pos. When it is true, it opens pos + 1 if that
     * index exists. For example, with 5 items and pos 3, index 4 opens and "pos" is sent as 4.
     */
    public static void nextPlay(boolean isNext, int pos) {

        AliyunDownloadMediaInfo item = new AliyunDownloadMediaInfo();
        if (!isNext) {
            item = datas.get(pos);
            Intent intent = new Intent(mContext, FullscreenActivity.class);
            intent.putExtra("vid", item.getVid());
            intent.putExtra("path", item.getSavePath());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("pos", pos);
            mContext.startActivity(intent);
        } else {
            int nextPos = pos + 1;
            if (isNext && nextPos < datas.size()) {
                item = datas.get(nextPos);
                Intent intent = new Intent(mContext, FullscreenActivity.class);
                intent.putExtra("vid", item.getVid());
                intent.putExtra("path", item.getSavePath());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("pos", nextPos);
                mContext.startActivity(intent);
            } else {
                if (nextPos >= datas.size()) {
                    AppToast.showToast("播放到底了");
                }
            }
        }
        if (pos + 1 > datas.size()) {
            AppToast.showToast("播放到底了");
        }
    }

    /**
     * May be null. onSelectionChanged receives the whole cbList, not just the item that changed.
     */
    SelcetListener listener;

    public interface SelcetListener {
        void onSelectionChanged(List<Integer> cbList);

    }

    public void setSelectListener(SelcetListener listener) {
        this.listener = listener;
    }
}
