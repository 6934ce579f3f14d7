// Stand-in for the Aliyun player SDK (not served by any registry): keeps the source and state it is
// given and calls the listeners on the main looper as a player does (a seek reports the new position);
// nothing is decoded, drawn or timed, so the host ends the media with complete().
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

public class AliPlayer implements IPlayer {
    private static final int STOPPED = 5, COMPLETION = 6, ERROR = 7;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private boolean playable, autoPlay;
    private int state = idle;
    private OnPreparedListener preparedListener;
    private OnRenderingStartListener renderingStartListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnLoadingStatusListener loadingStatusListener;
    private OnStateChangedListener stateChangedListener;
    private OnInfoListener infoListener;

    AliPlayer() {
    }

    // 没有画面：旋转、缩放、镜像和显示面都不影响什么
    public void setRotateMode(RotateMode mode) {
    }

    public void setScaleMode(ScaleMode mode) {
    }

    public void setMirrorMode(MirrorMode mode) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void redraw() {
    }

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }

    public void setOnRenderingStartListener(OnRenderingStartListener l) { renderingStartListener = l; }

    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }

    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekCompleteListener = l; }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) { loadingStatusListener = l; }

    public void setOnStateChangedListener(OnStateChangedListener l) { stateChangedListener = l; }

    public void setOnInfoListener(OnInfoListener l) { infoListener = l; }

    public PlayerConfig getConfig() { return config; }

    /**
     * The config is only kept for getConfig, and its timeouts and buffer durations change nothing
     * here, whereas the real player applies them when loading.
     */
    public void setConfig(PlayerConfig config) { this.config = config; }

    /**
     * Only emptiness is checked, so any non-empty address prepares successfully, whereas the real
     * player reports an error for an address it cannot load.
     */
    public void setDataSource(UrlSource source) {
        playable = !TextUtils.isEmpty(source.getUri());
    }

    public void setDataSource(VidAuth source) {
        playable = !TextUtils.isEmpty(source.getVid()) && !TextUtils.isEmpty(source.getPlayAuth());
    }

    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    /** 播放不随时间推进，倍速不影响什么。 */
    public void setSpeed(float speed) {
    }

    public void prepare() {
        main.post(() -> {
            if (!playable) {
                changeState(ERROR);
                errorListener.onError(new ErrorInfo("播放地址或播放凭证为空"));
                return;
            }
            loadingStatusListener.onLoadingBegin();
            // Loading jumps straight to 100 percent with a network speed of 0, unlike the real
            // player, which reports progress as data arrives.
            loadingStatusListener.onLoadingProgress(100, 0);
            loadingStatusListener.onLoadingEnd();
            changeState(prepared);
            preparedListener.onPrepared();
            if (autoPlay) {
                start();
            }
        });
    }

    public void reload() { prepare(); }

    public void start() {
        if (state != prepared && state != paused) {
            return;
        }
        boolean firstFrame = state == prepared;
        changeState(started);
        if (firstFrame) {
            main.post(() -> renderingStartListener.onRenderingStart());
        }
    }

    public void pause() {
        if (state == started) {
            changeState(paused);
        }
    }

    public void stop() {
        if (state != idle) {
            changeState(STOPPED);
        }
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
        state = idle;
    }

    public void seekTo(long ms) {
        main.post(() -> {
            seekCompleteListener.onSeekComplete();
            infoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, ms));
        });
    }

    /** 媒体播到了结尾（宿主代替解码器调用）：只在播放中才结束。 */
    public void complete() {
        if (state == started) {
            changeState(COMPLETION);
            main.post(() -> completionListener.onCompletion());
        }
    }

    /** 不解码，媒体时长未知，记为 0。 */
    public MediaInfo getMediaInfo() { return new MediaInfo(0); }

    private void changeState(int newState) {
        state = newState;
        main.post(() -> stateChangedListener.onStateChanged(newState));
    }
}
