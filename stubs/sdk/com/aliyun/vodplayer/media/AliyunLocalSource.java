// Stand-in for the old Aliyun VOD player SDK (not served by any registry): a local file to play.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    final String source;

    private AliyunLocalSource(String source) { this.source = source; }

    public static class AliyunLocalSourceBuilder {
        private String source;

        public void setSource(String source) { this.source = source; }

        public AliyunLocalSource build() { return new AliyunLocalSource(source); }
    }
}
