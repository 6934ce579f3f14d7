/*
 * Declares the callback a seek bar uses to report where a drag starts and each later position
 * change.
 */
package com.valrelia.utlis;

/**
 * 播放控制
 */
public class CtrlUtils {
    /**
     * 进度条拖动监听
     */
    public interface OnSeekListener {
        void onSeekStart(int position);

        void onProgressChanged(int position);
    }
}
