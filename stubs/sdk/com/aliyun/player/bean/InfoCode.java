// Stand-in for the Aliyun player SDK (not served by any registry): kinds of playback info.
package com.aliyun.player.bean;

public enum InfoCode { BufferedPosition, CurrentPosition, LoopingStart, NetworkRetry }
