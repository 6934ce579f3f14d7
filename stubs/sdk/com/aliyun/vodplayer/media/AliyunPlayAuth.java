// Stand-in for the old Aliyun VOD player SDK (not served by any registry): a video id with its play auth.
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {
    private String vid, quality, format;

    public String getVideoId() { return vid; }

    public String getQuality() { return quality; }

    public String getFormat() { return format; }

    public static class AliyunPlayAuthBuilder {
        private final AliyunPlayAuth auth = new AliyunPlayAuth();

        public void setVid(String vid) { auth.vid = vid; }

        /** 下载按 vid 从点播服务取，用不到播放凭证。 */
        public void setPlayAuth(String playAuth) {
        }

        public void setQuality(String quality) { auth.quality = quality; }

        public void setFormat(String format) { auth.format = format; }

        public AliyunPlayAuth build() { return auth; }
    }
}
