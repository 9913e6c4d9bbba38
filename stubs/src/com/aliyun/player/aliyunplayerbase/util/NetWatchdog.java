// Stand-in for the Aliyun player base kit (not served by any registry).
// Watches connectivity broadcasts between startWatch/stopWatch and reports wifi/mobile switches,
// disconnects and reconnects to its listeners.
package com.aliyun.player.aliyunplayerbase.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWatchdog {

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    private static final int NONE = 0;
    private static final int WIFI = 1;
    private static final int MOBILE = 2;

    private final Context context;
    private NetChangeListener changeListener;
    private NetConnectedListener connectedListener;
    private int lastType = -1;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int type = currentType();
            int previous = lastType;
            lastType = type;
            if (previous == -1 || previous == type) {
                return;
            }
            if (changeListener != null) {
                if (previous == WIFI && type == MOBILE) {
                    changeListener.onWifiTo4G();
                } else if (previous == MOBILE && type == WIFI) {
                    changeListener.on4GToWifi();
                } else if (type == NONE) {
                    changeListener.onNetDisconnected();
                }
            }
            if (connectedListener != null) {
                if (type == NONE) {
                    connectedListener.onNetUnConnected();
                } else if (previous == NONE) {
                    connectedListener.onReNetConnected(true);
                }
            }
        }
    };

    public NetWatchdog(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setNetChangeListener(NetChangeListener l) {
        changeListener = l;
    }

    public void setNetConnectedListener(NetConnectedListener l) {
        connectedListener = l;
    }

    public void startWatch() {
        if (watching) {
            return;
        }
        watching = true;
        lastType = currentType();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopWatch() {
        if (!watching) {
            return;
        }
        watching = false;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    private int currentType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnected()) {
                return NONE;
            }
            return ni.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
        } catch (SecurityException e) {
            return WIFI;
        }
    }
}
