// Stand-in for the old Aliyun VOD player SDK (not served by any registry): states, modes and listeners.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    enum PlayerState { Idle, Prepared, Started, Paused, Stopped, Completed, Error }

    enum VideoMirrorMode { VIDEO_MIRROR_MODE_NONE }

    enum VideoRotate { ROTATE_0 }

    interface OnPreparedListener { void onPrepared(); }

    interface OnFirstFrameStartListener { void onFirstFrameStart(); }

    interface OnErrorListener { void onError(int errorCode, int extra, String errorMsg); }

    interface OnCompletionListener { void onCompletion(); }

    interface OnSeekCompleteListener { void onSeekComplete(); }

    interface OnStoppedListener { void onStopped(); }

    interface OnUrlTimeExpiredListener { void onUrlTimeExpired(String oldUrl, String newUrl); }
}
