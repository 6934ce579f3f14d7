package com.valrelia.utlis.donwload;

import android.content.Context;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频缓存列表：记下加入下载管理器的每个视频，状态与进度由视频对象自己更新
 */
public class DownloadDataProvider implements AliyunDownloadInfoListener {
    private static DownloadDataProvider instance;
    private final AliyunDownloadManager downloadManager;
    private final List<AliyunDownloadMediaInfo> medias = new ArrayList<>();

    private DownloadDataProvider(Context context) {
        downloadManager = AliyunDownloadManager.getInstance(context);
        downloadManager.addDownloadInfoListener(this);
    }

    public static synchronized DownloadDataProvider getSingleton(Context context) {
        if (instance == null) {
            instance = new DownloadDataProvider(context);
        }
        return instance;
    }

    /**
     * 全部视频（每次返回新的列表）
     */
    public ArrayList<AliyunDownloadMediaInfo> getAllDownloadMediaInfo() {
        return new ArrayList<>(medias);
    }

    /**
     * 已下载完成的视频
     */
    public ArrayList<AliyunDownloadMediaInfo> getComplete() {
        ArrayList<AliyunDownloadMediaInfo> list = new ArrayList<>();
        for (AliyunDownloadMediaInfo info : medias) {
            if (info.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 停止下载，移出列表并删除已下载的文件
     */
    public void deleteDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        downloadManager.stopDownloadMedia(info);
        medias.remove(info);
        if (info.getSavePath() != null) {
            new File(info.getSavePath()).delete();
        }
    }

    @Override
    public void onAdd(AliyunDownloadMediaInfo info) {
        medias.add(info);
    }

    @Override
    public void onStart(AliyunDownloadMediaInfo info) {
    }

    @Override
    public void onProgress(AliyunDownloadMediaInfo info, int percent) {
    }

    @Override
    public void onStop(AliyunDownloadMediaInfo info) {
    }

    @Override
    public void onCompletion(AliyunDownloadMediaInfo info) {
    }

    @Override
    public void onError(AliyunDownloadMediaInfo info, String msg) {
    }
}
