/*
 * Tracks the network by caching two facts, whether a connection exists and whether it is Wi-Fi,
 * and comparing the cache before and after each connectivity broadcast. startWatch reads the
 * current state before registering, so the first broadcast is compared against real values.
 * Differences go to two optional listeners: losing a connection, regaining one, or switching type
 * while staying connected.
 */
package com.valrelia.aliplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听：Wi-Fi 与移动网络之间的切换、断网与重新连上
 */
public class NetWatchdog {
    private final Context context;
    private NetChangeListener netChangeListener;
    private NetConnectedListener netConnectedListener;
    /**
     * State cached by the last read(); watching lets stopWatch skip unregistering a receiver that
     * was never registered.
     */
    private boolean watching, connected, wifi;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Snapshot taken before read() overwrites the fields; the branches below compare old
            // with new.
            boolean wasConnected = connected, wasWifi = wifi;
            read();
            if (wasConnected && !connected) {
                if (netChangeListener != null) {
                    netChangeListener.onNetDisconnected();
                }
                if (netConnectedListener != null) {
                    netConnectedListener.onNetUnConnected();
                }
            } else if (!wasConnected && connected && netConnectedListener != null) {
                netConnectedListener.onReNetConnected(true);
            } else if (wasConnected && netChangeListener != null && wasWifi != wifi) {
                if (wifi) {
                    netChangeListener.on4GToWifi();
                } else {
                    netChangeListener.onWifiTo4G();
                }
            }
        }
    };

    public NetWatchdog(Context context) {
        // The application context is kept so that the registered receiver does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 当前是否连着 Wi-Fi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Any other connected type, such as mobile data, counts as not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void setNetChangeListener(NetChangeListener listener) {
        netChangeListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        netConnectedListener = listener;
    }

    public void startWatch() {
        read();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        watching = true;
    }

    public void stopWatch() {
        if (watching) {
            context.unregisterReceiver(receiver);
            watching = false;
        }
    }

    private void read() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        wifi = isWifi(context);
    }

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }
}
