// Stand-in for the Aliyun player SDK (not served by any registry): player states, modes and listeners.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

public interface IPlayer {
    int idle = 0;
    int prepared = 2;
    int started = 3;
    int paused = 4;

    /**
     * Only the default of each mode exists here, while the SDK also has other rotations, scales
     * and mirrors.
     */
    enum RotateMode { ROTATE_0 }

    enum ScaleMode { SCALE_ASPECT_FIT }

    enum MirrorMode { MIRROR_MODE_NONE }

    interface OnPreparedListener { void onPrepared(); }

    interface OnCompletionListener { void onCompletion(); }

    interface OnSeekCompleteListener { void onSeekComplete(); }

    interface OnRenderingStartListener { void onRenderingStart(); }

    interface OnErrorListener { void onError(ErrorInfo errorInfo); }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    interface OnStateChangedListener { void onStateChanged(int newState); }

    interface OnInfoListener { void onInfo(InfoBean infoBean); }
}
