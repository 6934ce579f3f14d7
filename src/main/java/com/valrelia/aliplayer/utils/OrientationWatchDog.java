/*
 * Turns raw sensor angles into three orientation states and notifies the listener only when the
 * state changes. Angles within 30 degrees of 0 count as portrait, 240–300 as forward landscape and
 * 60–120 as reverse landscape. Angles between these bands and the unknown value are ignored, so
 * the last state holds until a band is clearly entered. startWatch and stopWatch switch the sensor
 * listener on and off.
 */
package com.valrelia.aliplayer.utils;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 重力感应：手机转到竖屏、正向横屏或反向横屏时通知监听者。
 * isCanFull 为 true 表示由另一方向转来（竖屏 → 横屏，或横屏 → 竖屏）
 */
public class OrientationWatchDog {
    private enum Orientation { Port, Land_Forward, Land_Reverse }

    private final OrientationEventListener eventListener;
    private OnOrientationListener listener;
    /**
     * Starts as portrait, so the first landscape reading reports isCanFull as true.
     */
    private Orientation last = Orientation.Port;

    public OrientationWatchDog(Context context) {
        eventListener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int angle) {
                Orientation now;
                if (angle == ORIENTATION_UNKNOWN) {
                    return;
                } else if (angle <= 30 || angle >= 330) {
                    now = Orientation.Port;
                } else if (angle >= 240 && angle <= 300) {
                    now = Orientation.Land_Forward;
                } else if (angle >= 60 && angle <= 120) {
                    now = Orientation.Land_Reverse;
                } else {
                    return;
                }
                // With no listener set, last is not updated, so the change is reported at the
                // first reading after a listener is attached.
                if (now == last || listener == null) {
                    return;
                }
                boolean fromPort = last == Orientation.Port;
                last = now;
                // Portrait is reached here only from a landscape state, so true is always passed.
                // Going from forward to reverse landscape passes false.
                if (now == Orientation.Port) {
                    listener.changedToPortrait(true);
                } else if (now == Orientation.Land_Forward) {
                    listener.changedToLandForwardScape(fromPort);
                } else {
                    listener.changedToLandReverseScape(fromPort);
                }
            }
        };
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        eventListener.enable();
    }

    public void stopWatch() {
        eventListener.disable();
    }

    public interface OnOrientationListener {
        void changedToLandForwardScape(boolean isCanFull);

        void changedToPortrait(boolean isCanFull);

        void changedToLandReverseScape(boolean isCanFull);
    }
}
