// Stand-in for the old Aliyun VOD player SDK (not served by any registry): plays a local file by
// keeping its state and position and calling the listeners on the main looper; nothing is
// decoded, drawn or timed, so the host ends the media with complete().
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.alivc.player.AliyunErrorCode;

import java.io.File;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AliyunLocalSource source;
    private PlayerState state = PlayerState.Idle;
    private boolean autoPlay;
    private long position;
    private OnPreparedListener preparedListener;
    private OnFirstFrameStartListener firstFrameStartListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnStoppedListener stoppedListener;

    public AliyunVodPlayer(Context context) {
    }

    // 没有画面和声音：这些设置不影响什么
    public void setRenderMirrorMode(VideoMirrorMode mode) {
    }

    public void setRenderRotate(VideoRotate rotate) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void surfaceChanged() {
    }

    public void setMuteMode(boolean mute) {
    }

    public void enableNativeLog() {
    }

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) { firstFrameStartListener = l; }

    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }

    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekCompleteListener = l; }

    public void setOnStoppedListner(OnStoppedListener l) { stoppedListener = l; }

    /** 本地文件的地址不会过期，这个监听不会被调用。 */
    public void setOnUrlTimeExpiredListener(OnUrlTimeExpiredListener l) {
    }

    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    /** 播放不随时间推进，倍速不影响什么。 */
    public void setPlaySpeed(float speed) {
    }

    public void prepareAsync(AliyunLocalSource source) {
        this.source = source;
        position = 0;
        prepare(false);
    }

    private void prepare(boolean play) {
        main.post(() -> {
            // Only the file's existence is checked, so any existing file prepares, whereas the
            // real player reports an error for a file it cannot decode.
            if (source.source == null || !new File(source.source).isFile()) {
                state = PlayerState.Error;
                errorListener.onError(AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode(), 0, "文件不存在");
                return;
            }
            state = PlayerState.Prepared;
            preparedListener.onPrepared();
            if (play || autoPlay) {
                start();
            }
        });
    }

    public void start() {
        if (state == PlayerState.Prepared) {
            state = PlayerState.Started;
            main.post(() -> firstFrameStartListener.onFirstFrameStart());
        } else if (state == PlayerState.Paused) {
            state = PlayerState.Started;
        }
    }

    public void pause() {
        if (state == PlayerState.Started) {
            state = PlayerState.Paused;
        }
    }

    public void resume() {
        if (state == PlayerState.Paused) {
            state = PlayerState.Started;
        }
    }

    public void stop() {
        if (state != PlayerState.Idle && state != PlayerState.Stopped) {
            state = PlayerState.Stopped;
            main.post(() -> stoppedListener.onStopped());
        }
    }

    public void replay() {
        stop();
        position = 0;
        prepare(true);
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
        state = PlayerState.Idle;
    }

    public void seekTo(int ms) {
        position = ms;
        main.post(() -> seekCompleteListener.onSeekComplete());
    }

    /** 媒体播到了结尾（宿主代替解码器调用）：只在播放中才结束。 */
    public void complete() {
        if (state == PlayerState.Started) {
            state = PlayerState.Completed;
            main.post(() -> completionListener.onCompletion());
        }
    }

    public PlayerState getPlayerState() { return state; }

    public boolean isPlaying() { return state == PlayerState.Started; }

    /**
     * The position changes only through prepareAsync, replay and seekTo, whereas the real player's
     * position advances while playing.
     */
    public long getCurrentPosition() { return position; }

    /** 不解码，媒体时长未知，记为 0。 */
    public long getDuration() { return 0; }

    /** 本地文件不需缓冲：缓冲位置与时长相同。 */
    public int getBufferingPosition() { return (int) getDuration(); }
}
