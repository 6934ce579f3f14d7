// Stand-in for the Aliyun VOD downloader (not served by any registry): downloads each media, one at
// a time, from the VOD service (the replacement server named by the app's server setting,
// system property valrelia.server) at /vod/<vid>?quality=..&format=.. into <download dir>/<vid>.<format>
// (the folder the app sets with setDownloadDir, <files>/download/ until then), keeping its status and
// progress and telling the listeners.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AliyunDownloadManager {
    private static AliyunDownloadManager instance;
    private File dir;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Set<AliyunDownloadMediaInfo> medias = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<AliyunDownloadInfoListener> listeners = new ArrayList<>();

    private interface Event { void send(AliyunDownloadInfoListener l); }

    private AliyunDownloadManager(Context context) {
        dir = new File(context.getFilesDir(), "download");
    }

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setDownloadDir(String dir) { this.dir = new File(dir); }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) { listeners.add(listener); }

    /** 加入下载列表；已在列表中的不再重复加入。 */
    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
        if (medias.add(info)) {
            report(l -> l.onAdd(info));
        }
    }

    public void startDownloadMedia(AliyunDownloadMediaInfo info) {
        if (info.status == Status.Wait || info.status == Status.Start || info.status == Status.Complete) {
            return;
        }
        info.status = Status.Wait;
        worker.execute(() -> download(info));
    }

    public void stopDownloadMedia(AliyunDownloadMediaInfo info) {
        if (info.status == Status.Wait || info.status == Status.Start) {
            info.status = Status.Stop;
            report(l -> l.onStop(info));
        }
    }

    private void download(AliyunDownloadMediaInfo info) {
        if (info.status != Status.Wait) {
            return; // 等待时已被暂停
        }
        File file = new File(dir, info.getVid() + "." + info.getFormat());
        info.savePath = file.getPath();
        info.progress = 0;
        info.status = Status.Start;
        report(l -> l.onStart(info));
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("valrelia.server", "http://127.0.0.1:8765") + "/vod/" + info.getVid()
                    + "?quality=" + info.getQuality() + "&format=" + info.getFormat()).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLength();
            info.size = total;
            dir.mkdirs();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (info.status != Status.Start) {
                        return; // 下载中被暂停
                    }
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != info.progress) {
                        info.progress = percent;
                        report(l -> l.onProgress(info, percent));
                    }
                }
            }
            info.size = done;
            info.progress = 100;
            info.status = Status.Complete;
            report(l -> l.onCompletion(info));
        } catch (IOException e) {
            info.status = Status.Error;
            report(l -> l.onError(info, e.getMessage()));
        }
    }

    private void report(Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AliyunDownloadInfoListener l : listeners) {
                event.send(l);
            }
        });
    }
}
