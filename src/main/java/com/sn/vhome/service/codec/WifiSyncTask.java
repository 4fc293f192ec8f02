/*
 * Runnable started by NetworkChangeReceiver that sends the current SSID to EventDispatcher2, only
 * while Wi-Fi is enabled, and then the enabled flag.
 */
package com.sn.vhome.service.codec;

import android.content.Context;

import com.sn.vhome.service.callback.EventDispatcher2;

class WifiSyncTask implements Runnable {
    final NetworkChangeReceiver outer;

    final Context context;


    WifiSyncTask(NetworkChangeReceiver receiver, Context context){
        this.outer = receiver;
        this.context = context;

    }

    public void run() {
        WifiHelper wifiHelper = WifiHelper.getInstance(context);
        if (wifiHelper.isWifiEnabled()) {
            EventDispatcher2.getInstance().notifyTextEvent(wifiHelper.getCurrentSsid());
        }
        // Runs whether or not Wi-Fi is on, so listeners always get the state, after the SSID when
        // there is one.
        EventDispatcher2.getInstance().notifyConnectionState(wifiHelper.isWifiEnabled());
    }
}
