/*
 * Shows in-progress downloads in a ListView and re-reads them from `DownloadDataProvider` once a
 * second while the fragment lives. init loads the list and, when it is non-empty, starts the
 * polling task, which reposts itself on the handler. onDestroy removes the pending post. `data`
 * and `mAdapter` are public so CacheActivity can delete checked rows.
 */
package com.valrelia.moudule.problem.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.valrelia.R;
import com.valrelia.adapter.CacheAdapter;
import com.valrelia.app.App;
import com.valrelia.app.BaseFragment;
import com.valrelia.utlis.donwload.DownloadDataProvider;
import com.valrelia.view.AbnormalView;

import java.util.ArrayList;

public class CacheingFrgment extends BaseFragment {
    private ListView rvList;
    public CacheAdapter mAdapter;
    /**
     * Set true only when init finds downloads; if the list is empty at that point, polling never
     * starts.
     */
    private boolean run = false;
    private static DownloadDataProvider downloadDataProvider=DownloadDataProvider.getSingleton(App.getAppContext());
    public static ArrayList<AliyunDownloadMediaInfo> data = new ArrayList<>();
    public AbnormalView avNodata;

    @Override
    protected int setContentView() {
        return R.layout.fragment_the_cache;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending post ends the one-second loop; otherwise the runnable would keep
        // posting itself after the fragment is gone.
        handler.removeCallbacks(task);
    }

    @Override
    protected void init() {
        rvList=(ListView)rootView.findViewById(R.id.thecache_rx);
        avNodata=(AbnormalView)rootView.findViewById(R.id.av_nodata);
        data=downloadDataProvider.getAllDownloadMediaInfo();
        mAdapter=new CacheAdapter(mContext, data);
        rvList.setAdapter(mAdapter);
        if(data.size()>0){
            avNodata.setVisibility(View.GONE);
            run=true;
            // The first refresh runs right away, and each later one follows 1000 ms after the
            // previous.
            task.run();
        } else {
            avNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The no-argument constructor binds the handler to the Looper of the thread that builds the
     * fragment; here it only carries the delayed posts.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
        }
    };

    private final Runnable task = new Runnable() {
        @Override
        public void run() {                      //每秒刷新下载列表
             if (run) {
                // Hands the provider's full current list to the adapter on each tick.
                mAdapter.addAll(downloadDataProvider.getAllDownloadMediaInfo());
                handler.postDelayed(this, 1000);
            }
        }
    };

}
