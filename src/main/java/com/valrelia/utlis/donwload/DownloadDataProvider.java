/*
 * Keeps an in-memory list of the videos that the Aliyun download manager reports as added, and
 * writes each video's download state into the local lesson record. The list grows only through
 * onAdd. It shrinks when a finished video's file has disappeared, or when deleteDownloadMediaInfo
 * is called. Callers always get copies of the list. The listener is registered once, in the
 * private constructor of the lazily created singleton.
 */
package com.valrelia.utlis.donwload;

import android.content.Context;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.valrelia.dao.db.LessonRecord;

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
        // Once registered, this object receives the manager's add, start and completion events for
        // as long as the singleton exists.
        downloadManager.addDownloadInfoListener(this);
    }

    /**
     * The context is used only when the instance is first created; later calls ignore it.
     */
    public static synchronized DownloadDataProvider getSingleton(Context context) {
        if (instance == null) {
            instance = new DownloadDataProvider(context);
        }
        return instance;
    }

    /**
     * 全部视频（每次返回新的列表）；文件已被清除（设置里的清除视频缓存）的已下载视频不再列出
     */
    public ArrayList<AliyunDownloadMediaInfo> getAllDownloadMediaInfo() {
        // Loops over a copy so that removing items from medias inside the loop does not throw
        // ConcurrentModificationException. Only Complete entries are checked, so an unfinished
        // video whose file is gone stays in the list.
        for (AliyunDownloadMediaInfo info : new ArrayList<>(medias)) {
            if (info.getStatus() == AliyunDownloadMediaInfo.Status.Complete && !new File(info.getSavePath()).exists()) {
                medias.remove(info);
            }
        }
        return new ArrayList<>(medias);
    }

    /**
     * 已下载完成的视频
     */
    public ArrayList<AliyunDownloadMediaInfo> getComplete() {
        ArrayList<AliyunDownloadMediaInfo> list = new ArrayList<>();
        // Goes through getAllDownloadMediaInfo, so missing files are pruned here as well.
        for (AliyunDownloadMediaInfo info : getAllDownloadMediaInfo()) {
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
        // The download is stopped before the file is deleted, and the result of the delete is not
        // checked.
        downloadManager.stopDownloadMedia(info);
        medias.remove(info);
        if (info.getSavePath() != null) {
            new File(info.getSavePath()).delete();
        }
    }

    @Override
    public void onAdd(AliyunDownloadMediaInfo info) {
        // Duplicates are not filtered, so the same info added twice is listed twice.
        medias.add(info);
    }

    /**
     * 课程列表按视频查本地记录：开始下载记为下载中（"1"），完成记为已下载（"2"）
     */
    @Override
    public void onStart(AliyunDownloadMediaInfo info) {
        LessonRecord.getInstance().update(info.getVid(), info.getSavePath(), "1");
    }

    @Override
    public void onProgress(AliyunDownloadMediaInfo info, int percent) {
    }

    @Override
    public void onStop(AliyunDownloadMediaInfo info) {
    }

    @Override
    public void onCompletion(AliyunDownloadMediaInfo info) {
        // Overwrites the "1" that onStart wrote for this vid with "2", along with the save path.
        LessonRecord.getInstance().update(info.getVid(), info.getSavePath(), "2");
    }

    /**
     * Errors and stops leave the lesson record at "1" and leave the entry in the list.
     */
    @Override
    public void onError(AliyunDownloadMediaInfo info, String msg) {
    }
}
