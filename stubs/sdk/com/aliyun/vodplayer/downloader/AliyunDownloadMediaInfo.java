// Stand-in for the Aliyun VOD downloader (not served by any registry): one media to download, with its
// status and progress.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {
    public enum Status { Idle, Wait, Prepare, Start, Stop, Complete, Error }

    private String vid, title, quality, format;
    volatile String savePath;
    volatile Status status = Status.Idle;
    volatile int progress;
    volatile long size;

    public void setVid(String vid) { this.vid = vid; }

    public String getVid() { return vid; }

    public void setTitle(String title) { this.title = title; }

    public String getTitle() { return title; }

    public void setQuality(String quality) { this.quality = quality; }

    String getQuality() { return quality; }

    public void setFormat(String format) { this.format = format; }

    String getFormat() { return format; }

    /** 下载用不到封面。 */
    public void setCoverUrl(String coverUrl) {
    }

    public Status getStatus() { return status; }

    public int getProgress() { return progress; }

    public long getSize() { return size; }

    public String getSavePath() { return savePath; }
}
