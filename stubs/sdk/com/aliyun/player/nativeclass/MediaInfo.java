// Stand-in for the Aliyun player SDK (not served by any registry): facts about the prepared media.
package com.aliyun.player.nativeclass;

public class MediaInfo {
    private final int duration;

    public MediaInfo(int duration) { this.duration = duration; }

    public int getDuration() { return duration; }
}
