package com.sn.vhome.service.codec;

import android.content.Context;

import com.sn.vhome.service.callback.CallbackHub;

class WifiCheckTask implements Runnable{
    final NetworkChangeReceiver outer;

    final Context context;

    WifiCheckTask(NetworkChangeReceiver receiver, Context context) {
        this.outer = receiver;
        this.context = context;

    }

    public void run() {
        WifiHelper wifiHelper = WifiHelper.getInstance(context);
        if(wifiHelper.isWifiEnabled()){
            String ip = wifiHelper.getIpAddress2();
            // wifi is on but has no usable address yet
            if(ip == null || "0.0.0.0".equals(ip)){
                return;
            }
        }
        CallbackHub.getInstance()
                .notifyWifiState(wifiHelper.isWifiEnabled(), wifiHelper.getWifiManager().getConnectionInfo());
    }
}
