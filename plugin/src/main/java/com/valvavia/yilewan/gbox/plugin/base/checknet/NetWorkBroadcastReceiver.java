package com.valvavia.yilewan.gbox.plugin.base.checknet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Tells the screen it was made for the network type (NetworkUtils) whenever connectivity changes.
 */
public class NetWorkBroadcastReceiver extends BroadcastReceiver {

    private final NetEvevt evevt;

    public NetWorkBroadcastReceiver(NetEvevt evevt) {
        this.evevt = evevt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && evevt != null) {
            evevt.onNetWorkChange(NetworkUtils.checkNetWorkState(context));
        }
    }

    public interface NetEvevt {
        void onNetWorkChange(int netType);
    }
}
