/*
 * Lists video downloads in a ListView, one row for each AliyunDownloadMediaInfo in datas, showing
 * the title, a progress bar, downloaded and total size, and a status label. Tapping a row's play
 * area pauses, resumes or starts that download through the static download manager on
 * SelectVideoAdapter. A select mode switched by showAll shows check boxes and resets cbList, the
 * per-row checked flags. selectAll and the boxes write to cbList, and each box change passes the
 * whole list to the SelcetListener.
 */
package com.valrelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.utlis.donwload.DownloadDataProvider;

import java.util.ArrayList;
import java.util.List;

public class CacheAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * One field shared by all rows; each bind overwrites it with the status of the row being
     * bound, and it only picks the label in loadData.
     */
    private AliyunDownloadMediaInfo.Status mState = AliyunDownloadMediaInfo.Status.Idle;
    private static DownloadDataProvider downloadDataProvider = DownloadDataProvider.getSingleton(App.getAppContext());
    private List<String> classTitle = new ArrayList<>();
    /**
     * Holds one flag per row of datas, 1 for checked and 0 for unchecked. showAll replaces it, and
     * the holders read it through the adapter field, so they always see the current list.
     */
    public List<Integer> cbList = new ArrayList<>();
    /**
     * When this is true, a row makes its check box visible only if cbList has exactly one entry
     * per row.
     */
    private boolean showAll = false;
    private boolean allSelected = false;
    SelcetListener listener;

    /**
     * Rows are bound straight from this list, and addAll refills it in place, so the list given to
     * the constructor is the one that changes.
     */
    public List<AliyunDownloadMediaInfo> datas;


    public CacheAdapter(Context context, List<AliyunDownloadMediaInfo> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CacheingViewHolder holder = null;
        // A newly inflated row stores its holder in the view tag, so a recycled convertView reuses
        // the child views already looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.the_cacheing_item, parent, false);
            holder = new CacheingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CacheingViewHolder) convertView.getTag();
        }
        Object item = getItem(position);
        if (item != null) {
            holder.loadData(datas.get(position), position);
        }
        return convertView;
    }

    /**
     * Holds the child views of one row and handles taps on its play area. pos records the row it
     * bound last, because the ListView reuses the holder for different positions.
     */
    public class CacheingViewHolder implements View.OnClickListener{
        public View view;

        public TextView tv_size;

        public TextView tv_spend;

        public TextView tvVideoName;

        public ProgressBar progressbarDowning;

        public TextView tvState;

        private CheckBox cb_check;

        private int pos;
        private LinearLayout playArea;

        public CacheingViewHolder(View view) {
            this.view = view;
            tvVideoName = (TextView) this.view.findViewById(R.id.tv_video_name);
            progressbarDowning = (ProgressBar) this.view.findViewById(R.id.progressbar_downing);
            tvState = (TextView) this.view.findViewById(R.id.tv_state);
            tv_size = (TextView) this.view.findViewById(R.id.tv_size);
            playArea = view.findViewById(R.id.down_play);
            playArea.setOnClickListener(this);
            tv_spend = (TextView) this.view.findViewById(R.id.tv_spend);
            cb_check = (CheckBox) this.view.findViewById(R.id.cb_check);
        }

        /**
         * Fills the row from one download and sets up its check box again. The progress bar and
         * size text are made visible first because a recycled row may come from a completed
         * download, whose bind hid them.
         */
        public void loadData(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, final int position) {
            if (aliyunDownloadMediaInfo == null) {
                return;
            }
            pos = position;
            progressbarDowning.setVisibility(View.VISIBLE);
            tv_size.setVisibility(View.VISIBLE);
            tvVideoName.setText(aliyunDownloadMediaInfo.getTitle());
            if (position == 0 && classTitle.size() > 0) {
                classTitle.clear();
            }
            // getProgress() is treated as a percentage: it is divided by 100 to give the share of
            // getSize() already downloaded.
            progressbarDowning.setProgress(aliyunDownloadMediaInfo.getProgress());
            String progress = String.valueOf(aliyunDownloadMediaInfo.getProgress());
            float fraction = (Long.valueOf(progress)) / 100.0f;

            // Example: progress 40 on a size of 10,485,760 gives a fraction of 0.4 and 4,194,304
            // downloaded, which getStringSize shows as 4MB/10MB.
            long downloaded = (long) ((aliyunDownloadMediaInfo.getSize()) * fraction);
            tv_size.setText(getStringSize(downloaded) + "/" + getStringSize(aliyunDownloadMediaInfo.getSize()));
            // The new listener is set before setChecked below. So when binding a recycled row
            // changes its checked state, the callback writes to this row's cbList slot, not to the
            // slot of the row the view showed before, and the SelcetListener is told.
            cb_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                        // Writing at this row's index needs cbList to hold
                                                        // an entry for it already, which showAll provides.
                                                        if (isChecked == true) {
                                                            cbList.set(position, 1);
                                                        } else {
                                                            cbList.set(position, 0);
                                                        }
                                                        if (listener != null) {
                                                            listener.onSelectionChanged(cbList);
                                                        }
                                                    }
                                                }
            );
            if (showAll == true) {
                if (cbList != null && cbList.size() == getCount()) {
                    cb_check.setVisibility(View.VISIBLE);
                    if (cbList.get(position) == 1) {
                        cb_check.setChecked(true);
                    } else {
                        cb_check.setChecked(false);
                    }
                }
            } else {
                cb_check.setVisibility(View.GONE);
            }
            // Each status gives one label, and Complete also hides the progress bar and size text
            // again.
            mState = aliyunDownloadMediaInfo.getStatus();
            if (mState == AliyunDownloadMediaInfo.Status.Complete) {
                tvState.setText("下载完成");
                progressbarDowning.setVisibility(View.GONE);
                tv_size.setVisibility(View.GONE);
            } else if (mState == AliyunDownloadMediaInfo.Status.Stop) {
                tvState.setText("暂停下载");
            } else if (mState == AliyunDownloadMediaInfo.Status.Wait || mState == AliyunDownloadMediaInfo.Status.Prepare) {
                tvState.setText("等待下载");
            } else if (mState == AliyunDownloadMediaInfo.Status.Start) {
                tvState.setText("下载中");
            } else if (mState == AliyunDownloadMediaInfo.Status.Error) {
                tvState.setText("下载出錯");
            } else if (mState == AliyunDownloadMediaInfo.Status.Idle) {
                tvState.setText("下载空闲");
            }
        }

        @Override
        public void onClick(View view) {
            // The status is matched by its enum name. Start adds the media to the manager and then
            // stops it; Stop and Error add it and then start it; Wait or Prepare starts it without
            // adding it; Complete and Idle do nothing. Nothing here redraws the row.
            if (view.getId() == R.id.down_play) {
                AliyunDownloadMediaInfo info = datas.get(pos);
                if (info.getStatus().toString().equals("Start")) {
                    SelectVideoAdapter.downloadManager.addDownloadMedia(info);
                    SelectVideoAdapter.downloadManager.stopDownloadMedia(info);
                } else if (info.getStatus().toString().equals("Stop")) {
                    SelectVideoAdapter.downloadManager.addDownloadMedia(info);
                    SelectVideoAdapter.downloadManager.startDownloadMedia(info);
                } else if (info.getStatus().toString().equals("Error")) {
                    SelectVideoAdapter.downloadManager.addDownloadMedia(info);
                    SelectVideoAdapter.downloadManager.startDownloadMedia(info);
                } else if (info.getStatus().toString().equals("Wait")||info.getStatus().toString().equals("Prepare")) {
                    SelectVideoAdapter.downloadManager.startDownloadMedia(info);
                }
            }
        }

    }
    /**
     * Switches select mode and rebuilds cbList as one 0 for each current row, so every row starts
     * unchecked each time the mode changes. Call it again after datas changes size, or the size
     * check in loadData no longer matches.
     */
    public void showAll(boolean showAll) {
        this.showAll = showAll;
        cbList = new ArrayList<Integer>();
        for (int i = 0; i < datas.size(); i++) {
            cbList.add(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every entry cbList holds now as checked and redraws. Before showAll runs the list is
     * empty, so nothing gets marked.
     */
    public void selectAll(boolean allSelected) {
        this.allSelected = allSelected;
        for (int i = 0; i < cbList.size(); i++) {
            cbList.set(i, 1);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     *
     * @param cacheList
     */
    public void addAll(List<AliyunDownloadMediaInfo> cacheList) {
        // datas is refilled in place, also when it is empty, and a null cacheList leaves it empty.
        if (datas != null) {
            datas.clear();
            if (cacheList != null) {
                datas.addAll(cacheList);
            }
            notifyDataSetChanged();
        }
    }

    public interface SelcetListener {
        void onSelectionChanged(List<Integer> cbList);
    }

    public void setSelectListener(SelcetListener listener) {
        this.listener = listener;
    }

    /**
     * Rounds down at each step: size / 1024 gives whole kilobytes, shown as KB below 1024, and
     * otherwise divided again to whole megabytes. For example, 500,000 gives 488KB, and 1,572,864
     * gives 1536 kilobytes, shown as 1MB.
     */
    public String getStringSize(long size) {
        int kb = (int) (size / (float) 1024);

        if (kb < 1024) {
            return kb + "KB";
        } else {
            int mb = kb / 1024;
            return mb + "MB";
        }
    }
}
